/*
 * Builds the spoken descriptions that screen readers announce for departure rows and route detail
 * titles. Each public method reads the template strings from resources, fills them with the given
 * values, and joins the segments with a shared comma delimiter. Times for at most the first few
 * departures are turned into spoken phrases by a private helper.
 */
package at.ivb.scout.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Departure;
import at.ivb.scout.model.data.Timetable;

import java.util.List;

public class AccessibilityUtils {

    private static final String DELIMITER = " , ";
    /**
     * Caps how many upcoming departures are read out, so a long list is not announced in full.
     */
    private static final int MAX_DEPARTURES = 3;

    /**
     * The segments appear in a fixed order: stop with optional platform, line, direction, note,
     * then the time header and the times. Every segment except the stop and the times is skipped
     * when its value is null or empty. When departures is empty the whole time part is left out,
     * so the text ends after the last filled segment.
     */
    @NonNull
    public static String createAccessibilityDescription(Context context, @NonNull CharSequence stop, @Nullable CharSequence platform,
                                                        @Nullable CharSequence lineName, @Nullable CharSequence direction,
                                                        @Nullable CharSequence note, @NonNull List<Departure> departures) {
        Resources resources = context.getResources();
        String value = resources.getString(R.string.departure_accessibility_stop, stop);
        if (!TextUtils.isEmpty(platform)) {
            value = value + " " + platform;
        }
        value = value + DELIMITER;

        if (!TextUtils.isEmpty(lineName)) {
            value = value + resources.getString(R.string.departure_accessibility_line, lineName) + DELIMITER;
        }

        if (!TextUtils.isEmpty(direction)) {
            value = value + resources.getString(R.string.departure_accessibility_direction, direction + DELIMITER);
        }

        if (!TextUtils.isEmpty(note)) {
            value = value + note + DELIMITER;
        }

        if (!departures.isEmpty()) {
            value = value + resources.getString(R.string.departure_accessibility_time) + DELIMITER +
                    createTimeTalkBackString(context, departures);
        }
        return value;
    }

    /**
     * Walks the first min(size, 3) departures. A display time containing "min" is expected to
     * begin with an integer token, for example "5 min" splits to "5", which selects the plural
     * form for quantity 5. Any other display time is appended after a fixed prefix. Every entry,
     * the last one included, is followed by the delimiter.
     */
    @NonNull
    private static String createTimeTalkBackString(Context context, @NonNull List<Departure> departures) {
        Resources resources = context.getResources();
        StringBuilder timeAccessibilityBuilder = new StringBuilder();
        for (int i = 0; i < Math.min(departures.size(), AccessibilityUtils.MAX_DEPARTURES); i++) {
            Departure departure = departures.get(i);
            if (departure.getDisplayTime().contains("min")) {
                int minutes = Integer.valueOf(departure.getDisplayTime().split(" ")[0]);
                timeAccessibilityBuilder.append(resources.getQuantityString(R.plurals.departure_accessibility_minute, minutes, minutes));
            } else {
                timeAccessibilityBuilder.append("um ");
                timeAccessibilityBuilder.append(departure.getDisplayTime());
            }
            timeAccessibilityBuilder.append(DELIMITER);
        }
        return timeAccessibilityBuilder.toString();
    }

    /**
     * Joins the stop at stopIndex, the route and direction, and the via text; the via segment is
     * added only when it is non-empty.
     */
    @NonNull
    public static String createDetailsTitle(Context context, Timetable timetable, int stopIndex) {
        Resources resources = context.getResources();
        String title = resources.getString(R.string.departure_accessibility_stop, timetable.getStop(stopIndex).getName()) + DELIMITER;
        title += resources.getString(R.string.route_detail_accessibility_title, timetable.getRoute(), timetable.getDirection()) + DELIMITER;
        title += TextUtils.isEmpty(timetable.getVia()) ? "" : resources.getString(R.string.departure_accessibility_via, timetable.getVia());
        return title;
    }
}
