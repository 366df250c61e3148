/*
 * Binds the view_route_filter layout: a horizontal scroll view, the LinearLayout container inside
 * it, and left and right indicator views. inflate attaches the layout to a parent and binds that
 * parent. bind checks the container, then the left indicator, the right indicator and finally the
 * scroll view, and throws an exception naming the first id missing in that order.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.ResponsiveHorizontalScrollView;

public final class ViewRouteFilterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout filterRouteContainer;

  /**
   * This and the right indicator are typed as plain View, so only the base View API is available
   * on them.
   */
  @NonNull
  public final View filterScrollIndicatorLeft;

  @NonNull
  public final View filterScrollIndicatorRight;

  /**
   * Found by id like the others; bind does not check that the container actually lies inside this
   * scroll view.
   */
  @NonNull
  public final ResponsiveHorizontalScrollView filterScrollView;

  private ViewRouteFilterBinding(@NonNull View rootView,
      @NonNull LinearLayout filterRouteContainer, @NonNull View filterScrollIndicatorLeft,
      @NonNull View filterScrollIndicatorRight,
      @NonNull ResponsiveHorizontalScrollView filterScrollView) {
    this.rootView = rootView;
    this.filterRouteContainer = filterRouteContainer;
    this.filterScrollIndicatorLeft = filterScrollIndicatorLeft;
    this.filterScrollIndicatorRight = filterScrollIndicatorRight;
    this.filterScrollView = filterScrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Needed because @NonNull does not prevent a null parent at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views are added to parent, and parent is then searched and kept as the root.
    inflater.inflate(R.layout.view_route_filter, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRouteFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The container is checked first, so if it and the scroll view were both absent, the message
      // would name filter_route_container.
      id = R.id.filter_route_container;
      LinearLayout filterRouteContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterRouteContainer == null) {
        break missingId;
      }

      id = R.id.filter_scroll_indicator_left;
      View filterScrollIndicatorLeft = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollIndicatorLeft == null) {
        break missingId;
      }

      id = R.id.filter_scroll_indicator_right;
      View filterScrollIndicatorRight = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollIndicatorRight == null) {
        break missingId;
      }

      // The result is cast to ResponsiveHorizontalScrollView on assignment, so a different class
      // in the layout fails here with a ClassCastException.
      id = R.id.filter_scroll_view;
      ResponsiveHorizontalScrollView filterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollView == null) {
        break missingId;
      }

      return new ViewRouteFilterBinding(rootView, filterRouteContainer, filterScrollIndicatorLeft,
          filterScrollIndicatorRight, filterScrollView);
    }
    // Only the break statements lead here, each one leaving id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
