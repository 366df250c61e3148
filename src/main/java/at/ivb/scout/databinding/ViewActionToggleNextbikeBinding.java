/*
 * Binds a layout whose root is a single SwitchCompat with no looked-up children, so the binding
 * carries only that switch as its root. inflate inflates the layout detached, optionally adds it
 * to parent, and then wraps it.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import at.ivb.scout.R;

public final class ViewActionToggleNextbikeBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  private ViewActionToggleNextbikeBinding(@NonNull SwitchCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionToggleNextbikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionToggleNextbikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_action_toggle_nextbike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionToggleNextbikeBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored silently. A
    // root that is not a SwitchCompat fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewActionToggleNextbikeBinding((SwitchCompat) rootView);
  }
}
