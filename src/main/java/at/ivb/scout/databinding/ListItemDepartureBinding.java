/*
 * Wraps the departure row, whose root view is itself the DepartureListWrapper. No child lookups
 * run: inflate produces the root, and bind checks it for null and casts it. The root and the
 * slider field refer to the same object.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.ivb.scout.R;
import at.ivb.scout.view.DepartureListWrapper;

public final class ListItemDepartureBinding implements ViewBinding {
  @NonNull
  private final DepartureListWrapper rootView;

  @NonNull
  public final DepartureListWrapper listItemDepartureSlider;

  private ListItemDepartureBinding(@NonNull DepartureListWrapper rootView,
      @NonNull DepartureListWrapper listItemDepartureSlider) {
    this.rootView = rootView;
    this.listItemDepartureSlider = listItemDepartureSlider;
  }

  @Override
  @NonNull
  public DepartureListWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDepartureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDepartureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_departure, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDepartureBinding bind(@NonNull View rootView) {
    // A cast of null would succeed and leave both fields null. This check makes a null root fail
    // at once, with a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a DepartureListWrapper, or this cast throws a ClassCastException.
    DepartureListWrapper listItemDepartureSlider = (DepartureListWrapper) rootView;

    // The same object is passed twice, so rootView and listItemDepartureSlider are always
    // identical.
    return new ListItemDepartureBinding((DepartureListWrapper) rootView, listItemDepartureSlider);
  }
}
