/*
 * Gives typed access to the bike distance-stop row, whose root RelativeLayout is exposed both as
 * the root and as the container field. inflate produces the layout and passes it to bind. bind
 * casts the root first, then looks up the distance and text views by id. The holder exists only
 * when both text views are present.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ListItemBikeDistanceStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the one cast root for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout listItemBikeDistanceStopContainer;

  @NonNull
  public final TextView listItemBikeDistanceStopDistance;

  @NonNull
  public final TextView listItemBikeDistanceStopText;

  private ListItemBikeDistanceStopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listItemBikeDistanceStopContainer,
      @NonNull TextView listItemBikeDistanceStopDistance,
      @NonNull TextView listItemBikeDistanceStopText) {
    this.rootView = rootView;
    this.listItemBikeDistanceStopContainer = listItemBikeDistanceStopContainer;
    this.listItemBikeDistanceStopDistance = listItemBikeDistanceStopDistance;
    this.listItemBikeDistanceStopText = listItemBikeDistanceStopText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBikeDistanceStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBikeDistanceStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params for parent; attaching is
    // decided in the next step.
    View root = inflater.inflate(R.layout.list_item_bike_distance_stop, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBikeDistanceStopBinding bind(@NonNull View rootView) {
    // The root view doubles as the container; each missing child breaks out with its id.
    RelativeLayout listItemBikeDistanceStopContainer =
        (RelativeLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a RelativeLayout fails with a
    // ClassCastException even when both text views exist.
    int id;
    missingId: {
      // Distance is checked before text, so when both are missing the error names
      // list_item_bike_distance_stop_distance.
      id = R.id.list_item_bike_distance_stop_distance;
      TextView listItemBikeDistanceStopDistance = ViewBindings.findChildViewById(rootView, id);
      if (listItemBikeDistanceStopDistance == null) {
        break missingId;
      }

      id = R.id.list_item_bike_distance_stop_text;
      TextView listItemBikeDistanceStopText = ViewBindings.findChildViewById(rootView, id);
      if (listItemBikeDistanceStopText == null) {
        break missingId;
      }

      // The root and the container argument are one object, so changes made through either field
      // affect the same view.
      return new ListItemBikeDistanceStopBinding((RelativeLayout) rootView,
          listItemBikeDistanceStopContainer, listItemBikeDistanceStopDistance,
          listItemBikeDistanceStopText);
    }
    // Reached only through a break; id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
