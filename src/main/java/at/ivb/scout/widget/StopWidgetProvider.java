/*
 * Drives home-screen stop widgets through broadcasts addressed to itself. Static helpers send an
 * action with a widget id, onReceive maps the action to a handler, and each handler rebuilds the
 * whole frame with buildView and pushes it through AppWidgetManager. List contents come from
 * WidgetService and ListProvider. The update and refresh handlers notify a data change, which
 * makes the host call ListProvider.onDataSetChanged; that method then broadcasts refreshing, and
 * later refreshed, failed or stop-not-exists, back here. The handlers differ only in the frame
 * state they set: progress or refresh button, timestamp, and the empty-list message. Per-widget
 * settings are read from Preferences by widget id and deleted when a widget is removed.
 */
package at.ivb.scout.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import at.ivb.scout.R;
import at.ivb.scout.activity.DeeplinkActivity;
import at.ivb.scout.activity.widget.RouteFilterActivity;
import at.ivb.scout.utils.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class StopWidgetProvider extends AppWidgetProvider {

    /**
     * Also used by ListProvider to format row clock times.
     */
    public static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final String ACTION_UPDATE = "at.ivb.scout.appwidget.UPDATE";
    private static final String ACTION_REFRESH = "at.ivb.scout.appwidget.REFRESH";
    private static final String ACTION_REFRESHING = "at.ivb.scout.appwidget.REFRESHING";
    private static final String ACTION_REFRESHED = "at.ivb.scout.appwidget.REFRESHED";
    private static final String ACTION_FAILED_STOP_NOT_EXISTS = "at.ivb.scout.appwidget.FAILED_STOP_NOT_EXISTS";
    private static final String ACTION_FAILED = "at.ivb.scout.appwidget.FAILED";

    /**
     * Each offset is added to the widget id to form a PendingIntent request code, so one widget's
     * intents stay distinct: widget 42 gives refresh 10042, alarm 5042 and configure 15042.
     */
    private static final int PENDING_INTENT_REQUEST_OFFSET_REFRESH = 10000;
    private static final int PENDING_INTENT_REQUEST_OFFSET_ALARM = 5000;
    private static final int PENDING_INTENT_REQUEST_OFFSET_CONFIGURE = 15000;

    public static void update(Context context, int appWidgetId) {
        context.sendBroadcast(createIntent(context, appWidgetId, ACTION_UPDATE));
    }

    public static void failed(Context context, int appWidgetId) {
        context.sendBroadcast(createIntent(context, appWidgetId, ACTION_FAILED));
    }

    public static void failedStopNotExists(Context context, int appWidgetId) {
        context.sendBroadcast(createIntent(context, appWidgetId, ACTION_FAILED_STOP_NOT_EXISTS));
    }

    public static void refreshing(Context context, int appWidgetId) {
        context.sendBroadcast(createIntent(context, appWidgetId, ACTION_REFRESHING));
    }

    /**
     * Alarm target that broadcasts REFRESH; FLAG_UPDATE_CURRENT reuses any existing PendingIntent
     * with the same request code and updates its extras.
     */
    public static PendingIntent createAlarmIntent(Context context, int appWidgetId) {
        return PendingIntent.getBroadcast(
                context,
                appWidgetId + PENDING_INTENT_REQUEST_OFFSET_ALARM,
                createIntent(context, appWidgetId, ACTION_REFRESH),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void refreshed(Context context, int appWidgetId) {
        context.sendBroadcast(createIntent(context, appWidgetId, ACTION_REFRESHED));
    }

    /**
     * An explicit intent to this class carrying the action and the widget id; every helper above
     * sends or wraps one of these.
     */
    private static Intent createIntent(Context context, int appWidgetId, String action) {
        Intent intent = new Intent(context, StopWidgetProvider.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action is ignored.
        if (intent.getAction() == null) {
            return;
        }

        Timber.d("Receiving broadcast: %s", intent.getAction());

        // Custom actions go to their handlers with the WidgetInfo resolved from the id extra; all
        // other broadcasts go to AppWidgetProvider, which dispatches them to the onUpdate and
        // onDeleted overrides below.
        switch (intent.getAction()) {
            case ACTION_UPDATE:
                Timber.e("onReceive CASE ACTION_UPDATE");
                onUpdate(context, getWidgetInfo(context, intent));
                break;
            case ACTION_REFRESH:
                Timber.e("onReceive CASE ACTION_REFRESH");
                onRefresh(context, getWidgetInfo(context, intent));
                break;
            case ACTION_REFRESHED:
                Timber.e("onReceive CASE ACTION_REFRESHED");
                onRefreshed(context, getWidgetInfo(context, intent));
                break;
            case ACTION_FAILED_STOP_NOT_EXISTS:
                Timber.e("onReceive CASE ACTION_FAILED_STOP_NOT_EXISTS");
                onFailedStopNotExists(context, getWidgetInfo(context, intent));
                break;
            case ACTION_REFRESHING:
                Timber.e("onReceive CASE ACTION_REFRESHING");
                onRefreshing(context, getWidgetInfo(context, intent));
                break;
            case ACTION_FAILED:
                Timber.e("onReceive CASE ACTION_FAILED");
                onFailed(context, getWidgetInfo(context, intent));
                break;

            default:
                Timber.e("onReceive CASE DEFAULT");
                super.onReceive(context, intent);
                break;
        }
    }

    private WidgetInfo getWidgetInfo(Context context, Intent intent) {
        // A missing id gives INVALID_APPWIDGET_ID and so null. Every handler returns early on null.
        final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return null;
        }
        return Preferences.getInstance(context)
                .loadWidgetInfo(appWidgetId);
    }

    /**
     * Shows progress with the loading text as the empty view, then asks for a reload.
     */
    private void onRefresh(Context context, WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }

        RemoteViews rv = buildView(context, widgetInfo, false, true, R.string.widget_stop_loading_departures);
        // Passing true notifies a data change, which makes the host reload the list through
        // ListProvider.onDataSetChanged.
        updateRemoteViews(context, rv, widgetInfo, true);
    }

    /**
     * Shows the same frame as onRefresh but requests no reload, since this broadcast comes from a
     * load already under way.
     */
    private void onRefreshing(Context context, WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        RemoteViews rv = buildView(context, widgetInfo, false, true, R.string.widget_stop_loading_departures);
        updateRemoteViews(context, rv, widgetInfo);
    }

    /**
     * After a load succeeds, shows the refresh button and the refresh time; the "no departures"
     * text appears only if the list is empty.
     */
    private void onRefreshed(Context context, WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        RemoteViews rv = buildView(context, widgetInfo, true, false, R.string.widget_stop_no_departures);
        updateRemoteViews(context, rv, widgetInfo);
    }

    /**
     * Same frame as after a successful load, but the empty list shows the error text.
     */
    private void onFailed(Context context, WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        RemoteViews rv = buildView(context, widgetInfo, true, false, R.string.widget_stop_loading_error);
        updateRemoteViews(context, rv, widgetInfo);
    }

    /**
     * Same frame, but the empty list says the stop no longer exists.
     */
    private void onFailedStopNotExists(Context context, WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        RemoteViews rv = buildView(context, widgetInfo, true, false, R.string.widget_stop_loading_stop_not_exists);
        updateRemoteViews(context, rv, widgetInfo);
    }

    /**
     * Builds the full frame on each call, because updateAppWidget replaces the widget's views.
     * showTimestamp writes the current time as the last refresh; isRefreshing swaps the refresh
     * button for a progress bar; emptyListMessage is shown when the adapter has no rows. When
     * showTimestamp is false, the timestamp text is left as the layout has it.
     */
    private RemoteViews buildView(Context context, WidgetInfo widgetInfo, boolean showTimestamp, boolean isRefreshing, int emptyListMessage) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_stop);

        rv.setTextViewText(
                R.id.widget_stop_title,
                widgetInfo.getStopName());

        if (showTimestamp) {
            rv.setTextViewText(
                    R.id.widget_stop_timestamp,
                    context.getString(
                            R.string.widget_stop_last_refresh,
                            StopWidgetProvider.TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis()))));
        }
        rv.setOnClickPendingIntent(R.id.widget_stop_refresh, getRefreshIntent(context, widgetInfo));
        rv.setOnClickPendingIntent(R.id.widget_stop_settings, getConfigureIntent(context, widgetInfo));

        rv.setViewVisibility(R.id.widget_stop_refresh, !isRefreshing ? View.VISIBLE : View.GONE);
        rv.setViewVisibility(R.id.widget_stop_progress, isRefreshing ? View.VISIBLE : View.GONE);

        // Binds the list to WidgetService for this widget; the service intent carries the widget
        // id both in its action and as an extra.
        rv.setRemoteAdapter(R.id.widget_stop_listview, WidgetService.createIntent(context, widgetInfo.getWidgetId()));
        rv.setEmptyView(R.id.widget_stop_listview, R.id.widget_stop_empty_view);
        rv.setTextViewText(R.id.widget_stop_empty_view, context.getString(emptyListMessage));

        // Clicking a row launches DeeplinkActivity, with extras filled in by
        // ListProvider.getViewAt.
        rv.setPendingIntentTemplate(R.id.widget_stop_listview, getRouteIntentTemplate(context));

        // Only scroll to top when this is not just a refresh
        if (!isRefreshing && showTimestamp) {
            rv.setScrollPosition(R.id.widget_stop_listview, 0);
        }
        return rv;
    }

    /**
     * Shows the timestamp and progress together and requests a list reload.
     */
    private void onUpdate(Context context, WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        RemoteViews rv = buildView(context, widgetInfo, true, true, R.string.widget_stop_no_departures);
        updateRemoteViews(context, rv, widgetInfo, true);
    }

    /**
     * Refresh button target: broadcasts REFRESH for this widget, using request code widget id +
     * 10000.
     */
    private PendingIntent getRefreshIntent(Context context, WidgetInfo widgetInfo) {
        Intent intent = createIntent(context, widgetInfo.getWidgetId(), ACTION_REFRESH);
        return PendingIntent.getBroadcast(
                context,
                widgetInfo.getWidgetId() + PENDING_INTENT_REQUEST_OFFSET_REFRESH,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Settings button target: opens RouteFilterActivity for this widget.
     */
    private PendingIntent getConfigureIntent(Context context, WidgetInfo widgetInfo) {
        Intent settingsIntent = RouteFilterActivity.createIntent(context, widgetInfo);
        return PendingIntent.getActivity(
                context,
                widgetInfo.getWidgetId() + PENDING_INTENT_REQUEST_OFFSET_CONFIGURE,
                settingsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getRouteIntentTemplate(Context context) {
        Intent routeIntentTemplate = new Intent(context, DeeplinkActivity.class);
        // From Android 12 on, a PendingIntent must declare its mutability, and this template is
        // made mutable so row fill-in intents can add their extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(
                    context,
                    0,
                    routeIntentTemplate,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getActivity(
                context,
                0,
                routeIntentTemplate,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateRemoteViews(Context context, RemoteViews rv, WidgetInfo widgetInfo) {
        updateRemoteViews(context, rv, widgetInfo, false);
    }

    private void updateRemoteViews(Context context, RemoteViews rv, WidgetInfo widgetInfo, boolean notifyDataChanged) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Any exception from updateAppWidget is ignored, and the data-change notification below
        // still runs.
        try {
            appWidgetManager.updateAppWidget(widgetInfo.getWidgetId(), rv);
        } catch (Exception e) {
        }

        if (notifyDataChanged) {
            // Makes the host call onDataSetChanged on this widget's ListProvider.
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetInfo.getWidgetId(), R.id.widget_stop_listview);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Each widget id the system asks to update is rebroadcast as ACTION_UPDATE, so the work
        // goes through onReceive and onUpdate(Context, WidgetInfo).
        for (int appWidgetId : appWidgetIds) {
            StopWidgetProvider.update(context, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        Preferences preferences = Preferences.getInstance(context);
        // Removes the saved settings of each deleted widget.
        for (int widgetId : appWidgetIds) {
            preferences.deleteWidgetInfo(widgetId);
        }
    }
}
