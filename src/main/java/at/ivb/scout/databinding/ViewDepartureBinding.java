/*
 * Binds the views of the departure row layout to typed fields so callers reach them without their
 * own lookups. Either inflate adds the layout's views straight into a given parent and binds that
 * parent, or bind is called on a hierarchy that already exists. bind looks up ten required
 * children by ID in a fixed order and throws on the first one it cannot find. Every instance
 * therefore holds ten non-null views plus the root it was bound on.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.DepartureTimeView;

import com.zenvavo.common.view.AutoResizeTextView;
import com.zenvavo.common.view.SwitchButton;

/**
 * Instances come only from bind, because the constructor is private, and every field is assigned
 * once and never changes.
 */
public final class ViewDepartureBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent itself, not a new child
   * view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView departureBikeRack;

  @NonNull
  public final SwitchButton departureFavorite;

  @NonNull
  public final ProgressBar departureProgress;

  @NonNull
  public final TextView departureRouteAdditionalInfo;

  @NonNull
  public final TextView departureRouteDirection;

  @NonNull
  public final AutoResizeTextView departureRouteIndicator;

  @NonNull
  public final TextView departureRoutePlatform;

  @NonNull
  public final ImageView departureStopIcon;

  @NonNull
  public final TextView departureStopName;

  @NonNull
  public final DepartureTimeView departureTime;

  private ViewDepartureBinding(@NonNull View rootView, @NonNull ImageView departureBikeRack,
      @NonNull SwitchButton departureFavorite, @NonNull ProgressBar departureProgress,
      @NonNull TextView departureRouteAdditionalInfo, @NonNull TextView departureRouteDirection,
      @NonNull AutoResizeTextView departureRouteIndicator, @NonNull TextView departureRoutePlatform,
      @NonNull ImageView departureStopIcon, @NonNull TextView departureStopName,
      @NonNull DepartureTimeView departureTime) {
    this.rootView = rootView;
    this.departureBikeRack = departureBikeRack;
    this.departureFavorite = departureFavorite;
    this.departureProgress = departureProgress;
    this.departureRouteAdditionalInfo = departureRouteAdditionalInfo;
    this.departureRouteDirection = departureRouteDirection;
    this.departureRouteIndicator = departureRouteIndicator;
    this.departureRoutePlatform = departureRoutePlatform;
    this.departureStopIcon = departureStopIcon;
    this.departureStopName = departureStopName;
    this.departureTime = departureTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDepartureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at runtime, so a null parent is rejected
    // here with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to the non-null parent,
    // and its return value is ignored because bind runs on parent, where the layout's IDs now
    // live.
    inflater.inflate(R.layout.view_departure, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDepartureBinding bind(@NonNull View rootView) {
    // Set to each ID just before its lookup, so after a break it names exactly the view that was
    // missing.
    int id;
    // The labeled block lets every failed lookup jump past the return to one shared error path
    // below.
    missingId: {
      id = R.id.departure_bike_rack;
      // The lookup searches the views under rootView; a view with this ID but of a different type
      // fails with a ClassCastException at this assignment rather than producing null.
      ImageView departureBikeRack = ViewBindings.findChildViewById(rootView, R.id.departure_bike_rack);
      if (departureBikeRack == null) {
        break missingId;
      }

      id = R.id.departure_favorite;
      SwitchButton departureFavorite = ViewBindings.findChildViewById(rootView, R.id.departure_favorite);
      if (departureFavorite == null) {
        break missingId;
      }

      id = R.id.departure_progress;
      ProgressBar departureProgress = ViewBindings.findChildViewById(rootView, R.id.departure_progress);
      if (departureProgress == null) {
        break missingId;
      }

      id = R.id.departure_route_additional_info;
      TextView departureRouteAdditionalInfo = ViewBindings.findChildViewById(rootView, R.id.departure_route_additional_info);
      if (departureRouteAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.departure_route_direction;
      TextView departureRouteDirection = ViewBindings.findChildViewById(rootView, R.id.departure_route_direction);
      if (departureRouteDirection == null) {
        break missingId;
      }

      id = R.id.departure_route_indicator;
      AutoResizeTextView departureRouteIndicator = ViewBindings.findChildViewById(rootView, R.id.departure_route_indicator);
      if (departureRouteIndicator == null) {
        break missingId;
      }

      id = R.id.departure_route_platform;
      TextView departureRoutePlatform = ViewBindings.findChildViewById(rootView, R.id.departure_route_platform);
      if (departureRoutePlatform == null) {
        break missingId;
      }

      id = R.id.departure_stop_icon;
      ImageView departureStopIcon = ViewBindings.findChildViewById(rootView, R.id.departure_stop_icon);
      if (departureStopIcon == null) {
        break missingId;
      }

      id = R.id.departure_stop_name;
      TextView departureStopName = ViewBindings.findChildViewById(rootView, R.id.departure_stop_name);
      if (departureStopName == null) {
        break missingId;
      }

      id = R.id.departure_time;
      DepartureTimeView departureTime = ViewBindings.findChildViewById(rootView, R.id.departure_time);
      if (departureTime == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ViewDepartureBinding(rootView, departureBikeRack, departureFavorite,
          departureProgress, departureRouteAdditionalInfo, departureRouteDirection,
          departureRouteIndicator, departureRoutePlatform, departureStopIcon, departureStopName,
          departureTime);
    }
    // Example: if every view but departure_time is present, id equals R.id.departure_time here and
    // getResourceName gives its full name in package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // IDs after the missing one are never checked, so adding the reported view can reveal the next
    // missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
