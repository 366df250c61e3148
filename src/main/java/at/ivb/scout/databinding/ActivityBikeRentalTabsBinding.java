/*
 * Gives typed access to the views of the activity_bike_rental_tabs layout: a loading view, a
 * TabLayout, a toolbar and a ViewPager. A binding is made by inflate, which inflates the layout
 * and passes its root to bind, or by calling bind on a root that already exists. bind resolves all
 * four views by id before constructing the instance and throws if any is absent. getRoot returns
 * the top-level LinearLayout.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import at.ivb.scout.R;
import at.ivb.scout.view.NextBikeLoadingView;

import com.google.android.material.tabs.TabLayout;

public final class ActivityBikeRentalTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NextBikeLoadingView activityBikeRentalTabsLoading;

  @NonNull
  public final TabLayout activityBikeRentalTabsTabLayout;

  @NonNull
  public final Toolbar activityBikeRentalTabsToolbar;

  @NonNull
  public final ViewPager activityBikeRentalTabsViewPager;

  /**
   * Private; bind passes the references in only after every lookup has returned non-null.
   */
  private ActivityBikeRentalTabsBinding(@NonNull LinearLayout rootView,
      @NonNull NextBikeLoadingView activityBikeRentalTabsLoading,
      @NonNull TabLayout activityBikeRentalTabsTabLayout,
      @NonNull Toolbar activityBikeRentalTabsToolbar,
      @NonNull ViewPager activityBikeRentalTabsViewPager) {
    this.rootView = rootView;
    this.activityBikeRentalTabsLoading = activityBikeRentalTabsLoading;
    this.activityBikeRentalTabsTabLayout = activityBikeRentalTabsTabLayout;
    this.activityBikeRentalTabsToolbar = activityBikeRentalTabsToolbar;
    this.activityBikeRentalTabsViewPager = activityBikeRentalTabsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBikeRentalTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attaching is used here. The caller is responsible for putting getRoot()
    // into the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeRentalTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so it returns the inflated root rather than the
    // parent. Attaching, when requested, is done afterwards with addView on parent, which then
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_bike_rental_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBikeRentalTabsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first records its id. A failed lookup breaks out of the block with id still
    // pointing at that view, so the error after the block names it. Views are checked in the order
    // loading, tab layout, toolbar, view pager.
    missingId: {
      id = R.id.activity_bike_rental_tabs_loading;
      NextBikeLoadingView activityBikeRentalTabsLoading = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeRentalTabsLoading == null) {
        break missingId;
      }

      id = R.id.activity_bike_rental_tabs_tab_layout;
      TabLayout activityBikeRentalTabsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeRentalTabsTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_bike_rental_tabs_toolbar;
      Toolbar activityBikeRentalTabsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeRentalTabsToolbar == null) {
        break missingId;
      }

      id = R.id.activity_bike_rental_tabs_view_pager;
      ViewPager activityBikeRentalTabsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeRentalTabsViewPager == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, as getRoot promises.
      return new ActivityBikeRentalTabsBinding((LinearLayout) rootView,
          activityBikeRentalTabsLoading, activityBikeRentalTabsTabLayout,
          activityBikeRentalTabsToolbar, activityBikeRentalTabsViewPager);
    }
    // Resolves the recorded id to its resource name, so the thrown NullPointerException states
    // which required view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
