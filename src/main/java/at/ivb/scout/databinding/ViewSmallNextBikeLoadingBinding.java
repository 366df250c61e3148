/*
 * Binds the single progress-text view of the small bike loading layout: inflate() adds that
 * layout's content to the given parent, and bind() then finds the text view inside it, throwing
 * with the resource name if it is absent.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewSmallNextBikeLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView viewNextBikeProgressText;

  private ViewSmallNextBikeLoadingBinding(@NonNull View rootView,
      @NonNull TextView viewNextBikeProgressText) {
    this.rootView = rootView;
    this.viewNextBikeProgressText = viewNextBikeProgressText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmallNextBikeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_small_next_bike_loading, parent);
    // The binding's root is parent itself, because the inflated content was added into it rather
    // than returned as a separate view.
    return bind(parent);
  }

  @NonNull
  public static ViewSmallNextBikeLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_next_bike_progress_text;
      TextView viewNextBikeProgressText = ViewBindings.findChildViewById(rootView, id);
      if (viewNextBikeProgressText == null) {
        break missingId;
      }

      return new ViewSmallNextBikeLoadingBinding(rootView, viewNextBikeProgressText);
    }
    // Reached only after the break, where id still holds the text view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
