/*
 * Gives typed access to a refinement list item: its FrameLayout root, exposed twice, and one title
 * text view. inflate builds the item and passes the root to bind, which casts it and then looks up
 * the title.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ListItemRefinementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, because bind passes the one cast root for both arguments.
   */
  @NonNull
  public final FrameLayout listItemRefinement;

  @NonNull
  public final TextView refinementItemTitle;

  private ListItemRefinementBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout listItemRefinement, @NonNull TextView refinementItemTitle) {
    this.rootView = rootView;
    this.listItemRefinement = listItemRefinement;
    this.refinementItemTitle = refinementItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRefinementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRefinementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params for parent.
    View root = inflater.inflate(R.layout.list_item_refinement, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRefinementBinding bind(@NonNull View rootView) {
    // The root view doubles as the item layout; a missing title breaks out with its id.
    FrameLayout listItemRefinement = (FrameLayout) rootView;

    // The FrameLayout cast above runs before the lookup, so a root of another type fails with a
    // ClassCastException even if a title exists.
    int id;
    missingId: {
      // This is the only lookup, so any missing-view failure here names refinement_item_title.
      id = R.id.refinement_item_title;
      TextView refinementItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (refinementItemTitle == null) {
        break missingId;
      }

      return new ListItemRefinementBinding((FrameLayout) rootView, listItemRefinement,
          refinementItemTitle);
    }
    // Reached only when the title lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
