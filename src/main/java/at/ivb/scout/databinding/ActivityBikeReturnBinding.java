/*
 * Holds typed references to the views of the activity_bike_return layout so callers can reach them
 * without their own id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required child by id, casts the root to LinearLayout and builds an
 * instance through the private constructor. Every public field is final and is set once, and only
 * after all seven lookups succeed. If any lookup fails, bind throws and no instance is made.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.NextBikeLoadingView;

import com.google.android.gms.maps.MapView;

public final class ActivityBikeReturnBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind fills it by casting the view it was given,
   * so that view must be a LinearLayout or the cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityBikeReturnAbort;

  @NonNull
  public final MapView activityBikeReturnMap;

  @NonNull
  public final Button activityBikeReturnPlaceSelect;

  @NonNull
  public final TextView activityBikeReturnSelectedPlace;

  @NonNull
  public final Toolbar activityBikeReturnToolbar;

  @NonNull
  public final Button activityBikeReturnUnrent;

  /**
   * Looked up by id like the others and typed as NextBikeLoadingView, so a view of a different
   * class under that id makes bind fail with ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final NextBikeLoadingView loading;

  /**
   * Private, so instances come only from bind, which has already null-checked each argument.
   */
  private ActivityBikeReturnBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityBikeReturnAbort, @NonNull MapView activityBikeReturnMap,
      @NonNull Button activityBikeReturnPlaceSelect,
      @NonNull TextView activityBikeReturnSelectedPlace, @NonNull Toolbar activityBikeReturnToolbar,
      @NonNull Button activityBikeReturnUnrent, @NonNull NextBikeLoadingView loading) {
    this.rootView = rootView;
    this.activityBikeReturnAbort = activityBikeReturnAbort;
    this.activityBikeReturnMap = activityBikeReturnMap;
    this.activityBikeReturnPlaceSelect = activityBikeReturnPlaceSelect;
    this.activityBikeReturnSelectedPlace = activityBikeReturnSelectedPlace;
    this.activityBikeReturnToolbar = activityBikeReturnToolbar;
    this.activityBikeReturnUnrent = activityBikeReturnUnrent;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBikeReturnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back unattached, and layout attributes on the layout's root
    // get no parent layout params to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the inflater build layout params that suit
    // parent, while attaching is left to the explicit addView below. bind therefore sees the same
    // root either way.
    View root = inflater.inflate(R.layout.activity_bike_return, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBikeReturnBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in field order, so when several views are absent the error names the first one.
    // For example, if the abort button exists but the map does not, id is left at
    // R.id.activity_bike_return_map and the later lookups never run.
    missingId: {
      id = R.id.activity_bike_return_abort;
      Button activityBikeReturnAbort = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeReturnAbort == null) {
        break missingId;
      }

      id = R.id.activity_bike_return_map;
      MapView activityBikeReturnMap = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeReturnMap == null) {
        break missingId;
      }

      id = R.id.activity_bike_return_place_select;
      Button activityBikeReturnPlaceSelect = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeReturnPlaceSelect == null) {
        break missingId;
      }

      id = R.id.activity_bike_return_selected_place;
      TextView activityBikeReturnSelectedPlace = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeReturnSelectedPlace == null) {
        break missingId;
      }

      id = R.id.activity_bike_return_toolbar;
      Toolbar activityBikeReturnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeReturnToolbar == null) {
        break missingId;
      }

      id = R.id.activity_bike_return_unrent;
      Button activityBikeReturnUnrent = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeReturnUnrent == null) {
        break missingId;
      }

      id = R.id.loading;
      NextBikeLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new ActivityBikeReturnBinding((LinearLayout) rootView, activityBikeReturnAbort,
          activityBikeReturnMap, activityBikeReturnPlaceSelect, activityBikeReturnSelectedPlace,
          activityBikeReturnToolbar, activityBikeReturnUnrent, loading);
    }
    // getResourceName turns the numeric id back into its resource name, so for the map case above
    // the message ends in id/activity_bike_return_map rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required id fails here, at binding time, rather than later when one of
    // the fields is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
