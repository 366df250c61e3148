/*
 * One row of the my-stop departure list. It inflates its layout into itself, and
 * setMyStopTimetable fills the route badge, direction, departure time, unit label, bike-rack icon
 * and obsolete overlay from one timetable entry. The row background takes the route colour from
 * the shared ColorProvider, which init fetches before any data can be set.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewMyStopDepartureBinding;
import at.ivb.scout.model.data.MyStopTimetable;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.utils.ColorProvider;

public class MyStopDeparture extends RelativeLayout {

    private ViewMyStopDepartureBinding binding;
    private ColorProvider colorProvider;

    public MyStopDeparture(Context context) {
        super(context);
        init(context);
    }

    public MyStopDeparture(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyStopDeparture(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        colorProvider = ColorProvider.getInstance(getContext());
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ViewMyStopDepartureBinding.inflate(inflater, this);
    }

    /**
     * hasAlerts picks the alert badge drawable instead of the plain one; isObsolete shows the
     * overlay over the row.
     */
    public void setMyStopTimetable(MyStopTimetable myStopTimetable, boolean hasAlerts, boolean isObsolete) {
        Timetable timetable = myStopTimetable.getTimetable();
        String route = timetable.getRoute();

        binding.viewMyStopDepartureIndicator.setBackgroundResource(hasAlerts ? R.drawable.icon_route_alert : R.drawable.icon_route);
        binding.viewMyStopDepartureIndicator.setText(route);
        binding.viewMyStopDepartureRouteDirection.setText(timetable.getDirection());
        setBackgroundColor(colorProvider.getRouteColor(route, timetable.isVVTRoute()));

        // Only the text before the first space is kept: a display time "5 min" gives "5", "12:34
        // Uhr" gives "12:34", and a string without a space is kept whole.
        String timeString = myStopTimetable.getDeparture().getDisplayTime().split(" ")[0];
        binding.viewMyStopDepartureTime.setText(timeString);

        binding.viewMyStopDepartureObsoleteOverlay.setVisibility(isObsolete ? View.VISIBLE : View.GONE);

        // short values are minutes until departure, longer ones are clock times
        int clockText = timeString.length() <= 2 ? R.string.min : R.string.oclock;
        // For example "5" (length 1) gets R.string.min, while "12:34" (length 5) gets
        // R.string.oclock.
        binding.viewMyStopDepartureClock.setText(clockText);
        binding.viewMyStopDepartureBikeRack.setVisibility(myStopTimetable.getDeparture().getHasBikeRack() ? VISIBLE : GONE);
    }
}
