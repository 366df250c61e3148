/*
 * Binds the splash layout, a RelativeLayout root with one progress bar, resolving it in bind after
 * either inflate method or from an existing root. Only the progress bar is searched for. The
 * splashRoot field is the root itself, so it and getRoot return the same object, and that object
 * cannot be reported missing.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar splashProgress;

  @NonNull
  public final RelativeLayout splashRoot;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar splashProgress, @NonNull RelativeLayout splashRoot) {
    this.rootView = rootView;
    this.splashProgress = splashProgress;
    this.splashRoot = splashRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params because the inflater never attaches; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.splash_progress;
      ProgressBar splashProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      // No lookup here: the root view is reused under this name, so no id is checked for it and id
      // keeps its last value.
      RelativeLayout splashRoot = (RelativeLayout) rootView;

      return new ActivitySplashBinding((RelativeLayout) rootView, splashProgress, splashRoot);
    }
    // The only id that can reach this point is splash_progress, since it is the single view looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
