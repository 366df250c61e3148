/*
 * Binds the web view screen layout: a LinearLayout root holding a content FrameLayout and a
 * Toolbar. Both inflate methods inflate the layout detached, optionally add it to the parent, and
 * pass the root to bind. bind finds the two children in order, content first, and throws with the
 * name of the first absent id. Otherwise it returns a binding whose final fields keep those two
 * views.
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

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityWebViewContent;

  @NonNull
  public final Toolbar activityWebViewToolbar;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityWebViewContent, @NonNull Toolbar activityWebViewToolbar) {
    this.rootView = rootView;
    this.activityWebViewContent = activityWebViewContent;
    this.activityWebViewToolbar = activityWebViewToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller decides
    // where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so a non-null parent is required only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both children are absent, the message names activity_web_view_content, because it is
    // checked first and breaks before the toolbar lookup runs.
    missingId: {
      id = R.id.activity_web_view_content;
      FrameLayout activityWebViewContent = ViewBindings.findChildViewById(rootView, id);
      if (activityWebViewContent == null) {
        break missingId;
      }

      id = R.id.activity_web_view_toolbar;
      Toolbar activityWebViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityWebViewToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityWebViewBinding((LinearLayout) rootView, activityWebViewContent,
          activityWebViewToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
