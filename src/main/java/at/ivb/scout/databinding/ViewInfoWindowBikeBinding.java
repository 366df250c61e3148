/*
 * Wraps the bike info window layout, whose root must be a LinearLayout with a button, a text and a
 * title. The layout is inflated as its own tree and only added to a parent when asked. bind looks
 * up the three children in order and throws a NullPointerException naming the first missing ID,
 * then casts the root for getRoot.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewInfoWindowBikeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView infoTitle;

  private ViewInfoWindowBikeBinding(@NonNull LinearLayout rootView, @NonNull Button infoButton,
      @NonNull TextView infoText, @NonNull TextView infoTitle) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.infoText = infoText;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoWindowBikeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoWindowBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the step below adds the view only on request; attachToParent
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.view_info_window_bike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoWindowBikeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the two text views, so its absence is reported even when others are missing
      // too.
      id = R.id.info_button;
      Button infoButton = ViewBindings.findChildViewById(rootView, R.id.info_button);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, R.id.info_text);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, R.id.info_title);
      if (infoTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, which keeps getRoot's
      // narrower return type valid.
      return new ViewInfoWindowBikeBinding((LinearLayout) rootView, infoButton, infoText,
          infoTitle);
    }
    // Turns the ID of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
