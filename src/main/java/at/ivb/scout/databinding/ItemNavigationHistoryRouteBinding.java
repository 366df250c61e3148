/*
 * Gives typed access to the five child views of the navigation-history route row. Inflating the
 * row layout and looking up its children are split the same way: inflate builds the tree and hands
 * the root to bind. bind resolves every child by id and fails with the first missing id. The
 * holder is built only once all lookups succeed, and its final fields never change afterwards.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ItemNavigationHistoryRouteBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type before constructing the
   * holder.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView navAIcon;

  @NonNull
  public final ImageView navBIcon;

  @NonNull
  public final TextView navigationHistoryRouteDestination;

  @NonNull
  public final TextView navigationHistoryRouteOrigin;

  /**
   * Declared as plain View, so the lookup for R.id.view accepts a child of any widget class that
   * carries that id.
   */
  @NonNull
  public final View view;

  private ItemNavigationHistoryRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView navAIcon, @NonNull ImageView navBIcon,
      @NonNull TextView navigationHistoryRouteDestination,
      @NonNull TextView navigationHistoryRouteOrigin, @NonNull View view) {
    this.rootView = rootView;
    this.navAIcon = navAIcon;
    this.navBIcon = navBIcon;
    this.navigationHistoryRouteDestination = navigationHistoryRouteDestination;
    this.navigationHistoryRouteOrigin = navigationHistoryRouteOrigin;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationHistoryRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationHistoryRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent but not attaching lets the root get layout params matching
    // parent, whether or not it is added afterwards.
    View root = inflater.inflate(R.layout.item_navigation_history_route, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationHistoryRouteBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Order of checks: nav_a_icon, nav_b_icon, destination, origin, view. If only R.id.view is
      // missing, the four earlier lookups all succeed first, and the message then names view.
      id = R.id.nav_a_icon;
      ImageView navAIcon = ViewBindings.findChildViewById(rootView, id);
      if (navAIcon == null) {
        break missingId;
      }

      id = R.id.nav_b_icon;
      ImageView navBIcon = ViewBindings.findChildViewById(rootView, id);
      if (navBIcon == null) {
        break missingId;
      }

      id = R.id.navigation_history_route_destination;
      TextView navigationHistoryRouteDestination = ViewBindings.findChildViewById(rootView, id);
      if (navigationHistoryRouteDestination == null) {
        break missingId;
      }

      id = R.id.navigation_history_route_origin;
      TextView navigationHistoryRouteOrigin = ViewBindings.findChildViewById(rootView, id);
      if (navigationHistoryRouteOrigin == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails here with a
      // ClassCastException after every child was found.
      return new ItemNavigationHistoryRouteBinding((ConstraintLayout) rootView, navAIcon, navBIcon,
          navigationHistoryRouteDestination, navigationHistoryRouteOrigin, view);
    }
    // id holds the id of the lookup that returned null, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
