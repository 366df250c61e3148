/*
 * Binds the main fragment's layout, a FrameLayout root with a TouchObservableListView beneath it.
 * Only the list is looked up by id. The content frame is the root view itself, so rootView and
 * mainFragmentContent hold the same object. As in the other bindings, inflate funnels into bind.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.TouchObservableListView;

/**
 * A view binding class for the layout {@code fragment_main.xml}.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view with ID {@code main_fragment_content}.
   */
  @NonNull
  public final FrameLayout mainFragmentContent;

  /**
   * The view with ID {@code fragment_main_list}.
   */
  @NonNull
  public final TouchObservableListView fragmentMainList;

  /**
   * Parameters come in a different order than the fields are declared: the list before the content
   * frame.
   */
  private FragmentMainBinding(@NonNull FrameLayout rootView,
      @NonNull TouchObservableListView fragmentMainList,
      @NonNull FrameLayout mainFragmentContent) {
    this.rootView = rootView;
    this.fragmentMainList = fragmentMainList;
    this.mainFragmentContent = mainFragmentContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.fragment_main_list;
      // The only lookup; if it returns null, the exception names fragment_main_list.
      TouchObservableListView fragmentMainList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMainList == null) {
        break missingId;
      }

      // No search is done: the root is cast a second time, so a non-FrameLayout root fails with a
      // ClassCastException before the constructor runs.
      FrameLayout mainFragmentContent = (FrameLayout) rootView;

      return new FragmentMainBinding((FrameLayout) rootView, fragmentMainList, mainFragmentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
