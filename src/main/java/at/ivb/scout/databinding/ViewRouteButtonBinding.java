/*
 * Binds the background view and the auto-resizing text of the view_route_button layout. inflate
 * attaches the layout to a parent and binds that parent. bind throws an exception naming the first
 * of the two ids it cannot find, and otherwise returns a fully filled instance.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.zenvavo.common.view.AutoResizeTextView;

public final class ViewRouteButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View filterButtonBackground;

  /**
   * The found view is cast to AutoResizeTextView on assignment, so a mismatched layout class fails
   * there rather than at the null check.
   */
  @NonNull
  public final AutoResizeTextView filterButtonText;

  private ViewRouteButtonBinding(@NonNull View rootView, @NonNull View filterButtonBackground,
      @NonNull AutoResizeTextView filterButtonText) {
    this.rootView = rootView;
    this.filterButtonBackground = filterButtonBackground;
    this.filterButtonText = filterButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with its argument name before inflating, since @NonNull gives no
    // runtime check.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent makes parent the search root and the value returned by getRoot.
    inflater.inflate(R.layout.view_route_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRouteButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.filter_button_background;
      View filterButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonBackground == null) {
        break missingId;
      }

      // Checked only after the background was found. If both are missing, filter_button_background
      // is the one reported.
      id = R.id.filter_button_text;
      AutoResizeTextView filterButtonText = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonText == null) {
        break missingId;
      }

      return new ViewRouteButtonBinding(rootView, filterButtonBackground, filterButtonText);
    }
    // Builds the error message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
