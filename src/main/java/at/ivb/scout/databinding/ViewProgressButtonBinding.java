/*
 * Binds the two children of the view_progress_button layout, a Button and a ProgressBar. inflate
 * attaches the layout to a parent and then binds that parent. bind returns an instance only after
 * both lookups succeed, and otherwise throws an exception naming the missing id.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewProgressButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button progressButtonButton;

  @NonNull
  public final ProgressBar progressButtonProgress;

  private ViewProgressButtonBinding(@NonNull View rootView, @NonNull Button progressButtonButton,
      @NonNull ProgressBar progressButtonProgress) {
    this.rootView = rootView;
    this.progressButtonButton = progressButtonButton;
    this.progressButtonProgress = progressButtonProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the argument name if parent is null, because @NonNull is not checked at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the layout is attached to parent, getRoot of the result returns parent itself.
    inflater.inflate(R.layout.view_progress_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewProgressButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.progress_button_button;
      Button progressButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonButton == null) {
        break missingId;
      }

      // This lookup runs only after the button was found. If both views are missing, only
      // progress_button_button is reported.
      id = R.id.progress_button_progress;
      ProgressBar progressButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonProgress == null) {
        break missingId;
      }

      // Both fields are known to be non-null here, because each null result has already broken out
      // of the block.
      return new ViewProgressButtonBinding(rootView, progressButtonButton, progressButtonProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
