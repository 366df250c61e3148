/*
 * Wraps the view_next_bike_loading layout, whose only required child is a progress text view.
 * inflate attaches the layout to a parent and binds that parent. bind fails with an exception
 * naming the id if that single view is absent.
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

public final class ViewNextBikeLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView viewNextBikeProgressText;

  private ViewNextBikeLoadingBinding(@NonNull View rootView,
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
  public static ViewNextBikeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against null at runtime, since the @NonNull annotation itself is not enforced.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views go into parent, and bind searches parent.
    inflater.inflate(R.layout.view_next_bike_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNextBikeLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // With only one lookup, any failure here always names view_next_bike_progress_text.
      id = R.id.view_next_bike_progress_text;
      TextView viewNextBikeProgressText = ViewBindings.findChildViewById(rootView, id);
      if (viewNextBikeProgressText == null) {
        break missingId;
      }

      return new ViewNextBikeLoadingBinding(rootView, viewNextBikeProgressText);
    }
    // Reached only through the break, after id has been set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
