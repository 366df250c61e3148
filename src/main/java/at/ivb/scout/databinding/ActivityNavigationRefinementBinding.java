/*
 * Gives typed access to the activity_navigation_refinement layout: a root RelativeLayout holding
 * an AppBarLayout, a Toolbar, two TextViews and a RecyclerView. Both inflate overloads end in
 * bind, which resolves the five children by id in a fixed order and returns a binding only if none
 * is missing; the first absent id is turned into a resource name and reported in a
 * NullPointerException. The fields are final and assigned once in the private constructor, so a
 * binding never changes which views it points to.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityNavigationRefinementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TextView refinementDirection;

  @NonNull
  public final RecyclerView refinementList;

  @NonNull
  public final TextView refinementQuery;

  @NonNull
  public final Toolbar refinementToolbar;

  /**
   * Private so that instances come only from bind, after each argument has been checked against
   * null.
   */
  private ActivityNavigationRefinementBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull TextView refinementDirection,
      @NonNull RecyclerView refinementList, @NonNull TextView refinementQuery,
      @NonNull Toolbar refinementToolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.refinementDirection = refinementDirection;
    this.refinementList = refinementList;
    this.refinementQuery = refinementQuery;
    this.refinementToolbar = refinementToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationRefinementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent only provides layout parameters; attaching, when
   * requested, is a separate addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityNavigationRefinementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_navigation_refinement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationRefinementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step stores the id before the lookup, so on a break id still holds the view that was
    // not found; with both TextViews missing, for example, refinement_direction is reported
    // because it is checked before refinement_query.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.refinement_direction;
      TextView refinementDirection = ViewBindings.findChildViewById(rootView, id);
      if (refinementDirection == null) {
        break missingId;
      }

      id = R.id.refinement_list;
      RecyclerView refinementList = ViewBindings.findChildViewById(rootView, id);
      if (refinementList == null) {
        break missingId;
      }

      id = R.id.refinement_query;
      TextView refinementQuery = ViewBindings.findChildViewById(rootView, id);
      if (refinementQuery == null) {
        break missingId;
      }

      id = R.id.refinement_toolbar;
      Toolbar refinementToolbar = ViewBindings.findChildViewById(rootView, id);
      if (refinementToolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ActivityNavigationRefinementBinding((RelativeLayout) rootView, appbarLayout,
          refinementDirection, refinementList, refinementQuery, refinementToolbar);
    }
    // getResourceName yields the package:type/entry form of the id, so the message names the view
    // instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
