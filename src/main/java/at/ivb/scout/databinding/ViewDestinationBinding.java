/*
 * Wraps the destination layout, whose root must be a RelativeLayout holding an arrival text and a
 * departure text. The layout is inflated as its own view tree, optionally added to a parent, and
 * then passed to bind. bind looks up both text views, throws naming the first missing one, and
 * casts the root to RelativeLayout.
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

public final class ViewDestinationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrivalText;

  @NonNull
  public final TextView departureText;

  private ViewDestinationBinding(@NonNull RelativeLayout rootView, @NonNull TextView arrivalText,
      @NonNull TextView departureText) {
    this.rootView = rootView;
    this.arrivalText = arrivalText;
    this.departureText = departureText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for parent
    // while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.view_destination, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDestinationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrival_text;
      TextView arrivalText = ViewBindings.findChildViewById(rootView, R.id.arrival_text);
      if (arrivalText == null) {
        break missingId;
      }

      id = R.id.departure_text;
      TextView departureText = ViewBindings.findChildViewById(rootView, R.id.departure_text);
      if (departureText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, which is what
      // lets getRoot return the narrower type.
      return new ViewDestinationBinding((RelativeLayout) rootView, arrivalText, departureText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
