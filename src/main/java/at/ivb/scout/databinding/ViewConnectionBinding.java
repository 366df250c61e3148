/*
 * Binds the connection row layout: departure and arrival times with their delay texts and labels,
 * duration, transfer count, a timeline view, an alert box and two containers. Each is exposed as a
 * final field under a RelativeLayout root. Callers get an instance from inflate, which inflates
 * the layout without attaching, optionally adds it to parent and then calls bind. They can also
 * call bind directly on a view inflated elsewhere. bind runs thirteen lookups in field order and
 * builds the binding only when every one returns a view, so code holding an instance can use each
 * field without null checks.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.ConnectionTimelineView;

public final class ViewConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout connectionAlertBox;

  @NonNull
  public final TextView connectionArrivalLabel;

  @NonNull
  public final TextView connectionArrivalTime;

  @NonNull
  public final TextView connectionArrivalTimeDelay;

  @NonNull
  public final LinearLayout connectionContainer1;

  @NonNull
  public final LinearLayout connectionContainer2;

  @NonNull
  public final TextView connectionDepartureLabel;

  @NonNull
  public final TextView connectionDepartureTime;

  @NonNull
  public final TextView connectionDepartureTimeDelay;

  @NonNull
  public final TextView connectionDuration;

  @NonNull
  public final TextView connectionDurationLabel;

  @NonNull
  public final ConnectionTimelineView connectionTimeline;

  @NonNull
  public final TextView connectionTransfers;

  private ViewConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout connectionAlertBox, @NonNull TextView connectionArrivalLabel,
      @NonNull TextView connectionArrivalTime, @NonNull TextView connectionArrivalTimeDelay,
      @NonNull LinearLayout connectionContainer1, @NonNull LinearLayout connectionContainer2,
      @NonNull TextView connectionDepartureLabel, @NonNull TextView connectionDepartureTime,
      @NonNull TextView connectionDepartureTimeDelay, @NonNull TextView connectionDuration,
      @NonNull TextView connectionDurationLabel,
      @NonNull ConnectionTimelineView connectionTimeline, @NonNull TextView connectionTransfers) {
    this.rootView = rootView;
    this.connectionAlertBox = connectionAlertBox;
    this.connectionArrivalLabel = connectionArrivalLabel;
    this.connectionArrivalTime = connectionArrivalTime;
    this.connectionArrivalTimeDelay = connectionArrivalTimeDelay;
    this.connectionContainer1 = connectionContainer1;
    this.connectionContainer2 = connectionContainer2;
    this.connectionDepartureLabel = connectionDepartureLabel;
    this.connectionDepartureTime = connectionDepartureTime;
    this.connectionDepartureTimeDelay = connectionDepartureTimeDelay;
    this.connectionDuration = connectionDuration;
    this.connectionDurationLabel = connectionDurationLabel;
    this.connectionTimeline = connectionTimeline;
    this.connectionTransfers = connectionTransfers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means root-level layout_ attributes from the XML are not turned into
    // LayoutParams, so the caller supplies them when adding the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For example, inflate(inflater, list, true) uses list only for LayoutParams, adds the root to
    // list and then binds. inflate(inflater, list, false) returns the same binding without adding
    // the root, leaving attachment to a later owner.
    View root = inflater.inflate(R.layout.view_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectionBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. A break jumps past the return to the throw, so the
    // exception names exactly the first missing view.
    int id;
    missingId: {
      id = R.id.connection_alert_box;
      LinearLayout connectionAlertBox = ViewBindings.findChildViewById(rootView, id);
      if (connectionAlertBox == null) {
        break missingId;
      }

      id = R.id.connection_arrival_label;
      TextView connectionArrivalLabel = ViewBindings.findChildViewById(rootView, id);
      if (connectionArrivalLabel == null) {
        break missingId;
      }

      id = R.id.connection_arrival_time;
      TextView connectionArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (connectionArrivalTime == null) {
        break missingId;
      }

      id = R.id.connection_arrival_time_delay;
      TextView connectionArrivalTimeDelay = ViewBindings.findChildViewById(rootView, id);
      if (connectionArrivalTimeDelay == null) {
        break missingId;
      }

      // Lookups run in field order, so if both containers were missing, the message names
      // connection_container_1, not connection_container_2.
      id = R.id.connection_container_1;
      LinearLayout connectionContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (connectionContainer1 == null) {
        break missingId;
      }

      id = R.id.connection_container_2;
      LinearLayout connectionContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (connectionContainer2 == null) {
        break missingId;
      }

      id = R.id.connection_departure_label;
      TextView connectionDepartureLabel = ViewBindings.findChildViewById(rootView, id);
      if (connectionDepartureLabel == null) {
        break missingId;
      }

      id = R.id.connection_departure_time;
      TextView connectionDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (connectionDepartureTime == null) {
        break missingId;
      }

      id = R.id.connection_departure_time_delay;
      TextView connectionDepartureTimeDelay = ViewBindings.findChildViewById(rootView, id);
      if (connectionDepartureTimeDelay == null) {
        break missingId;
      }

      id = R.id.connection_duration;
      TextView connectionDuration = ViewBindings.findChildViewById(rootView, id);
      if (connectionDuration == null) {
        break missingId;
      }

      id = R.id.connection_duration_label;
      TextView connectionDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (connectionDurationLabel == null) {
        break missingId;
      }

      id = R.id.connection_timeline;
      // This field has the only custom view type in the binding. The view with this id must be a
      // ConnectionTimelineView, or the typed lookup throws ClassCastException.
      ConnectionTimelineView connectionTimeline = ViewBindings.findChildViewById(rootView, id);
      if (connectionTimeline == null) {
        break missingId;
      }

      id = R.id.connection_transfers;
      TextView connectionTransfers = ViewBindings.findChildViewById(rootView, id);
      if (connectionTransfers == null) {
        break missingId;
      }

      // All thirteen children have been found at this point. A root that is not a RelativeLayout
      // fails here with ClassCastException rather than the missing-view message.
      return new ViewConnectionBinding((RelativeLayout) rootView, connectionAlertBox,
          connectionArrivalLabel, connectionArrivalTime, connectionArrivalTimeDelay,
          connectionContainer1, connectionContainer2, connectionDepartureLabel,
          connectionDepartureTime, connectionDepartureTimeDelay, connectionDuration,
          connectionDurationLabel, connectionTimeline, connectionTransfers);
    }
    // getResourceName returns the package:type/entry form, for example
    // "at.ivb.scout:id/connection_transfers" when the transfer count view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
