/*
 * Wraps one inflated bike-rentals layout, whose root is a LinearLayout, and exposes three views by
 * type: the empty-state text, the loading view and the rented-bikes view. Both inflate overloads
 * end in bind. bind looks up each child by id in a fixed order. It then either builds the holder
 * or throws, naming the first id it could not find. The fields are final, so an instance stays
 * tied to the one view tree it was bound to.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.NextBikeLoadingView;
import at.ivb.scout.view.RentedBikesView;

/**
 * A view binding class for the layout {@code fragment_bike_rentals.xml}.
 */
public final class FragmentBikeRentalsBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with ID {@code fragment_bike_rentals_empty}.
   */
  @NonNull
  public final TextView fragmentBikeRentalsEmpty;

  /**
   * The view with ID {@code fragment_bike_rentals_loading}.
   */
  @NonNull
  public final NextBikeLoadingView fragmentBikeRentalsLoading;

  /**
   * The view with ID {@code fragment_bike_rentals_rented_bikes}.
   */
  @NonNull
  public final RentedBikesView fragmentBikeRentalsRentedBikes;

  /**
   * Private, so instances only come from bind, which has already checked every view against null.
   */
  private FragmentBikeRentalsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentBikeRentalsEmpty,
      @NonNull NextBikeLoadingView fragmentBikeRentalsLoading,
      @NonNull RentedBikesView fragmentBikeRentalsRentedBikes) {
    this.rootView = rootView;
    this.fragmentBikeRentalsEmpty = fragmentBikeRentalsEmpty;
    this.fragmentBikeRentalsLoading = fragmentBikeRentalsLoading;
    this.fragmentBikeRentalsRentedBikes = fragmentBikeRentalsRentedBikes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBikeRentalsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to build LayoutParams from;
    // use the three-argument form when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBikeRentalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here because inflating with true would return parent
    // instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_bike_rentals, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBikeRentalsBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.fragment_bike_rentals_empty;
      // Checks run in this order, so if both the empty text and the loading view are absent, the
      // message names fragment_bike_rentals_empty.
      TextView fragmentBikeRentalsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentalsEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rentals_loading;
      NextBikeLoadingView fragmentBikeRentalsLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentalsLoading == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rentals_rented_bikes;
      RentedBikesView fragmentBikeRentalsRentedBikes = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentalsRentedBikes == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view message.
      return new FragmentBikeRentalsBinding((LinearLayout) rootView, fragmentBikeRentalsEmpty,
          fragmentBikeRentalsLoading, fragmentBikeRentalsRentedBikes);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable resource name, not an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
