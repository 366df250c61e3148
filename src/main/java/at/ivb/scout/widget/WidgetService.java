/*
 * Gives each stop widget its own ListProvider for its list.
 */
package at.ivb.scout.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    public static Intent createIntent(Context context, int appWidgetId) {
        Intent serviceIntent = new Intent(context, WidgetService.class);
        // Intents compare by action but not by extras, so putting the widget id in the action
        // keeps each widget's service binding and factory separate.
        serviceIntent.setAction("IvbListService" + appWidgetId);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return serviceIntent;
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A missing id extra yields INVALID_APPWIDGET_ID, which is passed on unchanged.
        return new ListProvider(
                getApplicationContext(),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }


}
