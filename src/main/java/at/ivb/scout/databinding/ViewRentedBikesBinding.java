/*
 * Binds the view_rented_bikes layout: a title, a RecyclerView, a loading view and a divider. The
 * divider is not stored as a raw view; it is wrapped in its own ViewDividerBinding. inflate
 * attaches the layout to a parent and binds that parent. bind checks the ids in order, with the
 * divider's nested bind happening between the divider lookup and the loading view lookup.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.NextBikeLoadingView;

public final class ViewRentedBikesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Holds a nested binding rather than a View; the divider's own view is presumably reachable
   * through it, via its getRoot.
   */
  @NonNull
  public final ViewDividerBinding viewRentedBikesDivider;

  @NonNull
  public final NextBikeLoadingView viewRentedBikesLoading;

  @NonNull
  public final RecyclerView viewRentedBikesRecyclerview;

  @NonNull
  public final TextView viewRentedBikesTitle;

  private ViewRentedBikesBinding(@NonNull View rootView,
      @NonNull ViewDividerBinding viewRentedBikesDivider,
      @NonNull NextBikeLoadingView viewRentedBikesLoading,
      @NonNull RecyclerView viewRentedBikesRecyclerview,
      @NonNull TextView viewRentedBikesTitle) {
    this.rootView = rootView;
    this.viewRentedBikesDivider = viewRentedBikesDivider;
    this.viewRentedBikesLoading = viewRentedBikesLoading;
    this.viewRentedBikesRecyclerview = viewRentedBikesRecyclerview;
    this.viewRentedBikesTitle = viewRentedBikesTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRentedBikesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, because the @NonNull annotation does not reject null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent, and bind then searches parent.
    inflater.inflate(R.layout.view_rented_bikes, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRentedBikesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.view_rented_bikes_divider;
      // The divider's container is first found as a plain View and only then handed to the nested
      // bind.
      View viewRentedBikesDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewRentedBikesDivider == null) {
        break missingId;
      }
      // This runs before the remaining ids are checked, so anything the nested bind throws
      // surfaces ahead of a missing loading view, RecyclerView or title.
      ViewDividerBinding binding_viewRentedBikesDivider = ViewDividerBinding.bind(viewRentedBikesDivider);

      // If the loading view, RecyclerView and title were all missing, the message would name only
      // view_rented_bikes_loading, because it is checked first.
      id = R.id.view_rented_bikes_loading;
      NextBikeLoadingView viewRentedBikesLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewRentedBikesLoading == null) {
        break missingId;
      }

      id = R.id.view_rented_bikes_recyclerview;
      RecyclerView viewRentedBikesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (viewRentedBikesRecyclerview == null) {
        break missingId;
      }

      id = R.id.view_rented_bikes_title;
      TextView viewRentedBikesTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewRentedBikesTitle == null) {
        break missingId;
      }

      // The nested divider binding is passed in place of the divider view itself.
      return new ViewRentedBikesBinding(rootView, binding_viewRentedBikesDivider,
          viewRentedBikesLoading, viewRentedBikesRecyclerview, viewRentedBikesTitle);
    }
    // id is the id of the last lookup attempted, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
