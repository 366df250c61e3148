/*
 * Holds the title, timestamp, refresh and settings controls, list, empty-state text and progress
 * frame of the stop widget layout, whose root must be a LinearLayout. Unlike the section bindings,
 * inflate() creates a standalone root, adds it to a parent only on request, and binds that root.
 * bind() looks up seven ids in a fixed order and throws with the first missing id's resource name,
 * so a binding exists only when all seven are present.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class WidgetStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView widgetStopEmptyView;

  @NonNull
  public final ListView widgetStopListview;

  @NonNull
  public final FrameLayout widgetStopProgress;

  @NonNull
  public final ImageButton widgetStopRefresh;

  @NonNull
  public final ImageView widgetStopSettings;

  @NonNull
  public final TextView widgetStopTimestamp;

  @NonNull
  public final TextView widgetStopTitle;

  private WidgetStopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView widgetStopEmptyView, @NonNull ListView widgetStopListview,
      @NonNull FrameLayout widgetStopProgress, @NonNull ImageButton widgetStopRefresh,
      @NonNull ImageView widgetStopSettings, @NonNull TextView widgetStopTimestamp,
      @NonNull TextView widgetStopTitle) {
    this.rootView = rootView;
    this.widgetStopEmptyView = widgetStopEmptyView;
    this.widgetStopListview = widgetStopListview;
    this.widgetStopProgress = widgetStopProgress;
    this.widgetStopRefresh = widgetStopRefresh;
    this.widgetStopSettings = widgetStopSettings;
    this.widgetStopTimestamp = widgetStopTimestamp;
    this.widgetStopTitle = widgetStopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStopBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for a detached view: there is no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true, so the layout's own root
    // comes back instead of parent; a given parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.widget_stop, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.widget_stop_empty_view;
      TextView widgetStopEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopEmptyView == null) {
        break missingId;
      }

      id = R.id.widget_stop_listview;
      ListView widgetStopListview = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopListview == null) {
        break missingId;
      }

      id = R.id.widget_stop_progress;
      FrameLayout widgetStopProgress = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopProgress == null) {
        break missingId;
      }

      id = R.id.widget_stop_refresh;
      ImageButton widgetStopRefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopRefresh == null) {
        break missingId;
      }

      id = R.id.widget_stop_settings;
      ImageView widgetStopSettings = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopSettings == null) {
        break missingId;
      }

      id = R.id.widget_stop_timestamp;
      TextView widgetStopTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopTimestamp == null) {
        break missingId;
      }

      id = R.id.widget_stop_title;
      TextView widgetStopTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all seven lookups succeeded, so a missing id is reported first.
      return new WidgetStopBinding((LinearLayout) rootView, widgetStopEmptyView, widgetStopListview,
          widgetStopProgress, widgetStopRefresh, widgetStopSettings, widgetStopTimestamp,
          widgetStopTitle);
    }
    // id still holds the failed lookup's id; e.g. it is R.id.widget_stop_refresh if the empty
    // view, list and progress were found but the refresh button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
