/*
 * Binds the load-more row of the connections list, a LinearLayout root holding a ProgressButton
 * between two plain line views. inflate creates the row and passes it to bind. bind looks up the
 * button, then the bottom line, then the top line. It throws at the first missing id, otherwise it
 * returns an immutable holder for that row's views.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.ProgressButton;

/**
 * A view binding class for the layout {@code item_connections_load_more.xml}.
 */
public final class ItemConnectionsLoadMoreBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with ID {@code connection_load_more}.
   */
  @NonNull
  public final ProgressButton connectionLoadMore;

  /**
   * The view with ID {@code connection_load_more_line_bottom}.
   */
  @NonNull
  public final View connectionLoadMoreLineBottom;

  /**
   * The view with ID {@code connection_load_more_line_top}.
   */
  @NonNull
  public final View connectionLoadMoreLineTop;

  /**
   * Private, so instances only come from bind with all three views already found.
   */
  private ItemConnectionsLoadMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButton connectionLoadMore, @NonNull View connectionLoadMoreLineBottom,
      @NonNull View connectionLoadMoreLineTop) {
    this.rootView = rootView;
    this.connectionLoadMore = connectionLoadMore;
    this.connectionLoadMoreLineBottom = connectionLoadMoreLineBottom;
    this.connectionLoadMoreLineTop = connectionLoadMoreLineTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectionsLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectionsLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so bind gets the row's own root; the parent still shapes
    // its LayoutParams.
    View root = inflater.inflate(R.layout.item_connections_load_more, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectionsLoadMoreBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.connection_load_more;
      ProgressButton connectionLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (connectionLoadMore == null) {
        break missingId;
      }

      id = R.id.connection_load_more_line_bottom;
      // The bottom line is checked before the top line, so a row missing both reports
      // connection_load_more_line_bottom.
      View connectionLoadMoreLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (connectionLoadMoreLineBottom == null) {
        break missingId;
      }

      id = R.id.connection_load_more_line_top;
      // Held as a plain View, since no subtype-specific behaviour is needed from it.
      View connectionLoadMoreLineTop = ViewBindings.findChildViewById(rootView, id);
      if (connectionLoadMoreLineTop == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root or throws ClassCastException at this point.
      return new ItemConnectionsLoadMoreBinding((LinearLayout) rootView, connectionLoadMore,
          connectionLoadMoreLineBottom, connectionLoadMoreLineTop);
    }
    // Turns the recorded id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
