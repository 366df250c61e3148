/*
 * Gives typed access to the four text views of a row listing a bike held by the user: number,
 * rent, code and time. inflate builds the row and passes its root to bind. bind looks up each
 * child by id and builds the holder only when all four exist.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ListItemMybikeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound through R.id.list_item_bike_number, the same id ListItemBikeBinding uses for its field
   * of the same name.
   */
  @NonNull
  public final TextView listItemBikeNumber;

  @NonNull
  public final TextView listItemBikeRent;

  @NonNull
  public final TextView listItemMybikeCode;

  @NonNull
  public final TextView listItemMybikeTime;

  private ListItemMybikeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemBikeNumber, @NonNull TextView listItemBikeRent,
      @NonNull TextView listItemMybikeCode, @NonNull TextView listItemMybikeTime) {
    this.rootView = rootView;
    this.listItemBikeNumber = listItemBikeNumber;
    this.listItemBikeRent = listItemBikeRent;
    this.listItemMybikeCode = listItemMybikeCode;
    this.listItemMybikeTime = listItemMybikeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMybikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMybikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attaching depends on the flag below.
    View root = inflater.inflate(R.layout.list_item_mybike, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMybikeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run number, rent, code, time. When rent and time are both missing, the message
      // names list_item_bike_rent.
      id = R.id.list_item_bike_number;
      TextView listItemBikeNumber = ViewBindings.findChildViewById(rootView, id);
      if (listItemBikeNumber == null) {
        break missingId;
      }

      id = R.id.list_item_bike_rent;
      TextView listItemBikeRent = ViewBindings.findChildViewById(rootView, id);
      if (listItemBikeRent == null) {
        break missingId;
      }

      id = R.id.list_item_mybike_code;
      TextView listItemMybikeCode = ViewBindings.findChildViewById(rootView, id);
      if (listItemMybikeCode == null) {
        break missingId;
      }

      id = R.id.list_item_mybike_time;
      TextView listItemMybikeTime = ViewBindings.findChildViewById(rootView, id);
      if (listItemMybikeTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after all four
      // lookups succeeded.
      return new ListItemMybikeBinding((LinearLayout) rootView, listItemBikeNumber,
          listItemBikeRent, listItemMybikeCode, listItemMybikeTime);
    }
    // id holds the id of the failed lookup; getResourceName converts it into the name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
