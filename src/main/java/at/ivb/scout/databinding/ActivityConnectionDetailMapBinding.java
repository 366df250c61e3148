/*
 * Binds the activity_connection_detail_map layout, whose root is a CoordinatorLayout, to a
 * TextView field and a Toolbar field. inflate builds the tree and passes its root to bind. bind
 * looks up both ids and returns a binding only if both are found; otherwise it throws with the
 * missing id's resource name.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ActivityConnectionDetailMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView connectionDetailCurrentStop;

  @NonNull
  public final Toolbar connectionDetailMapToolbar;

  private ActivityConnectionDetailMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView connectionDetailCurrentStop,
      @NonNull Toolbar connectionDetailMapToolbar) {
    this.rootView = rootView;
    this.connectionDetailCurrentStop = connectionDetailCurrentStop;
    this.connectionDetailMapToolbar = connectionDetailMapToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionDetailMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionDetailMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_connection_detail_map, parent, false);
    // addView on a null parent fails, so a true attachToParent needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionDetailMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The text view is checked first, so if both views are absent the error names
      // connection_detail_current_stop.
      id = R.id.connection_detail_current_stop;
      TextView connectionDetailCurrentStop = ViewBindings.findChildViewById(rootView, id);
      if (connectionDetailCurrentStop == null) {
        break missingId;
      }

      id = R.id.connection_detail_map_toolbar;
      Toolbar connectionDetailMapToolbar = ViewBindings.findChildViewById(rootView, id);
      if (connectionDetailMapToolbar == null) {
        break missingId;
      }

      // The cast needs the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException instead of producing a binding.
      return new ActivityConnectionDetailMapBinding((CoordinatorLayout) rootView,
          connectionDetailCurrentStop, connectionDetailMapToolbar);
    }
    // getResourceName turns the stored int id into its resource name, so the message identifies
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
