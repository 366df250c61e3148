/*
 * Gives typed access to the views of the activity_my_stop_selection layout: a root LinearLayout, a
 * FrameLayout container and a Toolbar. inflate builds the view tree and hands it to bind, which
 * looks up each child by id and constructs the binding only when every one is found; otherwise it
 * throws a NullPointerException naming the first missing id. All references sit in final fields
 * set once by the private constructor.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ActivityMyStopSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityMyStopSelectionContainer;

  @NonNull
  public final Toolbar activityMyStopSelectionToolbar;

  private ActivityMyStopSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityMyStopSelectionContainer,
      @NonNull Toolbar activityMyStopSelectionToolbar) {
    this.rootView = rootView;
    this.activityMyStopSelectionContainer = activityMyStopSelectionContainer;
    this.activityMyStopSelectionToolbar = activityMyStopSelectionToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyStopSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to the inflater with attach set to false, so the parent only supplies layout
   * parameters, then attaches with addView if asked; attachToParent true with a null parent makes
   * addView throw NullPointerException.
   */
  @NonNull
  public static ActivityMyStopSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_stop_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyStopSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order, so if both children are missing the container's id is the one
    // reported.
    missingId: {
      id = R.id.activity_my_stop_selection_container;
      FrameLayout activityMyStopSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityMyStopSelectionContainer == null) {
        break missingId;
      }

      id = R.id.activity_my_stop_selection_toolbar;
      Toolbar activityMyStopSelectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityMyStopSelectionToolbar == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ActivityMyStopSelectionBinding((LinearLayout) rootView,
          activityMyStopSelectionContainer, activityMyStopSelectionToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
