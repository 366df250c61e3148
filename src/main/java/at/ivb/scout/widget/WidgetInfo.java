/*
 * Holds one widget's settings (stop id, stop name and an optional route filter) and converts them
 * to and from a single string. The format is stopId>;<stopName, with >;<route,route appended when
 * a filter is set. For example, "123>;<Main Square>;<1,3" reads back as stop 123 with filter ["1",
 * "3"].
 */
package at.ivb.scout.widget;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.util.List;

public class WidgetInfo {

    /**
     * String.split treats this as a regex, but it contains no special characters, so it matches
     * literally.
     */
    private static final String SERIALIZATION_DELIMITER = ">;<";

    private int widgetId;
    private long stopId;
    private String stopName;
    private List<String> routeFilter;

    public static WidgetInfo fromString(int widgetId, String value) {
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.widgetId = widgetId;

        // Fewer than two parts leaves stopId at 0 and the name and filter null. A non-numeric
        // first part throws NumberFormatException. The filter list produced by Splitter cannot be
        // modified.
        String[] array = value.split(SERIALIZATION_DELIMITER);
        if (array.length >= 2) {
            widgetInfo.stopId = Long.parseLong(array[0]);
            widgetInfo.stopName = array[1];

            if (array.length >= 3) {
                widgetInfo.routeFilter = Splitter.on(',').splitToList(array[2]);
            }
        }

        return widgetInfo;
    }

    public long getStopId() {
        return stopId;
    }

    public void setStopId(long stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public List<String> getRouteFilter() {
        return routeFilter;
    }

    public void setRouteFilter(List<String> routeFilter) {
        this.routeFilter = routeFilter;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.stopId);
        builder.append(SERIALIZATION_DELIMITER);
        builder.append(this.stopName);

        // An empty filter is not written, so it reads back as null, which ListProvider treats the
        // same as empty.
        if (this.routeFilter != null && !this.routeFilter.isEmpty()) {
            builder.append(SERIALIZATION_DELIMITER);
            builder.append(Joiner.on(',').join(this.routeFilter));
        }
        return builder.toString();
    }


}
