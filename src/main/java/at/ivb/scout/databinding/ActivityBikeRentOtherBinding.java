/*
 * Gives typed access to the two views of the activity_bike_rent_other layout: a FrameLayout for
 * content and a toolbar. inflate builds the layout and passes its root to bind, which finds both
 * views by id and creates the binding, or throws when one is missing.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ActivityBikeRentOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityBikeRentOtherContent;

  @NonNull
  public final Toolbar activityBikeRentOtherToolbar;

  /**
   * Private so that construction goes through bind, which hands over both views only after
   * confirming they exist.
   */
  private ActivityBikeRentOtherBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityBikeRentOtherContent,
      @NonNull Toolbar activityBikeRentOtherToolbar) {
    this.rootView = rootView;
    this.activityBikeRentOtherContent = activityBikeRentOtherContent;
    this.activityBikeRentOtherToolbar = activityBikeRentOtherToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBikeRentOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeRentOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without letting the inflater attach, then adds the root to parent when
    // attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_bike_rent_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBikeRentOtherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Content is looked up before the toolbar. If both are missing, the break happens at the first
    // lookup and only the content id is reported.
    missingId: {
      id = R.id.activity_bike_rent_other_content;
      FrameLayout activityBikeRentOtherContent = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeRentOtherContent == null) {
        break missingId;
      }

      id = R.id.activity_bike_rent_other_toolbar;
      Toolbar activityBikeRentOtherToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeRentOtherToolbar == null) {
        break missingId;
      }

      return new ActivityBikeRentOtherBinding((LinearLayout) rootView, activityBikeRentOtherContent,
          activityBikeRentOtherToolbar);
    }
    // Converts the id left from the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
