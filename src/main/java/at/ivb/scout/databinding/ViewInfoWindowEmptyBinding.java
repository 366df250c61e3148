/*
 * Wraps the empty info window layout, which exposes only its FrameLayout root and no child views.
 * inflate builds the layout as its own tree and adds it to a parent only on request.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.ivb.scout.R;

public final class ViewInfoWindowEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewInfoWindowEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoWindowEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoWindowEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here; attachToParent true with a null parent throws below.
    View root = inflater.inflate(R.layout.view_info_window_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoWindowEmptyBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root is caught only by this explicit check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a FrameLayout; no children are checked.
    return new ViewInfoWindowEmptyBinding((FrameLayout) rootView);
  }
}
