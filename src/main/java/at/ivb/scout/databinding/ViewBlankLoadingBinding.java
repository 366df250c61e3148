/*
 * Binds a layout that is inflated straight into a parent supplied by the caller. The parent itself
 * becomes the binding's root, and the progress bar and loading view are found among its children.
 * There is no detached inflate variant, so a parent is required.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewBlankLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final View loadingView;

  private ViewBlankLoadingBinding(@NonNull View rootView, @NonNull ProgressBar loadingProgress,
      @NonNull View loadingView) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBlankLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the message "parent" before any inflation, because parent is both the inflation
    // target and the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind receives
    // parent rather than the view returned here.
    inflater.inflate(R.layout.view_blank_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBlankLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If parent already holds views with these ids, for example from an earlier inflation, these
      // lookups may return those views instead of the newly inflated ones.
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ViewBlankLoadingBinding(rootView, loadingProgress, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
