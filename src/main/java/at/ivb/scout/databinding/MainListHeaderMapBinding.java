/*
 * Wraps the map header layout: it inflates the layout, finds the current-stop text, loading view
 * and map view by id, and keeps them as final fields so callers don't repeat the lookups. Both
 * inflate overloads end in bind. bind throws a NullPointerException naming the first missing id,
 * so an instance always has every field set.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.LoadingView;

import com.google.android.gms.maps.MapView;

public final class MainListHeaderMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final RelativeLayout mainHeaderContainer;

  @NonNull
  public final TextView mainHeaderCurrentStop;

  @NonNull
  public final LoadingView mainHeaderLoadingView;

  @NonNull
  public final MapView mainHeaderMapView;

  private MainListHeaderMapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainHeaderContainer, @NonNull TextView mainHeaderCurrentStop,
      @NonNull LoadingView mainHeaderLoadingView, @NonNull MapView mainHeaderMapView) {
    this.rootView = rootView;
    this.mainHeaderContainer = mainHeaderContainer;
    this.mainHeaderCurrentStop = mainHeaderCurrentStop;
    this.mainHeaderLoadingView = mainHeaderLoadingView;
    this.mainHeaderMapView = mainHeaderMapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListHeaderMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainListHeaderMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply the root's LayoutParams and leaves
    // attachment to the explicit addView below. parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.main_list_header_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainListHeaderMapBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found. For example, a missing map view is reported by the resource name ending in
    // main_header_map_view.
    int id;
    missingId: {
      // If the root is not a RelativeLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      RelativeLayout mainHeaderContainer = (RelativeLayout) rootView;

      id = R.id.main_header_current_stop;
      TextView mainHeaderCurrentStop = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderCurrentStop == null) {
        break missingId;
      }

      id = R.id.main_header_loading_view;
      LoadingView mainHeaderLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderLoadingView == null) {
        break missingId;
      }

      id = R.id.main_header_map_view;
      MapView mainHeaderMapView = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderMapView == null) {
        break missingId;
      }

      return new MainListHeaderMapBinding((RelativeLayout) rootView, mainHeaderContainer,
          mainHeaderCurrentStop, mainHeaderLoadingView, mainHeaderMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
