/*
 * Supplies the rows of one stop widget's list to the home-screen host. onDataSetChanged loads the
 * widget's saved stop and route filter, fetches that stop's timetables, and keeps the nearest
 * departures in data, with timetableMap linking each departure back to its timetable. getViewAt
 * later reads both, so rows always reflect the last load. Progress and outcome are reported to
 * StopWidgetProvider by broadcasts (refreshing, then refreshed, failed or stop-not-exists), which
 * redraw the frame around the list. now is captured at load time and is the base for the clock
 * times shown in rows.
 */
package at.ivb.scout.widget;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.activity.DeeplinkActivity;
import at.ivb.scout.activity.RouteDetailActivity;
import at.ivb.scout.model.data.Departure;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.utils.ColorProvider;
import at.ivb.scout.utils.Preferences;
import at.ivb.scout.webservice.ContentManager;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

class ListProvider implements RemoteViewsService.RemoteViewsFactory {

    /**
     * A route label longer than 3 characters is squeezed horizontally to 80% width; a 3-character
     * label keeps full width (1f).
     */
    private static final int TEXT_SCALE_CHARACTER_THRESHOLD = 3;
    private static final float MIN_TEXT_SCALE_X = 0.8f;

    private Context context;
    private int widgetId;

    /**
     * data holds the sorted departures to show; timetableMap is keyed by the departure object and
     * supplies route, direction and color when a row is built.
     */
    private List<Departure> data = new ArrayList<>();
    private Map<Departure, Timetable> timetableMap = new HashMap<>();

    private long now;

    /**
     * Departures more than 30 minutes away show a clock time instead of a minute count.
     */
    private static final int MINUTE_FORMAT_THRESHOLD = 30;

    /**
     * A load that fails within the first 60 s of uptime schedules one retry broadcast 30 s later.
     */
    private static final long MAX_STARTUP_DELAY_ERROR_RETRY_IN_MS = 60000;
    private static final long ALARM_DELAY_IN_MS = 30000;

    private ColorProvider colorProvider;

    /**
     * Departures 90 or more minutes away are dropped, and at most 15 rows are kept.
     */
    private static final int MAX_TIMETABLE_AGE_IN_MIN = 90;
    private static final int MAX_TIMETABLE_ITEMS_COUNT = 15;

    ListProvider(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
        this.colorProvider = ColorProvider.getInstance(context);
        Timber.d("Remoteview factory for widget [%s] created…", widgetId);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public RemoteViews getLoadingView() {
        // Placeholder row, with the loading text in the direction field, shown while real rows are
        // built.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_stop_item);
        rv.setTextViewText(R.id.list_item_widget_direction, context.getString(R.string.widget_stop_loading));
        return rv;
    }

    @Override
    public void onDataSetChanged() {
        // The factory's widget id only selects the saved settings; the broadcasts below use the id
        // stored in WidgetInfo.
        WidgetInfo widgetInfo = Preferences.getInstance(context).loadWidgetInfo(this.widgetId);
        final long stopId = widgetInfo.getStopId();
        final int widgetId = widgetInfo.getWidgetId();
        final List<String> routeFilter = widgetInfo.getRouteFilter();

        // Switches the frame to show progress before the synchronous load below.
        StopWidgetProvider.refreshing(context, widgetId);

        Timber.d("Loading data for stop [%d].", stopId);

        try {
            // Both collections are cleared first, so a missing stop or an exception leaves the
            // list empty.
            this.data.clear();
            this.timetableMap.clear();
            now = System.currentTimeMillis();

            List<Departure> allDepartures = new ArrayList<>();
            IvbApplication application = (IvbApplication) this.context.getApplicationContext();
            application.initializeIfNotInitialized(3 * DateUtils.HOUR_IN_MILLIS, 14 * DateUtils.DAY_IN_MILLIS);

            Stop stop = application.getStop(stopId);
            // A removed stop is reported and the method returns with the list still empty.
            if (stop == null) {
                Timber.d("Stop: [%s] does not exist anymore…", stopId);
                StopWidgetProvider.failedStopNotExists(context, widgetId);
                return;
            }

            String name = stop.getName();
            // The stored name is updated when the stop was renamed, because the widget title is
            // read from WidgetInfo.
            if (!TextUtils.equals(widgetInfo.getStopName(), name)) {
                Timber.d("Stop name was updated for [%d]: %s -> %s.", stopId, widgetInfo.getStopName(), name);
                widgetInfo.setStopName(name);
                Preferences.getInstance(context).saveWidgetInfo(widgetInfo);
            }

            List<Timetable> timetables = ContentManager.getInstance(this.context).getTimetablesSynchronized(stopId);

            // A null or empty filter keeps every route; otherwise only timetables whose route is
            // in the filter contribute departures.
            for (Timetable t : timetables) {
                // filter by route if selected
                if (routeFilter != null && !routeFilter.isEmpty() && !routeFilter.contains(t.getRoute())) {
                    continue;
                }
                for (Departure d : t.getDepartures()) {
                    timetableMap.put(d, t);
                    allDepartures.add(d);
                }
            }

            // Order departures, closest first
            Collections.sort(allDepartures, (d1, d2) -> Double.compare(d1.getMinutes(), d2.getMinutes()));

            // Keep only departures within the maximum desired timetable age in minutes.
            List<Departure> allFilteredDepartures = Lists.newArrayList(Collections2.filter(allDepartures, d -> d.getMinutes() < MAX_TIMETABLE_AGE_IN_MIN));

            // Because the list is already sorted, this keeps the nearest ones: for example, 20
            // departures under 90 minutes become the first 15. subList is a view backed by
            // allFilteredDepartures.
            if (allFilteredDepartures.size() > MAX_TIMETABLE_ITEMS_COUNT) {
                this.data = allFilteredDepartures.subList(0, MAX_TIMETABLE_ITEMS_COUNT);
            } else {
                this.data = allFilteredDepartures;
            }

            // The refreshed broadcast restores the refresh button and the timestamp, and sets the
            // empty-list text to "no departures".
            StopWidgetProvider.refreshed(context, widgetId);

            Timber.d("Loading data for stop [%d] finished.", stopId);
        } catch (Exception e) {
            // Any exception from the load lands here and switches the frame to the error message.
            StopWidgetProvider.failed(context, widgetId);

            // Retry as soon as possible after phone startup
            if (SystemClock.uptimeMillis() < MAX_STARTUP_DELAY_ERROR_RETRY_IN_MS) {
                Timber.d("Setting startup alarm for stop [%d].", stopId);

                AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // The RTC alarm fires the widget's REFRESH broadcast 30 s from now, and it
                    // does not wake a sleeping device.
                    alarmManager.set(
                            AlarmManager.RTC,
                            System.currentTimeMillis() + ALARM_DELAY_IN_MS,
                            StopWidgetProvider.createAlarmIntent(context, widgetId));
                }
            }

            Timber.e(e, "Loading data for stop [%s] failed.", stopId);
        }
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.widget_stop_item);

