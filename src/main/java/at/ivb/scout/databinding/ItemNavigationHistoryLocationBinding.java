/*
 * Gives typed access to the four child views of the navigation-history location row, so callers
 * use fields instead of repeated id lookups. Both inflate overloads turn the row layout into a
 * view tree and pass its root to bind. bind finds each required child by id and builds the holder
 * only when every one is present. All fields are final and set once in the private constructor, so
 * a holder keeps pointing at the same views.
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

public final class ItemNavigationHistoryLocationBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the given root to that type; getRoot returns this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigationHistoryLocationDestination;

  @NonNull
  public final ImageView navigationHistoryLocationIcon;

  @NonNull
  public final TextView navigationHistoryLocationName;

  @NonNull
  public final ImageView navigationHistoryLocationOrigin;

  private ItemNavigationHistoryLocationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navigationHistoryLocationDestination,
      @NonNull ImageView navigationHistoryLocationIcon,
      @NonNull TextView navigationHistoryLocationName,
      @NonNull ImageView navigationHistoryLocationOrigin) {
    this.rootView = rootView;
    this.navigationHistoryLocationDestination = navigationHistoryLocationDestination;
    this.navigationHistoryLocationIcon = navigationHistoryLocationIcon;
    this.navigationHistoryLocationName = navigationHistoryLocationName;
    this.navigationHistoryLocationOrigin = navigationHistoryLocationOrigin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationHistoryLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_*
    // attributes are dropped and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationHistoryLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still gives the root layout params that suit parent,
    // while adding it to parent is left to the next step.
    View root = inflater.inflate(R.layout.item_navigation_history_location, parent, false);
    // attachToParent true needs a non-null parent; with null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationHistoryLocationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order: destination, icon, name, origin. If both the icon and the
      // origin are missing, the exception names only the icon, because it is checked first.
      id = R.id.navigation_history_location_destination;
      ImageView navigationHistoryLocationDestination = ViewBindings.findChildViewById(rootView, id);
      if (navigationHistoryLocationDestination == null) {
        break missingId;
      }

      id = R.id.navigation_history_location_icon;
      ImageView navigationHistoryLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationHistoryLocationIcon == null) {
        break missingId;
      }

      id = R.id.navigation_history_location_name;
      TextView navigationHistoryLocationName = ViewBindings.findChildViewById(rootView, id);
      if (navigationHistoryLocationName == null) {
        break missingId;
      }

      id = R.id.navigation_history_location_origin;
      ImageView navigationHistoryLocationOrigin = ViewBindings.findChildViewById(rootView, id);
      if (navigationHistoryLocationOrigin == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view. The root must be a LinearLayout, or this
      // cast throws a ClassCastException instead of the missing-view error.
      return new ItemNavigationHistoryLocationBinding((LinearLayout) rootView,
          navigationHistoryLocationDestination, navigationHistoryLocationIcon,
          navigationHistoryLocationName, navigationHistoryLocationOrigin);
    }
    // Reached only through a break, where id still holds the id that failed. If the name view is
    // missing, getResourceName yields text of the form
    // "package:id/navigation_history_location_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
