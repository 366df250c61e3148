/*
 * Binds the stop-selection layout, a LinearLayout root holding a map view, a place-select button
 * and three stop buttons. inflate creates the view tree and hands it to bind. bind checks each
 * child by id, in the order the fields are declared. The first absent id stops the checks and
 * becomes the subject of a NullPointerException. When every view is found, one immutable holder
 * keeps all six references for the life of that tree.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.google.android.gms.maps.MapView;

/**
 * A view binding class for the layout {@code fragment_my_stop_selection.xml}.
 */
public final class FragmentMyStopSelectionBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with ID {@code fragment_stop_selection_map}.
   */
  @NonNull
  public final MapView fragmentStopSelectionMap;

  /**
   * The view with ID {@code fragment_stop_selection_place_select}.
   */
  @NonNull
  public final Button fragmentStopSelectionPlaceSelect;

  /**
   * The view with ID {@code fragment_stop_selection_stop_1}.
   */
  @NonNull
  public final Button fragmentStopSelectionStop1;

  /**
   * The view with ID {@code fragment_stop_selection_stop_2}.
   */
  @NonNull
  public final Button fragmentStopSelectionStop2;

  /**
   * The view with ID {@code fragment_stop_selection_stop_3}.
   */
  @NonNull
  public final Button fragmentStopSelectionStop3;

  /**
   * Private; bind is the only caller and passes views it has already checked against null.
   */
  private FragmentMyStopSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull MapView fragmentStopSelectionMap,
      @NonNull Button fragmentStopSelectionPlaceSelect,
      @NonNull Button fragmentStopSelectionStop1, @NonNull Button fragmentStopSelectionStop2,
      @NonNull Button fragmentStopSelectionStop3) {
    this.rootView = rootView;
    this.fragmentStopSelectionMap = fragmentStopSelectionMap;
    this.fragmentStopSelectionPlaceSelect = fragmentStopSelectionPlaceSelect;
    this.fragmentStopSelectionStop1 = fragmentStopSelectionStop1;
    this.fragmentStopSelectionStop2 = fragmentStopSelectionStop2;
    this.fragmentStopSelectionStop3 = fragmentStopSelectionStop3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyStopSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes do not produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyStopSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given. The parent still supplies
    // LayoutParams, while the returned view stays the layout root.
    View root = inflater.inflate(R.layout.fragment_my_stop_selection, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyStopSelectionBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.fragment_stop_selection_map;
      // The map view is only located here. Nothing in this class forwards lifecycle calls to it,
      // so the caller that owns the binding has to do that.
      MapView fragmentStopSelectionMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStopSelectionMap == null) {
        break missingId;
      }

      id = R.id.fragment_stop_selection_place_select;
      Button fragmentStopSelectionPlaceSelect = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStopSelectionPlaceSelect == null) {
        break missingId;
      }

      // The three stop buttons are checked in numeric order. If stop_2 and stop_3 are both absent,
      // the message names fragment_stop_selection_stop_2 and stop_3 is never checked.
      id = R.id.fragment_stop_selection_stop_1;
      Button fragmentStopSelectionStop1 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStopSelectionStop1 == null) {
        break missingId;
      }

      id = R.id.fragment_stop_selection_stop_2;
      Button fragmentStopSelectionStop2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStopSelectionStop2 == null) {
        break missingId;
      }

      id = R.id.fragment_stop_selection_stop_3;
      Button fragmentStopSelectionStop3 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStopSelectionStop3 == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type throws ClassCastException, not the
      // missing-view message.
      return new FragmentMyStopSelectionBinding((LinearLayout) rootView,
          fragmentStopSelectionMap, fragmentStopSelectionPlaceSelect, fragmentStopSelectionStop1,
          fragmentStopSelectionStop2, fragmentStopSelectionStop3);
    }
    // Converts the id recorded before the break into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
