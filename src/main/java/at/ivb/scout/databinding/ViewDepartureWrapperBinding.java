/*
 * Binds the two required children of the departure wrapper layout, a divider view and a
 * DepartureView, to typed fields. inflate adds the layout's views directly into the given parent
 * and binds that parent as the root. bind works on any hierarchy that already contains both IDs
 * and throws naming the first one it cannot find.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.DepartureView;

public final class ViewDepartureWrapperBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View departurePagerListDivider;

  @NonNull
  public final DepartureView departureView;

  private ViewDepartureWrapperBinding(@NonNull View rootView,
      @NonNull View departurePagerListDivider, @NonNull DepartureView departureView) {
    this.rootView = rootView;
    this.departurePagerListDivider = departurePagerListDivider;
    this.departureView = departureView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDepartureWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime because @NonNull is not enforced, and the views must be added to parent
    // for bind(parent) to find them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_departure_wrapper, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDepartureWrapperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so when both views are absent the message names the divider.
      id = R.id.departure_pager_list_divider;
      View departurePagerListDivider = ViewBindings.findChildViewById(rootView, R.id.departure_pager_list_divider);
      if (departurePagerListDivider == null) {
        break missingId;
      }

      id = R.id.departure_view;
      DepartureView departureView = ViewBindings.findChildViewById(rootView, R.id.departure_view);
      if (departureView == null) {
        break missingId;
      }

      return new ViewDepartureWrapperBinding(rootView, departurePagerListDivider, departureView);
    }
    // The resource name of the failed ID becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
