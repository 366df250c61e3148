/*
 * Builds and shows a dialog for choosing which of a stop's routes to keep, and fills it from the
 * content manager. The OK button stays disabled until routes arrive. Then the filter view replaces
 * the loading view, and confirming passes the checked routes to the listener. A delete action
 * appears only when a delete listener is supplied, and that choice also decides what an empty
 * route list does.
 */
package at.ivb.scout.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Route;
import at.ivb.scout.view.MyStopRouteFilter;
import at.ivb.scout.webservice.ContentManager;
import at.ivb.scout.webservice.WebserviceCallback;

import java.util.List;

@Deprecated
public class RouteFilterDialog {

    /**
     * Returns a dialog that is already showing; callers need not call show() again.
     */
    public static Dialog createDialog(Context context, String name, long stopId, OnRoutesFilteredListener listener,
                                      View.OnClickListener onRouteDeletedListener, List<String> selectedRoutes) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_route_filter, null);
        final MyStopRouteFilter routeFilter = view.findViewById(R.id.dialog_route_filter_filter);
        final View loadingView = view.findViewById(R.id.dialog_route_loading);

        TextView title = view.findViewById(R.id.dialog_route_filter_title);
        title.setText(name);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> listener.onRoutesFiltered(routeFilter.getSelectedRoutes()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        // The button only exists once show() has run, which is why it is disabled after the
        // builder chain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        View deleteView = view.findViewById(R.id.dialog_route_filter_delete);
        if (onRouteDeletedListener != null) {
            deleteView.setOnClickListener(v -> {
                // Dismisses first, then notifies, so the delete handler never runs with the dialog
                // still open.
                dialog.dismiss();
                onRouteDeletedListener.onClick(v);
            });
        }
        else {
            deleteView.setVisibility(View.GONE);
        }

        routeFilter.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The answer arrives asynchronously, possibly after the user has closed the dialog.
        ContentManager.getInstance(context).getRoutes(stopId, new WebserviceCallback<List<Route>>() {
            @Override
            public void onResult(List<Route> result) {
                // Results for a dialog the user already closed are dropped instead of updating or
                // dismissing it again.
                if (!dialog.isShowing()) {
                    return;
                }
                if (result.isEmpty()) {
                    // With no delete option the dialog would offer nothing to do, so it closes
                    // with a message; otherwise it stays open with OK disabled and only delete or
                    // cancel usable.
                    if (onRouteDeletedListener == null) {
                        Toast.makeText(context, R.string.dialog_route_filter_no_stops, Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                    else {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                else {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    // selectedRoutes marks which routes start out checked; callers may pass null.
                    routeFilter.setRoutes(result, selectedRoutes);
                    routeFilter.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                dialog.dismiss();
                Toast.makeText(context, R.string.dialog_route_filter_could_not_load, Toast.LENGTH_LONG).show();
            }
        });

        return dialog;
    }

    public interface OnRoutesFilteredListener {

        void onRoutesFiltered(List<String> routes);

    }
}
