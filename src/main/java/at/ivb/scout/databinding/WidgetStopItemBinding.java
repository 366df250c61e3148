/*
 * Binds one row of the stop widget list, holding departure, direction and route texts plus a bike
 * rack icon inside a LinearLayout root. inflate() creates the row detached and adds it to parent
 * only when asked. bind() then finds the four child ids in order and throws, naming the first one
 * missing.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class WidgetStopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind() takes it from the root rather than looking it up
   * by id.
   */
  @NonNull
  public final LinearLayout listItemWidgetContainer;

  @NonNull
  public final TextView listItemWidgetDeparture;

  @NonNull
  public final TextView listItemWidgetDirection;

  @NonNull
  public final TextView listItemWidgetRoute;

  @NonNull
  public final ImageView widgetBikeRack;

  private WidgetStopItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listItemWidgetContainer, @NonNull TextView listItemWidgetDeparture,
      @NonNull TextView listItemWidgetDirection, @NonNull TextView listItemWidgetRoute,
      @NonNull ImageView widgetBikeRack) {
    this.rootView = rootView;
    this.listItemWidgetContainer = listItemWidgetContainer;
    this.listItemWidgetDeparture = listItemWidgetDeparture;
    this.listItemWidgetDirection = listItemWidgetDirection;
    this.listItemWidgetRoute = listItemWidgetRoute;
    this.widgetBikeRack = widgetBikeRack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the row itself is returned; a given parent only supplies
    // its layout parameters until the addView below.
    View root = inflater.inflate(R.layout.widget_stop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStopItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than with a missing-id error.
      LinearLayout listItemWidgetContainer = (LinearLayout) rootView;

      id = R.id.list_item_widget_departure;
      TextView listItemWidgetDeparture = ViewBindings.findChildViewById(rootView, id);
      if (listItemWidgetDeparture == null) {
        break missingId;
      }

      id = R.id.list_item_widget_direction;
      TextView listItemWidgetDirection = ViewBindings.findChildViewById(rootView, id);
      if (listItemWidgetDirection == null) {
        break missingId;
      }

      id = R.id.list_item_widget_route;
      TextView listItemWidgetRoute = ViewBindings.findChildViewById(rootView, id);
      if (listItemWidgetRoute == null) {
        break missingId;
      }

      id = R.id.widget_bike_rack;
      ImageView widgetBikeRack = ViewBindings.findChildViewById(rootView, id);
      if (widgetBikeRack == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the container, so both fields refer
      // to one view.
      return new WidgetStopItemBinding((LinearLayout) rootView, listItemWidgetContainer,
          listItemWidgetDeparture, listItemWidgetDirection, listItemWidgetRoute, widgetBikeRack);
    }
    // With id left at the failed lookup, the message names that id; e.g. it is
    // R.id.widget_bike_rack when only the three text views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
