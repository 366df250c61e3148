/*
 * Wraps the root of the initial stop widget layout, which this binding exposes only as a
 * FrameLayout with no child views. inflate() creates it detached and adds it to parent on request,
 * and bind() null-checks and casts it.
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

public final class WidgetStopInitialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WidgetStopInitialBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStopInitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStopInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_stop_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStopInitialBinding bind(@NonNull View rootView) {
    // This is the only check, as there are no child ids to look up; the cast below throws
    // ClassCastException if the root is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetStopInitialBinding((FrameLayout) rootView);
  }
}
