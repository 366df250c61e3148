/*
 * Binds the route filter dialog layout: a LinearLayout root with a delete icon, a
 * MyStopRouteFilter view, a title and a loading frame. inflate creates the layout detached,
 * optionally adds it to the parent, and hands the root to bind. bind looks up the four children in
 * order and builds the binding only when all are found; otherwise it throws naming the first
 * missing id. Callers use the public final fields directly, and they do not change after
 * construction.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.MyStopRouteFilter;

public final class DialogRouteFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogRouteFilterDelete;

  @NonNull
  public final MyStopRouteFilter dialogRouteFilterFilter;

  @NonNull
  public final TextView dialogRouteFilterTitle;

  @NonNull
  public final FrameLayout dialogRouteLoading;

  private DialogRouteFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogRouteFilterDelete,
      @NonNull MyStopRouteFilter dialogRouteFilterFilter,
      @NonNull TextView dialogRouteFilterTitle, @NonNull FrameLayout dialogRouteLoading) {
    this.rootView = rootView;
    this.dialogRouteFilterDelete = dialogRouteFilterDelete;
    this.dialogRouteFilterFilter = dialogRouteFilterFilter;
    this.dialogRouteFilterTitle = dialogRouteFilterTitle;
    this.dialogRouteLoading = dialogRouteLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRouteFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the content comes back unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRouteFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; parent only shapes layout params, and it
    // must be non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_route_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouteFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run delete, filter, title, loading; for example, a layout lacking both the title and
    // the loading frame reports dialog_route_filter_title.
    missingId: {
      id = R.id.dialog_route_filter_delete;
      ImageView dialogRouteFilterDelete = ViewBindings.findChildViewById(rootView, id);
      if (dialogRouteFilterDelete == null) {
        break missingId;
      }

      id = R.id.dialog_route_filter_filter;
      // The lookup result is cast to MyStopRouteFilter on assignment, so a different view class
      // under this id throws ClassCastException instead of taking the missing-id path.
      MyStopRouteFilter dialogRouteFilterFilter = ViewBindings.findChildViewById(rootView, id);
      if (dialogRouteFilterFilter == null) {
        break missingId;
      }

      id = R.id.dialog_route_filter_title;
      TextView dialogRouteFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogRouteFilterTitle == null) {
        break missingId;
      }

      id = R.id.dialog_route_loading;
      FrameLayout dialogRouteLoading = ViewBindings.findChildViewById(rootView, id);
      if (dialogRouteLoading == null) {
        break missingId;
      }

      return new DialogRouteFilterBinding((LinearLayout) rootView, dialogRouteFilterDelete,
          dialogRouteFilterFilter, dialogRouteFilterTitle, dialogRouteLoading);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
