/*
 * Wraps the divider layout, whose single bound view is the root itself, so no ID lookup happens
 * and bind cannot fail on a missing child. Both inflate overloads build the layout as its own tree
 * and optionally add it to a parent.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.ivb.scout.R;

public final class ViewDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View dividerBlack25;

  private ViewDividerBinding(@NonNull View rootView, @NonNull View dividerBlack25) {
    this.rootView = rootView;
    this.dividerBlack25 = dividerBlack25;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attachToParent alone decides, and a true value needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDividerBinding bind(@NonNull View rootView) {
    // There is no lookup here that would fail on a null root, so the argument is checked
    // explicitly and named in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The divider is the root view itself, so both fields refer to the same object.
    View dividerBlack25 = rootView;
    return new ViewDividerBinding(rootView, dividerBlack25);
  }
}
