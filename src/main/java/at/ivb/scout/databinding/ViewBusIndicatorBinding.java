/*
 * Binds a small layout that is inflated directly into a required parent. The binding holds the
 * parent as its root and the live bus route image found inside it.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewBusIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView liveBusRoute;

  private ViewBusIndicatorBinding(@NonNull View rootView, @NonNull ImageView liveBusRoute) {
    this.rootView = rootView;
    this.liveBusRoute = liveBusRoute;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBusIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before inflating, because the same parent
    // is later searched by bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent adds the content to it, so the image is looked up inside
    // parent, not inside a returned view.
    inflater.inflate(R.layout.view_bus_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBusIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_bus_route;
      ImageView liveBusRoute = ViewBindings.findChildViewById(rootView, id);
      if (liveBusRoute == null) {
        break missingId;
      }

      return new ViewBusIndicatorBinding(rootView, liveBusRoute);
    }
    // This is reached only when the image is absent. getResourceName turns the int id into a
    // readable name such as "at.ivb.scout:id/live_bus_route" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