        // A position beyond the current list gets an empty row instead of an exception.
        if (position > this.data.size() - 1) {
            return rv;
        }

        Departure departure = this.data.get(position);
        // Not null for any row, since every departure in data was put into the map during the same
        // load.
        Timetable t = this.timetableMap.get(departure);

        rv.setTextViewText(R.id.list_item_widget_route, t.getRoute());
        // For example, a 4-character route gets scale 0.8f, while a 1-character route gets 1f.
        rv.setFloat(R.id.list_item_widget_route,
                "setTextScaleX",
                t.getRoute().length() > TEXT_SCALE_CHARACTER_THRESHOLD
                        ? MIN_TEXT_SCALE_X
                        : 1f);
        rv.setInt(R.id.list_item_widget_route, "setBackgroundColor", colorProvider.getRouteColor(t));

        rv.setTextViewText(R.id.list_item_widget_direction, t.getDirection());
        rv.setViewVisibility(R.id.widget_bike_rack, departure.getHasBikeRack() ? View.VISIBLE : View.GONE);

        // Minutes are truncated to whole numbers (2.7 becomes 2), and -1 is shown as 0.
        int minutes = (int) departure.getMinutes();
        if (minutes == -1) {
            minutes = 0;
        }

        // For example, 45 minutes with now at 14:00 shows bold "14:45", while 12 minutes shows
        // bold "12" followed by a small "min". Exactly 30 still shows as minutes.
        rv.setTextViewText(
                R.id.list_item_widget_departure,
                minutes > MINUTE_FORMAT_THRESHOLD
                        ? Html.fromHtml("<b>"
                        + StopWidgetProvider.TIMESTAMP_FORMAT.format(new Date(this.now + minutes * 60 * 1000))
                        + "</b>")
                        : Html.fromHtml("<b>" + minutes + "</b><small>min</small>")
        );

        // Next, we set a fillInIntent which will be used to fill-in the pending intent template
        // which is set on the collection view in StopWidgetProvider.
        Bundle extras = RouteDetailActivity.createIntent(context, t, 0, true).getExtras();
        Intent detailIntent = DeeplinkActivity.createIntent(this.context, RouteDetailActivity.class, extras);
        Intent fillInIntent = new Intent();
        // Only detailIntent's extras are copied into the fill-in intent; its target comes from the
        // DeeplinkActivity template.
        fillInIntent.putExtras(detailIntent);
        rv.setOnClickFillInIntent(R.id.list_item_widget_container, fillInIntent);

        return rv;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same widget_stop_item layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and are declared unstable, since each load rebuilds the list.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
