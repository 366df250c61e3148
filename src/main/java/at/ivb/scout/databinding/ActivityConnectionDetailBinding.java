/*
 * Binds the activity_connection_detail layout. After inflation, bind finds the app bar, the
 * toolbar, a ConnectionView and a LinearLayout container by id. It uses the CoordinatorLayout root
 * itself for both rootView and lineDetailCoordinator. The binding is built only when all four
 * lookups succeed; otherwise bind throws with the name of the first missing id.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.ConnectionView;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityConnectionDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout connectionDetailAppbar;

  @NonNull
  public final Toolbar connectionDetailToolbar;

  /**
   * Typed as ConnectionView, so a view of a different class under this id makes bind fail with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConnectionView connectionDetailView;

  @NonNull
  public final LinearLayout detailContainer;

  /**
   * Holds the same object as rootView and getRoot, since bind assigns the cast root to both.
   */
  @NonNull
  public final CoordinatorLayout lineDetailCoordinator;

  private ActivityConnectionDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout connectionDetailAppbar, @NonNull Toolbar connectionDetailToolbar,
      @NonNull ConnectionView connectionDetailView, @NonNull LinearLayout detailContainer,
      @NonNull CoordinatorLayout lineDetailCoordinator) {
    this.rootView = rootView;
    this.connectionDetailAppbar = connectionDetailAppbar;
    this.connectionDetailToolbar = connectionDetailToolbar;
    this.connectionDetailView = connectionDetailView;
    this.detailContainer = detailContainer;
    this.lineDetailCoordinator = lineDetailCoordinator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If given, parent supplies layout params only; attaching is a separate step below.
    View root = inflater.inflate(R.layout.activity_connection_detail, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups stop at the first null. A layout missing both detail_container and the toolbar
      // therefore reports connection_detail_toolbar, which is checked earlier.
      id = R.id.connection_detail_appbar;
      AppBarLayout connectionDetailAppbar = ViewBindings.findChildViewById(rootView, id);
      if (connectionDetailAppbar == null) {
        break missingId;
      }

      id = R.id.connection_detail_toolbar;
      Toolbar connectionDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (connectionDetailToolbar == null) {
        break missingId;
      }

      id = R.id.connection_detail_view;
      ConnectionView connectionDetailView = ViewBindings.findChildViewById(rootView, id);
      if (connectionDetailView == null) {
        break missingId;
      }

      id = R.id.detail_container;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so this step cannot break out. The cast
      // requires the root to be a CoordinatorLayout.
      CoordinatorLayout lineDetailCoordinator = (CoordinatorLayout) rootView;

      return new ActivityConnectionDetailBinding((CoordinatorLayout) rootView,
          connectionDetailAppbar, connectionDetailToolbar, connectionDetailView, detailContainer,
          lineDetailCoordinator);
    }
    // Resolves the int id to a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
