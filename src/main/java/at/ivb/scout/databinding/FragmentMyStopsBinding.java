/*
 * Binds the my-stops layout, a FrameLayout root holding a floating add button, a CoordinatorLayout
 * anchor, a no-stops text, a RecyclerView and a SwipeRefreshLayout. Either inflate overload
 * inflates the tree unattached and passes it to bind. bind finds the five children in a fixed
 * order and throws on the first one missing. Otherwise it stores them, with the root, in one
 * immutable holder tied to that single tree.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for the layout {@code fragment_my_stops.xml}.
 */
public final class FragmentMyStopsBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view with ID {@code fragment_my_stops_add_stop}.
   */
  @NonNull
  public final FloatingActionButton fragmentMyStopsAddStop;

  /**
   * The view with ID {@code fragment_my_stops_anchor}.
   */
  @NonNull
  public final CoordinatorLayout fragmentMyStopsAnchor;

  /**
   * The view with ID {@code fragment_my_stops_no_stops}.
   */
  @NonNull
  public final TextView fragmentMyStopsNoStops;

  /**
   * The view with ID {@code fragment_my_stops_recycler_view}.
   */
  @NonNull
  public final RecyclerView fragmentMyStopsRecyclerView;

  /**
   * The view with ID {@code fragment_my_stops_swipe_refresh}.
   */
  @NonNull
  public final SwipeRefreshLayout fragmentMyStopsSwipeRefresh;

  /**
   * Private, so every instance comes through bind with all five views already checked against
   * null.
   */
  private FragmentMyStopsBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fragmentMyStopsAddStop,
      @NonNull CoordinatorLayout fragmentMyStopsAnchor,
      @NonNull TextView fragmentMyStopsNoStops,
      @NonNull RecyclerView fragmentMyStopsRecyclerView,
      @NonNull SwipeRefreshLayout fragmentMyStopsSwipeRefresh) {
    this.rootView = rootView;
    this.fragmentMyStopsAddStop = fragmentMyStopsAddStop;
    this.fragmentMyStopsAnchor = fragmentMyStopsAnchor;
    this.fragmentMyStopsNoStops = fragmentMyStopsNoStops;
    this.fragmentMyStopsRecyclerView = fragmentMyStopsRecyclerView;
    this.fragmentMyStopsSwipeRefresh = fragmentMyStopsSwipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyStopsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyStopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false keeps the return value the layout root that bind casts; with true,
    // inflate would return parent instead.
    View root = inflater.inflate(R.layout.fragment_my_stops, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyStopsBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, if the add button is present but the anchor
      // and the no-stops text are both missing, the message names fragment_my_stops_anchor.
      id = R.id.fragment_my_stops_add_stop;
      FloatingActionButton fragmentMyStopsAddStop = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMyStopsAddStop == null) {
        break missingId;
      }

      id = R.id.fragment_my_stops_anchor;
      // The search covers the whole subtree under the root, so the anchor, list and refresh layout
      // are found even when nested inside one another.
      CoordinatorLayout fragmentMyStopsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMyStopsAnchor == null) {
        break missingId;
      }

      id = R.id.fragment_my_stops_no_stops;
      TextView fragmentMyStopsNoStops = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMyStopsNoStops == null) {
        break missingId;
      }

      id = R.id.fragment_my_stops_recycler_view;
      RecyclerView fragmentMyStopsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMyStopsRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_my_stops_swipe_refresh;
      SwipeRefreshLayout fragmentMyStopsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMyStopsSwipeRefresh == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws a ClassCastException at this
      // point.
      return new FragmentMyStopsBinding((FrameLayout) rootView, fragmentMyStopsAddStop,
          fragmentMyStopsAnchor, fragmentMyStopsNoStops, fragmentMyStopsRecyclerView,
          fragmentMyStopsSwipeRefresh);
    }
    // Resolves the recorded id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
