/*
 * Gives typed access to the activity_route_detail layout, whose CoordinatorLayout root holds an
 * AppBarLayout, a CollapsingToolbarLayout and a Toolbar, an alert group (a RelativeLayout, an
 * icon, a title and a message LinearLayout), a DepartureView, a FloatingActionButton, a
 * NestedScrollView, a stop LinearLayout, a DropShadow and a BlankLoadingView. inflate produces the
 * tree and bind collects the fourteen references, thirteen by child lookup and the coordinator by
 * casting the root, failing with a NullPointerException that names the first missing id. Fields
 * are final and set once in the private constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.BlankLoadingView;
import at.ivb.scout.view.DepartureView;
import at.ivb.scout.view.DropShadow;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityRouteDetailBinding implements ViewBinding {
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
   * Same object as rootView and getRoot(): bind fills it by casting the root rather than by
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout lineDetailCoordinator;

  @NonNull
  public final DepartureView lineDetailCurrent;

  @NonNull
  public final FloatingActionButton lineDetailFavorite;

  @NonNull
  public final NestedScrollView lineDetailScrollContainer;

  @NonNull
  public final LinearLayout lineDetailStopContainer;

  @NonNull
  public final Toolbar lineDetailToolbar;

  @NonNull
  public final BlankLoadingView load;

  /**
   * Private; bind passes the root twice, as rootView and as lineDetailCoordinator.
   */
  private ActivityRouteDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DropShadow dropshadow, @NonNull RelativeLayout lineDetailAlert,
      @NonNull ImageView lineDetailAlertIcon,
      @NonNull LinearLayout lineDetailAlertMessageContainer,
      @NonNull TextView lineDetailAlertTitle, @NonNull AppBarLayout lineDetailAppbar,
      @NonNull CollapsingToolbarLayout lineDetailCollapsingToolbar,
      @NonNull CoordinatorLayout lineDetailCoordinator,
      @NonNull DepartureView lineDetailCurrent,
      @NonNull FloatingActionButton lineDetailFavorite,
      @NonNull NestedScrollView lineDetailScrollContainer,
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
    this.lineDetailScrollContainer = lineDetailScrollContainer;
    this.lineDetailStopContainer = lineDetailStopContainer;
    this.lineDetailToolbar = lineDetailToolbar;
    this.load = load;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root receives no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the parent only supplies layout parameters, then adds the root
   * with addView when attachToParent is set; that call needs a non-null parent.
   */
  @NonNull
  public static ActivityRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_route_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups follow field order and each assigns id first, so the reported id is the earliest
    // missing one; with both line_detail_alert_icon and load absent, line_detail_alert_icon is
    // named.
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

      // The coordinator is the root view itself, and ViewBindings.findChildViewById searches only
      // below the root, so it is taken by cast. If the root is not a CoordinatorLayout this throws
      // ClassCastException before the remaining lookups run, so a later missing child would not be
      // reported.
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

      // This binding requires the scroll container; ActivityRouteDetailSingleBinding has no such
      // lookup, so a layout without it fails only here.
      id = R.id.line_detail_scroll_container;
      NestedScrollView lineDetailScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailScrollContainer == null) {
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

      // The same root fills both rootView and lineDetailCoordinator, so the two fields always
      // refer to one view.
      return new ActivityRouteDetailBinding((CoordinatorLayout) rootView, dropshadow,
          lineDetailAlert, lineDetailAlertIcon, lineDetailAlertMessageContainer,
          lineDetailAlertTitle, lineDetailAppbar, lineDetailCollapsingToolbar,
          lineDetailCoordinator, lineDetailCurrent, lineDetailFavorite, lineDetailScrollContainer,
          lineDetailStopContainer, lineDetailToolbar, load);
    }
    // getResourceName resolves the int id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
