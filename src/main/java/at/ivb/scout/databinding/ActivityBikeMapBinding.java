/*
 * Gives typed access to the views of the activity_bike_map layout: the container, the empty-state
 * text, the fragment container, the list, the place text, the rented-bikes view, the rent-other
 * button, the toolbar and the loading view. inflate inflates the layout and hands its root to
 * bind; bind can also be called on a root that is already inflated. The instance is built only
 * when all nine lookups succeed, and getRoot returns the RelativeLayout that tops the layout.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.NextBikeLoadingView;
import at.ivb.scout.view.RentedBikesView;

public final class ActivityBikeMapBinding implements ViewBinding {
  /**
   * Unlike the login binding, the root here is a RelativeLayout. bind casts to that type, so a
   * root of another type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityBikeMapContainer;

  @NonNull
  public final TextView activityBikeMapEmpty;

  @NonNull
  public final FrameLayout activityBikeMapFragmentContainer;

  @NonNull
  public final RecyclerView activityBikeMapList;

  @NonNull
  public final TextView activityBikeMapPlace;

  @NonNull
  public final RentedBikesView activityBikeMapRentedBikes;

  @NonNull
  public final Button activityBikeRentOtherButton;

  @NonNull
  public final Toolbar lineDetailToolbar;

  @NonNull
  public final NextBikeLoadingView loading;

  /**
   * Reached only from bind, after each reference has been checked for null, so callers can use
   * every public field without null checks.
   */
  private ActivityBikeMapBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityBikeMapContainer, @NonNull TextView activityBikeMapEmpty,
      @NonNull FrameLayout activityBikeMapFragmentContainer,
      @NonNull RecyclerView activityBikeMapList, @NonNull TextView activityBikeMapPlace,
      @NonNull RentedBikesView activityBikeMapRentedBikes,
      @NonNull Button activityBikeRentOtherButton, @NonNull Toolbar lineDetailToolbar,
      @NonNull NextBikeLoadingView loading) {
    this.rootView = rootView;
    this.activityBikeMapContainer = activityBikeMapContainer;
    this.activityBikeMapEmpty = activityBikeMapEmpty;
    this.activityBikeMapFragmentContainer = activityBikeMapFragmentContainer;
    this.activityBikeMapList = activityBikeMapList;
    this.activityBikeMapPlace = activityBikeMapPlace;
    this.activityBikeMapRentedBikes = activityBikeMapRentedBikes;
    this.activityBikeRentOtherButton = activityBikeRentOtherButton;
    this.lineDetailToolbar = lineDetailToolbar;
    this.loading = loading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBikeMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached to anything and has no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, so the result is the new root itself. The
    // explicit addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_bike_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBikeMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so leaving this block by break keeps the id of the first view
    // found missing. Lookups run in this order, so an earlier missing view hides later ones.
    missingId: {
      id = R.id.activity_bike_map_container;
      LinearLayout activityBikeMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeMapContainer == null) {
        break missingId;
      }

      id = R.id.activity_bike_map_empty;
      TextView activityBikeMapEmpty = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeMapEmpty == null) {
        break missingId;
      }

      id = R.id.activity_bike_map_fragment_container;
      FrameLayout activityBikeMapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeMapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.activity_bike_map_list;
      RecyclerView activityBikeMapList = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeMapList == null) {
        break missingId;
      }

      id = R.id.activity_bike_map_place;
      TextView activityBikeMapPlace = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeMapPlace == null) {
        break missingId;
      }

      id = R.id.activity_bike_map_rented_bikes;
      RentedBikesView activityBikeMapRentedBikes = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeMapRentedBikes == null) {
        break missingId;
      }

      id = R.id.activity_bike_rent_other_button;
      Button activityBikeRentOtherButton = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeRentOtherButton == null) {
        break missingId;
      }

      id = R.id.line_detail_toolbar;
      Toolbar lineDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailToolbar == null) {
        break missingId;
      }

      // The same id, loading, is used in other layouts too. The lookup runs only under this root,
      // so those uses do not interfere.
      id = R.id.loading;
      NextBikeLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new ActivityBikeMapBinding((RelativeLayout) rootView, activityBikeMapContainer,
          activityBikeMapEmpty, activityBikeMapFragmentContainer, activityBikeMapList,
          activityBikeMapPlace, activityBikeMapRentedBikes, activityBikeRentOtherButton,
          lineDetailToolbar, loading);
    }
    // After a break, the numeric id is turned into its resource name so the NullPointerException
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
