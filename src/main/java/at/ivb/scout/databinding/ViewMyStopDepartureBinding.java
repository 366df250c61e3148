/*
 * Binds a departure row of the saved stops screen to typed fields: container, bike rack icon,
 * clock, route indicator, an overlay, route direction and time. inflate adds the layout's views
 * straight into the given parent and binds that parent as root. bind looks up seven required IDs
 * in a fixed order and throws naming the first one it cannot find. After that every field is
 * non-null and fixed for the life of the binding.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.zenvavo.common.view.AutoResizeTextView;

public final class ViewMyStopDepartureBinding implements ViewBinding {
  /**
   * The view bind was called on; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Found by ID under the root, so it is a child view and distinct from rootView.
   */
  @NonNull
  public final View container;

  @NonNull
  public final ImageView viewMyStopDepartureBikeRack;

  @NonNull
  public final TextView viewMyStopDepartureClock;

  @NonNull
  public final AutoResizeTextView viewMyStopDepartureIndicator;

  /**
   * Typed as a plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewMyStopDepartureObsoleteOverlay;

  @NonNull
  public final TextView viewMyStopDepartureRouteDirection;

  @NonNull
  public final TextView viewMyStopDepartureTime;

  private ViewMyStopDepartureBinding(@NonNull View rootView, @NonNull View container,
      @NonNull ImageView viewMyStopDepartureBikeRack, @NonNull TextView viewMyStopDepartureClock,
      @NonNull AutoResizeTextView viewMyStopDepartureIndicator,
      @NonNull View viewMyStopDepartureObsoleteOverlay,
      @NonNull TextView viewMyStopDepartureRouteDirection, @NonNull TextView viewMyStopDepartureTime) {
    this.rootView = rootView;
    this.container = container;
    this.viewMyStopDepartureBikeRack = viewMyStopDepartureBikeRack;
    this.viewMyStopDepartureClock = viewMyStopDepartureClock;
    this.viewMyStopDepartureIndicator = viewMyStopDepartureIndicator;
    this.viewMyStopDepartureObsoleteOverlay = viewMyStopDepartureObsoleteOverlay;
    this.viewMyStopDepartureRouteDirection = viewMyStopDepartureRouteDirection;
    this.viewMyStopDepartureTime = viewMyStopDepartureTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyStopDepartureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Not enforced by @NonNull at runtime, so a null parent is stopped before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, and its return value is ignored
    // because parent is bound.
    inflater.inflate(R.layout.view_my_stop_departure, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMyStopDepartureBinding bind(@NonNull View rootView) {
    // Updated before each lookup so it names the view being searched for when a break happens.
    int id;
    missingId: {
      // Checked first, so a missing container is reported before any other missing view.
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.view_my_stop_departure_bike_rack;
      ImageView viewMyStopDepartureBikeRack = ViewBindings.findChildViewById(rootView, R.id.view_my_stop_departure_bike_rack);
      if (viewMyStopDepartureBikeRack == null) {
        break missingId;
      }

      id = R.id.view_my_stop_departure_clock;
      TextView viewMyStopDepartureClock = ViewBindings.findChildViewById(rootView, R.id.view_my_stop_departure_clock);
      if (viewMyStopDepartureClock == null) {
        break missingId;
      }

      id = R.id.view_my_stop_departure_indicator;
      // A view with this ID that is not an AutoResizeTextView fails with ClassCastException here
      // rather than returning null.
      AutoResizeTextView viewMyStopDepartureIndicator = ViewBindings.findChildViewById(rootView, R.id.view_my_stop_departure_indicator);
      if (viewMyStopDepartureIndicator == null) {
        break missingId;
      }

      id = R.id.view_my_stop_departure_obsolete_overlay;
      View viewMyStopDepartureObsoleteOverlay = ViewBindings.findChildViewById(rootView, R.id.view_my_stop_departure_obsolete_overlay);
      if (viewMyStopDepartureObsoleteOverlay == null) {
        break missingId;
      }

      id = R.id.view_my_stop_departure_route_direction;
      TextView viewMyStopDepartureRouteDirection = ViewBindings.findChildViewById(rootView, R.id.view_my_stop_departure_route_direction);
      if (viewMyStopDepartureRouteDirection == null) {
        break missingId;
      }

      id = R.id.view_my_stop_departure_time;
      TextView viewMyStopDepartureTime = ViewBindings.findChildViewById(rootView, R.id.view_my_stop_departure_time);
      if (viewMyStopDepartureTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups found a view.
      return new ViewMyStopDepartureBinding(rootView, container, viewMyStopDepartureBikeRack,
          viewMyStopDepartureClock, viewMyStopDepartureIndicator, viewMyStopDepartureObsoleteOverlay,
          viewMyStopDepartureRouteDirection, viewMyStopDepartureTime);
    }
    // Example: if the clock is missing, the block breaks with id equal to
    // R.id.view_my_stop_departure_clock, and the later four IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of that first missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
