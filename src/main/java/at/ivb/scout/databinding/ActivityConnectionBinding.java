/*
 * Binds the activity_connection layout, whose root is a CoordinatorLayout. bind looks up eight
 * child views by id: the app bar, two TextViews, a ConstraintLayout, a RecyclerView, two
 * ImageViews and a toolbar. It then passes them, with the cast root, to the private constructor.
 * Fields are final and set once. bind either returns a binding with every field non-null or
 * throws, naming the first id it could not find.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityConnectionBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind gets it by casting, so the view handed to bind must be a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TextView connectionDestination;

  @NonNull
  public final ConstraintLayout connectionIndicator;

  /**
   * Only referenced here; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView connectionList;

  @NonNull
  public final TextView connectionOrigin;

  @NonNull
  public final ImageView navAIcon;

  @NonNull
  public final ImageView navBIcon;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after each argument has passed its null check.
   */
  private ActivityConnectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull TextView connectionDestination,
      @NonNull ConstraintLayout connectionIndicator, @NonNull RecyclerView connectionList,
      @NonNull TextView connectionOrigin, @NonNull ImageView navAIcon,
      @NonNull ImageView navBIcon, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.connectionDestination = connectionDestination;
    this.connectionIndicator = connectionIndicator;
    this.connectionList = connectionList;
    this.connectionOrigin = connectionOrigin;
    this.navAIcon = navAIcon;
    this.navBIcon = navBIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root unattached, so root attributes that need a
    // parent's layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attaching is requested; the explicit addView below does the
    // attaching, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.activity_connection, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The order matters only for the error message. If both connection_list and toolbar were
      // absent, id would still hold R.id.connection_list when the block exits, because lookups
      // stop at the first failure.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.connection_destination;
      TextView connectionDestination = ViewBindings.findChildViewById(rootView, id);
      if (connectionDestination == null) {
        break missingId;
      }

      id = R.id.connection_indicator;
      ConstraintLayout connectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionIndicator == null) {
        break missingId;
      }

      id = R.id.connection_list;
      RecyclerView connectionList = ViewBindings.findChildViewById(rootView, id);
      if (connectionList == null) {
        break missingId;
      }

      id = R.id.connection_origin;
      TextView connectionOrigin = ViewBindings.findChildViewById(rootView, id);
      if (connectionOrigin == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityConnectionBinding((CoordinatorLayout) rootView, appbarLayout,
          connectionDestination, connectionIndicator, connectionList, connectionOrigin, navAIcon,
          navBIcon, toolbar);
    }
    // Maps the int id back to its resource name so the exception identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
