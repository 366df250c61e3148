/*
 * Binds one intermediate stop row: departure time, delay, indicator and stop name. inflate adds
 * the layout's views straight into the given parent and then binds that parent, so several rows
 * inflated into the same parent would share one root. bind looks up four IDs in a fixed order and
 * throws on the first that has no view. Once built, the binding guarantees all four fields are
 * non-null.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewIntermediateStopItemBinding implements ViewBinding {
  /**
   * The parent given to inflate, or whatever view was passed to bind, not a view created for this
   * row.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView intermediateItemDepartureTime;

  @NonNull
  public final TextView intermediateItemDepartureTimeDelay;

  @NonNull
  public final View intermediateItemIndicator;

  @NonNull
  public final TextView intermediateItemStopName;

  private ViewIntermediateStopItemBinding(@NonNull View rootView,
      @NonNull TextView intermediateItemDepartureTime,
      @NonNull TextView intermediateItemDepartureTimeDelay, @NonNull View intermediateItemIndicator,
      @NonNull TextView intermediateItemStopName) {
    this.rootView = rootView;
    this.intermediateItemDepartureTime = intermediateItemDepartureTime;
    this.intermediateItemDepartureTimeDelay = intermediateItemDepartureTimeDelay;
    this.intermediateItemIndicator = intermediateItemIndicator;
    this.intermediateItemStopName = intermediateItemStopName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntermediateStopItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind(parent) then searches parent for the
    // row's IDs.
    inflater.inflate(R.layout.view_intermediate_stop_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewIntermediateStopItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The time and its delay are separate required views, looked up before the indicator and
      // name.
      id = R.id.intermediate_item_departure_time;
      TextView intermediateItemDepartureTime = ViewBindings.findChildViewById(rootView, R.id.intermediate_item_departure_time);
      if (intermediateItemDepartureTime == null) {
        break missingId;
      }

      id = R.id.intermediate_item_departure_time_delay;
      TextView intermediateItemDepartureTimeDelay = ViewBindings.findChildViewById(rootView, R.id.intermediate_item_departure_time_delay);
      if (intermediateItemDepartureTimeDelay == null) {
        break missingId;
      }

      // The indicator is typed as a plain View, so any view type with this ID is accepted.
      id = R.id.intermediate_item_indicator;
      View intermediateItemIndicator = ViewBindings.findChildViewById(rootView, R.id.intermediate_item_indicator);
      if (intermediateItemIndicator == null) {
        break missingId;
      }

      id = R.id.intermediate_item_stop_name;
      TextView intermediateItemStopName = ViewBindings.findChildViewById(rootView, R.id.intermediate_item_stop_name);
      if (intermediateItemStopName == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded.
      return new ViewIntermediateStopItemBinding(rootView, intermediateItemDepartureTime,
          intermediateItemDepartureTimeDelay, intermediateItemIndicator, intermediateItemStopName);
    }
    // Example: with only the stop name missing, id is R.id.intermediate_item_stop_name and the
    // message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
