/*
 * Binds the status header layout, which holds error texts and a reload button, a loading block, a
 * no-data block and a route filter, and exposes each as a final field. Callers create it through
 * inflate, which inflates without attaching and can then add the root to parent. They can also
 * call bind on an existing view. bind checks the seven child views in field order and stops at the
 * first one that is absent, so a partial layout never produces an instance.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.RouteFilter;

public final class MainListHeaderStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainErrorMessage;

  @NonNull
  public final Button mainErrorReload;

  @NonNull
  public final TextView mainErrorTitle;

  @NonNull
  public final RelativeLayout mainHeaderListLoading;

  @NonNull
  public final RelativeLayout mainHeaderNoData;

  @NonNull
  public final RouteFilter mainHeaderRoutefilter;

  /**
   * This holds the same object as the private rootView, not a child view.
   */
  @NonNull
  public final RelativeLayout mainHeaderStatus;

  @NonNull
  public final TextView mainLoadingTitle;

  private MainListHeaderStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mainErrorMessage, @NonNull Button mainErrorReload,
      @NonNull TextView mainErrorTitle, @NonNull RelativeLayout mainHeaderListLoading,
      @NonNull RelativeLayout mainHeaderNoData, @NonNull RouteFilter mainHeaderRoutefilter,
      @NonNull RelativeLayout mainHeaderStatus, @NonNull TextView mainLoadingTitle) {
    this.rootView = rootView;
    this.mainErrorMessage = mainErrorMessage;
    this.mainErrorReload = mainErrorReload;
    this.mainErrorTitle = mainErrorTitle;
    this.mainHeaderListLoading = mainHeaderListLoading;
    this.mainHeaderNoData = mainHeaderNoData;
    this.mainHeaderRoutefilter = mainHeaderRoutefilter;
    this.mainHeaderStatus = mainHeaderStatus;
    this.mainLoadingTitle = mainLoadingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListHeaderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainListHeaderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. Attachment happens through addView, which
    // would throw NullPointerException if parent is null and the flag is true.
    View root = inflater.inflate(R.layout.main_list_header_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainListHeaderStatusBinding bind(@NonNull View rootView) {
    // After a break, the message carries the full resource name from getResourceName, such as
    // "at.ivb.scout:id/main_error_reload" when the reload button is missing. Lookups that
    // succeeded earlier play no part in it.
    int id;
    missingId: {
      id = R.id.main_error_message;
      TextView mainErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (mainErrorMessage == null) {
        break missingId;
      }

      id = R.id.main_error_reload;
      Button mainErrorReload = ViewBindings.findChildViewById(rootView, id);
      if (mainErrorReload == null) {
        break missingId;
      }

      id = R.id.main_error_title;
      TextView mainErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainErrorTitle == null) {
        break missingId;
      }

      id = R.id.main_header_list_loading;
      RelativeLayout mainHeaderListLoading = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderListLoading == null) {
        break missingId;
      }

      id = R.id.main_header_no_data;
      RelativeLayout mainHeaderNoData = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderNoData == null) {
        break missingId;
      }

      id = R.id.main_header_routefilter;
      RouteFilter mainHeaderRoutefilter = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderRoutefilter == null) {
        break missingId;
      }

      // There is no lookup here: the root is reused and cast, so id still holds
      // main_header_routefilter at this point. A root that is not a RelativeLayout raises
      // ClassCastException, not the missing-view message.
      RelativeLayout mainHeaderStatus = (RelativeLayout) rootView;

      id = R.id.main_loading_title;
      TextView mainLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingTitle == null) {
        break missingId;
      }

      return new MainListHeaderStatusBinding((RelativeLayout) rootView, mainErrorMessage,
          mainErrorReload, mainErrorTitle, mainHeaderListLoading, mainHeaderNoData,
          mainHeaderRoutefilter, mainHeaderStatus, mainLoadingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
