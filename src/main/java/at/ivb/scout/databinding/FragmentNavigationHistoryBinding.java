/*
 * Binds the navigation-history layout, a FrameLayout root with an empty-state text and a
 * RecyclerView list. inflate builds the tree and hands it to bind. bind checks the empty text
 * first and the list second, then either returns an immutable holder or throws naming the missing
 * id.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

/**
 * A view binding class for the layout {@code fragment_navigation_history.xml}.
 */
public final class FragmentNavigationHistoryBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view with ID {@code fragment_navigation_history_empty}.
   */
  @NonNull
  public final TextView fragmentNavigationHistoryEmpty;

  /**
   * The view with ID {@code fragment_navigation_history_list}.
   */
  @NonNull
  public final RecyclerView fragmentNavigationHistoryList;

  /**
   * Private, so instances only come from bind with both views non-null.
   */
  private FragmentNavigationHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fragmentNavigationHistoryEmpty,
      @NonNull RecyclerView fragmentNavigationHistoryList) {
    this.rootView = rootView;
    this.fragmentNavigationHistoryEmpty = fragmentNavigationHistoryEmpty;
    this.fragmentNavigationHistoryList = fragmentNavigationHistoryList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root, whatever parent is
    // passed.
    View root = inflater.inflate(R.layout.fragment_navigation_history, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent to add the root to.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationHistoryBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.fragment_navigation_history_empty;
      // Checked before the list, so a layout missing both views reports
      // fragment_navigation_history_empty.
      TextView fragmentNavigationHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_history_list;
      RecyclerView fragmentNavigationHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationHistoryList == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type fails this cast with ClassCastException.
      return new FragmentNavigationHistoryBinding((FrameLayout) rootView,
          fragmentNavigationHistoryEmpty, fragmentNavigationHistoryList);
    }
    // Looks up the readable resource name for the id left set by the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
