/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to typed fields for the app bar,
 * bottom navigation, container, content coordinator, navigation view and toolbar. inflate produces
 * the tree, and bind resolves these views by id in a fixed order. The binding is constructed only
 * when all six are present. The root appears twice: as the private rootView behind getRoot and as
 * the public drawerLayout field.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as the root; bind casts rootView into it rather than searching by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppBarLayout mainAppbarLayout;

  @NonNull
  public final BottomNavigationView mainBottomNavigation;

  @NonNull
  public final FrameLayout mainContainer;

  /**
   * A descendant CoordinatorLayout found by id, separate from the DrawerLayout root.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final NavigationView mainNavigationView;

  @NonNull
  public final Toolbar mainToolbar;

  /**
   * Private: bind is the only caller, and it passes only non-null views.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull AppBarLayout mainAppbarLayout,
      @NonNull BottomNavigationView mainBottomNavigation, @NonNull FrameLayout mainContainer,
      @NonNull CoordinatorLayout mainContent, @NonNull NavigationView mainNavigationView,
      @NonNull Toolbar mainToolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainAppbarLayout = mainAppbarLayout;
    this.mainBottomNavigation = mainBottomNavigation;
    this.mainContainer = mainContainer;
    this.mainContent = mainContent;
    this.mainNavigationView = mainNavigationView;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so parent only decides the root's layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Runs before any id is assigned and cannot break out of the block, but it throws
      // ClassCastException if the root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Checked in this order. With main_container and main_toolbar both absent, id still holds
      // R.id.main_container when the block exits, so that is the id reported.
      id = R.id.main_appbar_layout;
      AppBarLayout mainAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarLayout == null) {
        break missingId;
      }

      id = R.id.main_bottom_navigation;
      BottomNavigationView mainBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavigation == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.main_navigation_view;
      NavigationView mainNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigationView == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, mainAppbarLayout,
          mainBottomNavigation, mainContainer, mainContent, mainNavigationView, mainToolbar);
    }
    // Converts the id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
