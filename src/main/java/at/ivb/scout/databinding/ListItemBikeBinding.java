/*
 * Gives typed access to the number and rent text views of a bike list row. inflate builds the row
 * layout and passes the root to bind. bind checks that both children exist before creating the
 * holder.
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

public final class ListItemBikeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemBikeNumber;

  @NonNull
  public final TextView listItemBikeRent;

  private ListItemBikeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemBikeNumber, @NonNull TextView listItemBikeRent) {
    this.rootView = rootView;
    this.listItemBikeNumber = listItemBikeNumber;
    this.listItemBikeRent = listItemBikeRent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.list_item_bike, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBikeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The number is checked before the rent, so when both are missing the message names
      // list_item_bike_number.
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

      // The root must be a LinearLayout; otherwise this cast throws a ClassCastException even
      // though both text views were found.
      return new ListItemBikeBinding((LinearLayout) rootView, listItemBikeNumber, listItemBikeRent);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into the readable
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
