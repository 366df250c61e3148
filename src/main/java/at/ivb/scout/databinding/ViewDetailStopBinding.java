/*
 * Binds the detail stop layout's container, stop icon and stop name to typed fields. inflate adds
 * the layout's views straight into the given parent and then binds that parent, so the root is the
 * caller's view rather than a new one. bind checks the three IDs in order and throws a
 * NullPointerException naming the first that has no matching view. Callers then use the fields
 * directly without further lookups.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewDetailStopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout detailStopContainer;

  @NonNull
  public final ImageView detailStopIcon;

  @NonNull
  public final TextView detailStopName;

  private ViewDetailStopBinding(@NonNull View rootView,
      @NonNull RelativeLayout detailStopContainer, @NonNull ImageView detailStopIcon,
      @NonNull TextView detailStopName) {
    this.rootView = rootView;
    this.detailStopContainer = detailStopContainer;
    this.detailStopIcon = detailStopIcon;
    this.detailStopName = detailStopName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailStopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Not enforced by @NonNull at runtime, so checked here before the parent is handed to the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind(parent) can find them
    // there.
    inflater.inflate(R.layout.view_detail_stop, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDetailStopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is a RelativeLayout found by ID under rootView, separate from the root; it
      // is required and checked first.
      id = R.id.detail_stop_container;
      RelativeLayout detailStopContainer = ViewBindings.findChildViewById(rootView, R.id.detail_stop_container);
      if (detailStopContainer == null) {
        break missingId;
      }

      id = R.id.detail_stop_icon;
      ImageView detailStopIcon = ViewBindings.findChildViewById(rootView, R.id.detail_stop_icon);
      if (detailStopIcon == null) {
        break missingId;
      }

      id = R.id.detail_stop_name;
      TextView detailStopName = ViewBindings.findChildViewById(rootView, R.id.detail_stop_name);
      if (detailStopName == null) {
        break missingId;
      }

      // Built only after all three views were found, so no field can be null.
      return new ViewDetailStopBinding(rootView, detailStopContainer, detailStopIcon,
          detailStopName);
    }
    // id still holds the ID whose lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
