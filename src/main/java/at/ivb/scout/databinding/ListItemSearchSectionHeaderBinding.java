/*
 * Wraps a search section header whose whole layout is a single TextView root, so there are no
 * child lookups. inflate builds it, and bind checks and casts the root. That one object is exposed
 * both as the root and as missionSectionHeader.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.ivb.scout.R;

public final class ListItemSearchSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as rootView; both come from the single cast in bind.
   */
  @NonNull
  public final TextView missionSectionHeader;

  private ListItemSearchSectionHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView missionSectionHeader) {
    this.rootView = rootView;
    this.missionSectionHeader = missionSectionHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives the header layout params without attaching it here.
    View root = inflater.inflate(R.layout.list_item_search_section_header, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchSectionHeaderBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null in both fields, so this check rejects a null root
    // up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, or this cast throws a ClassCastException.
    TextView missionSectionHeader = (TextView) rootView;

    return new ListItemSearchSectionHeaderBinding((TextView) rootView, missionSectionHeader);
  }
}
