/*
 * Binds the cluster marker layout, a RelativeLayout root that holds an auto-resizing text view for
 * the cluster size. The two inflate overloads build the view detached or optionally added to a
 * parent. bind requires both that text view and a RelativeLayout root.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.zenvavo.common.view.AutoResizeTextView;

public final class ViewClusterMarkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoResizeTextView clusterSize;

  private ViewClusterMarkerBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoResizeTextView clusterSize) {
    this.rootView = rootView;
    this.clusterSize = clusterSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClusterMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClusterMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied by the addView below, not by the inflater, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_cluster_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewClusterMarkerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cluster_size;
      AutoResizeTextView clusterSize = ViewBindings.findChildViewById(rootView, id);
      if (clusterSize == null) {
        break missingId;
      }

      // The root is cast only after the child lookup succeeds, so a missing cluster_size is
      // reported before a wrong root type can raise ClassCastException.
      return new ViewClusterMarkerBinding((RelativeLayout) rootView, clusterSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
