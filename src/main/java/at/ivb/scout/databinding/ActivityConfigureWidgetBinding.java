/*
 * Binds the activity_configure_widget layout, whose root is a RelativeLayout, to typed fields.
 * inflate builds the tree, and bind looks up the container, toolbar and progress bar by id before
 * constructing the instance. The root is exposed twice, through getRoot and through splashRoot,
 * and both hold the same object. If a child is missing, bind throws instead of returning a partly
 * filled binding.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ActivityConfigureWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityConfigureWidgetContainer;

  @NonNull
  public final Toolbar activityConfigureWidgetToolbar;

  @NonNull
  public final ProgressBar splashProgress;

  /**
   * Same object as rootView. It is taken from the root itself rather than looked up by id, so it
   * can never be reported missing.
   */
  @NonNull
  public final RelativeLayout splashRoot;

  private ActivityConfigureWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityConfigureWidgetContainer,
      @NonNull Toolbar activityConfigureWidgetToolbar, @NonNull ProgressBar splashProgress,
      @NonNull RelativeLayout splashRoot) {
    this.rootView = rootView;
    this.activityConfigureWidgetContainer = activityConfigureWidgetContainer;
    this.activityConfigureWidgetToolbar = activityConfigureWidgetToolbar;
    this.splashProgress = splashProgress;
    this.splashRoot = splashRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigureWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigureWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so parent only shapes the root's layout params;
    // attaching happens below when requested.
    View root = inflater.inflate(R.layout.activity_configure_widget, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigureWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The three lookups run in this order, so the first absent id is the one reported.
      id = R.id.activity_configure_widget_container;
      FrameLayout activityConfigureWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityConfigureWidgetContainer == null) {
        break missingId;
      }

      id = R.id.activity_configure_widget_toolbar;
      Toolbar activityConfigureWidgetToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityConfigureWidgetToolbar == null) {
        break missingId;
      }

      id = R.id.splash_progress;
      ProgressBar splashProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      // The root is reused directly rather than searched for, so this step cannot break out of the
      // block. The cast requires the root to be a RelativeLayout.
      RelativeLayout splashRoot = (RelativeLayout) rootView;

      return new ActivityConfigureWidgetBinding((RelativeLayout) rootView,
          activityConfigureWidgetContainer, activityConfigureWidgetToolbar, splashProgress,
          splashRoot);
    }
    // Converts the int id to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
