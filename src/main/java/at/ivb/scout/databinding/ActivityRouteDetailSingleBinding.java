/*
 * Gives typed access to the activity_route_detail_single layout, with the same views and checks as
 * ActivityRouteDetailBinding except that there is no NestedScrollView field or lookup. Its
 * CoordinatorLayout root holds app bar, toolbar, alert, departure, favorite button, stop
 * container, drop shadow and loading views. inflate produces the tree and bind gathers thirteen
 * references, twelve by child lookup and the coordinator by casting the root, throwing a
 * NullPointerException with the first missing id's name if any lookup returns null. Fields are
 * final and set once by the private constructor.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.BlankLoadingView;
import at.ivb.scout.view.DepartureView;
import at.ivb.scout.view.DropShadow;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityRouteDetailSingleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DropShadow dropshadow;

  @NonNull
  public final RelativeLayout lineDetailAlert;

  @NonNull
  public final ImageView lineDetailAlertIcon;

  @NonNull
  public final LinearLayout lineDetailAlertMessageContainer;

  @NonNull
  public final TextView lineDetailAlertTitle;

  @NonNull
  public final AppBarLayout lineDetailAppbar;

  @NonNull
  public final CollapsingToolbarLayout lineDetailCollapsingToolbar;

  /**
   * Same object as rootView and getRoot(), because bind assigns it from the cast root rather than
   * looking it up.
   */
  @NonNull
  public final CoordinatorLayout lineDetailCoordinator;

  @NonNull
  public final DepartureView lineDetailCurrent;

  @NonNull
  public final FloatingActionButton lineDetailFavorite;

  @NonNull
  public final LinearLayout lineDetailStopContainer;

  @NonNull
  public final Toolbar lineDetailToolbar;

  @NonNull
  public final BlankLoadingView load;

  /**
   * Private so that a binding is made only by bind, after every lookup has returned a view.
   */
  private ActivityRouteDetailSingleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DropShadow dropshadow, @NonNull RelativeLayout lineDetailAlert,
      @NonNull ImageView lineDetailAlertIcon,
      @NonNull LinearLayout lineDetailAlertMessageContainer,
      @NonNull TextView lineDetailAlertTitle, @NonNull AppBarLayout lineDetailAppbar,
      @NonNull CollapsingToolbarLayout lineDetailCollapsingToolbar,
      @NonNull CoordinatorLayout lineDetailCoordinator,
      @NonNull DepartureView lineDetailCurrent,
      @NonNull FloatingActionButton lineDetailFavorite,
      @NonNull LinearLayout lineDetailStopContainer, @NonNull Toolbar lineDetailToolbar,
      @NonNull BlankLoadingView load) {
    this.rootView = rootView;
    this.dropshadow = dropshadow;
    this.lineDetailAlert = lineDetailAlert;
    this.lineDetailAlertIcon = lineDetailAlertIcon;
    this.lineDetailAlertMessageContainer = lineDetailAlertMessageContainer;
    this.lineDetailAlertTitle = lineDetailAlertTitle;
    this.lineDetailAppbar = lineDetailAppbar;
    this.lineDetailCollapsingToolbar = lineDetailCollapsingToolbar;
    this.lineDetailCoordinator = lineDetailCoordinator;
    this.lineDetailCurrent = lineDetailCurrent;
    this.lineDetailFavorite = lineDetailFavorite;
    this.lineDetailStopContainer = lineDetailStopContainer;
    this.lineDetailToolbar = lineDetailToolbar;
    this.load = load;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteDetailSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only for layout parameters since attach is false; attaching
   * happens through addView when attachToParent is true, and a null parent then throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityRouteDetailSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_route_detail_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteDetailSingleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is set before each lookup and lookups follow field order, so the first missing view is
    // reported; if line_detail_current and line_detail_toolbar are both absent,
    // line_detail_current is named.
    missingId: {
      id = R.id.dropshadow;
      DropShadow dropshadow = ViewBindings.findChildViewById(rootView, id);
      if (dropshadow == null) {
        break missingId;
      }

      id = R.id.line_detail_alert;
      RelativeLayout lineDetailAlert = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailAlert == null) {
        break missingId;
      }

      id = R.id.line_detail_alert_icon;
      ImageView lineDetailAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailAlertIcon == null) {
        break missingId;
      }

      id = R.id.line_detail_alert_message_container;
      LinearLayout lineDetailAlertMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailAlertMessageContainer == null) {
        break missingId;
      }

      id = R.id.line_detail_alert_title;
      TextView lineDetailAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailAlertTitle == null) {
        break missingId;
      }

      id = R.id.line_detail_appbar;
      AppBarLayout lineDetailAppbar = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailAppbar == null) {
        break missingId;
      }

      id = R.id.line_detail_collapsing_toolbar;
      CollapsingToolbarLayout lineDetailCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailCollapsingToolbar == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, and the coordinator is the root itself,
      // so it is obtained by cast; a non-CoordinatorLayout root throws ClassCastException here,
      // before the remaining lookups, hiding any later missing child.
      CoordinatorLayout lineDetailCoordinator = (CoordinatorLayout) rootView;

      id = R.id.line_detail_current;
      DepartureView lineDetailCurrent = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailCurrent == null) {
        break missingId;
      }

      id = R.id.line_detail_favorite;
      FloatingActionButton lineDetailFavorite = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailFavorite == null) {
        break missingId;
      }

      id = R.id.line_detail_stop_container;
      LinearLayout lineDetailStopContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailStopContainer == null) {
        break missingId;
      }

      id = R.id.line_detail_toolbar;
      Toolbar lineDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailToolbar == null) {
        break missingId;
      }

      id = R.id.load;
      BlankLoadingView load = ViewBindings.findChildViewById(rootView, id);
      if (load == null) {
        break missingId;
      }

      // rootView and lineDetailCoordinator receive the same root, so both fields always refer to
      // one view.
      return new ActivityRouteDetailSingleBinding((CoordinatorLayout) rootView, dropshadow,
          lineDetailAlert, lineDetailAlertIcon, lineDetailAlertMessageContainer,
          lineDetailAlertTitle, lineDetailAppbar, lineDetailCollapsingToolbar,
          lineDetailCoordinator, lineDetailCurrent, lineDetailFavorite, lineDetailStopContainer,
          lineDetailToolbar, load);
    }
    // getResourceName gives the package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
