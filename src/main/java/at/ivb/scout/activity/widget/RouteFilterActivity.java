/*
 * Edits only the route filter of a widget that is already configured. It has no layout of its own.
 * It loads the saved WidgetInfo for the widget id passed by createIntent and shows a
 * RouteFilterDialog for that stop. A confirmed filter is saved and the widget is redrawn, and any
 * dismissal closes the activity.
 */
package at.ivb.scout.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import at.ivb.scout.fragment.RouteFilterDialog;
import at.ivb.scout.utils.Preferences;
import at.ivb.scout.widget.StopWidgetProvider;
import at.ivb.scout.widget.WidgetInfo;

public class RouteFilterActivity extends Activity {
    private static final String EXTRA_WIDGET_ID = "widgetId";
    private Preferences prefs;

    public static Intent createIntent(Context packageContext, WidgetInfo widget) {
        Intent intent = new Intent(packageContext, RouteFilterActivity.class);
        intent.putExtra(EXTRA_WIDGET_ID, widget.getWidgetId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 serves as the missing-id sentinel, matching AppWidgetManager.INVALID_APPWIDGET_ID.
        // Without a usable id, or without saved info for it, the activity closes at once.
        int widgetId = getIntent().getIntExtra(EXTRA_WIDGET_ID, 0);
        if (widgetId == 0) {
            finish();
            return;
        }

        prefs = Preferences.getInstance(getBaseContext());
        WidgetInfo info = prefs.loadWidgetInfo(widgetId);
        if (info == null) {
            finish();
            return;
        }

        RouteFilterDialog.createDialog(this, info.getStopName(),
                info.getStopId(), filter -> {
                    // Updates the loaded info in place and saves it before the widget redraw, so
                    // the redraw reads the new filter.
                    info.setRouteFilter(filter);
                    prefs.saveWidgetInfo(info);
                    StopWidgetProvider.update(this, info.getWidgetId());
                    finish();

                }, null, info.getRouteFilter()).setOnDismissListener(dialog -> finish());
    }
}
