/*
 * Binds the navigation layout, a FrameLayout root with an input view, a full-screen loading view,
 * a ViewPager and a TabLayout. Inflation always creates the tree unattached before bind runs, and
 * attaching, if asked for, happens afterwards. bind looks up the four children in a fixed order
 * and throws for the first id it cannot find. The resulting holder keeps final references to that
 * one tree.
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
import androidx.viewpager.widget.ViewPager;

import at.ivb.scout.R;
import at.ivb.scout.view.LoadingView;
import at.ivb.scout.view.NavigationInputView;

import com.google.android.material.tabs.TabLayout;

/**
 * A view binding class for the layout {@code fragment_navigation.xml}.
 */
public final class FragmentNavigationBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view with ID {@code fragment_navigation_input_view}.
   */
  @NonNull
  public final NavigationInputView fragmentNavigationInputView;

  /**
   * The view with ID {@code fragment_navigation_loading_fullscreen}.
   */
  @NonNull
  public final LoadingView fragmentNavigationLoadingFullscreen;

  /**
   * The view with ID {@code fragment_navigation_pager}.
   */
  @NonNull
  public final ViewPager fragmentNavigationPager;

  /**
   * The view with ID {@code fragment_navigation_tabs}.
   */
  @NonNull
  public final TabLayout fragmentNavigationTabs;

  /**
   * Private; only bind constructs instances, after every view has passed its null check.
   */
  private FragmentNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull NavigationInputView fragmentNavigationInputView,
      @NonNull LoadingView fragmentNavigationLoadingFullscreen,
      @NonNull ViewPager fragmentNavigationPager, @NonNull TabLayout fragmentNavigationTabs) {
    this.rootView = rootView;
    this.fragmentNavigationInputView = fragmentNavigationInputView;
    this.fragmentNavigationLoadingFullscreen = fragmentNavigationLoadingFullscreen;
    this.fragmentNavigationPager = fragmentNavigationPager;
    this.fragmentNavigationTabs = fragmentNavigationTabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without generated LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so bind receives the layout root; passing parent still lets
    // LayoutParams be generated from it.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.fragment_navigation_input_view;
      // The input view is checked first, so if it and the pager are both missing, the message
      // names fragment_navigation_input_view.
      NavigationInputView fragmentNavigationInputView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationInputView == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_loading_fullscreen;
      LoadingView fragmentNavigationLoadingFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationLoadingFullscreen == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_pager;
      // Pager and tabs are looked up separately. Nothing in this class links the tabs to the
      // pager; the caller wires them together.
      ViewPager fragmentNavigationPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationPager == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_tabs;
      TabLayout fragmentNavigationTabs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationTabs == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, or a ClassCastException is thrown here.
      return new FragmentNavigationBinding((FrameLayout) rootView, fragmentNavigationInputView,
          fragmentNavigationLoadingFullscreen, fragmentNavigationPager, fragmentNavigationTabs);
    }
    // Turns the id recorded before the break into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
