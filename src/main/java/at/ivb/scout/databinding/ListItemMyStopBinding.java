/*
 * Gives typed access to the eight child views of the saved-stop card: title, departure container,
 * drag, edit and error icons, no-departures text and progress bar. inflate builds the card layout
 * and passes its CardView root to bind. bind resolves each child by id in a fixed order and stops
 * at the first one missing. The holder is constructed only when all eight are found. Its final
 * fields keep the same view references for the holder's lifetime.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ListItemMyStopBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that type; getRoot returns this object.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Found under the generic id R.id.container. findChildViewById searches below the root and skips
   * the root itself, so the CardView cannot satisfy this id even if it carried it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout listItemMyStopDepartureContainer;

  @NonNull
  public final ImageView listItemMyStopDrag;

  @NonNull
  public final ImageView listItemMyStopEdit;

  @NonNull
  public final ImageView listItemMyStopError;

  @NonNull
  public final TextView listItemMyStopNoDepartures;

  @NonNull
  public final ProgressBar listItemMyStopProgress;

  @NonNull
  public final TextView listItemMyStopTitle;

  private ListItemMyStopBinding(@NonNull CardView rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout listItemMyStopDepartureContainer,
      @NonNull ImageView listItemMyStopDrag, @NonNull ImageView listItemMyStopEdit,
      @NonNull ImageView listItemMyStopError, @NonNull TextView listItemMyStopNoDepartures,
      @NonNull ProgressBar listItemMyStopProgress, @NonNull TextView listItemMyStopTitle) {
    this.rootView = rootView;
    this.container = container;
    this.listItemMyStopDepartureContainer = listItemMyStopDepartureContainer;
    this.listItemMyStopDrag = listItemMyStopDrag;
    this.listItemMyStopEdit = listItemMyStopEdit;
    this.listItemMyStopError = listItemMyStopError;
    this.listItemMyStopNoDepartures = listItemMyStopNoDepartures;
    this.listItemMyStopProgress = listItemMyStopProgress;
    this.listItemMyStopTitle = listItemMyStopTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the card layout params suited to parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.list_item_my_stop, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyStopBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups go container, departure container, drag, edit, error, no-departures, progress,
      // title. If both progress and title are missing, the exception names
      // list_item_my_stop_progress, because it comes first.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.list_item_my_stop_departure_container;
      LinearLayout listItemMyStopDepartureContainer = ViewBindings.findChildViewById(rootView, id);
      if (listItemMyStopDepartureContainer == null) {
        break missingId;
      }

      id = R.id.list_item_my_stop_drag;
      ImageView listItemMyStopDrag = ViewBindings.findChildViewById(rootView, id);
      if (listItemMyStopDrag == null) {
        break missingId;
      }

      id = R.id.list_item_my_stop_edit;
      ImageView listItemMyStopEdit = ViewBindings.findChildViewById(rootView, id);
      if (listItemMyStopEdit == null) {
        break missingId;
      }

      id = R.id.list_item_my_stop_error;
      ImageView listItemMyStopError = ViewBindings.findChildViewById(rootView, id);
      if (listItemMyStopError == null) {
        break missingId;
      }

      id = R.id.list_item_my_stop_no_departures;
      TextView listItemMyStopNoDepartures = ViewBindings.findChildViewById(rootView, id);
      if (listItemMyStopNoDepartures == null) {
        break missingId;
      }

      id = R.id.list_item_my_stop_progress;
      // Typed as ProgressBar. A view with this id but of another widget class is not reported as
      // missing; it fails later with a ClassCastException at the assignment.
      ProgressBar listItemMyStopProgress = ViewBindings.findChildViewById(rootView, id);
      if (listItemMyStopProgress == null) {
        break missingId;
      }

      id = R.id.list_item_my_stop_title;
      TextView listItemMyStopTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemMyStopTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a CardView makes this
      // cast throw a ClassCastException.
      return new ListItemMyStopBinding((CardView) rootView, container,
          listItemMyStopDepartureContainer, listItemMyStopDrag, listItemMyStopEdit,
          listItemMyStopError, listItemMyStopNoDepartures, listItemMyStopProgress,
          listItemMyStopTitle);
    }
    // id was reassigned before every lookup, so here it names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
