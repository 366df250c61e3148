/*
 * Gives typed access to the views of the activity_bike_reset_pin layout: the phone number field,
 * the reset button, the toolbar and the loading view. inflate inflates the layout and passes its
 * root to bind. bind finds each view by id and creates the binding only when all four are present,
 * and otherwise throws with the name of the missing id.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.NextBikeLoadingView;

public final class ActivityBikeResetPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText activityBikeResetPinPhonenumber;

  @NonNull
  public final Button activityBikeResetPinReset;

  @NonNull
  public final Toolbar activityBikeResetPinToolbar;

  @NonNull
  public final NextBikeLoadingView loading;

  /**
   * Only bind calls this, after ensuring every argument is non-null, so all fields are safe to
   * dereference.
   */
  private ActivityBikeResetPinBinding(@NonNull LinearLayout rootView,
      @NonNull EditText activityBikeResetPinPhonenumber, @NonNull Button activityBikeResetPinReset,
      @NonNull Toolbar activityBikeResetPinToolbar, @NonNull NextBikeLoadingView loading) {
    this.rootView = rootView;
    this.activityBikeResetPinPhonenumber = activityBikeResetPinPhonenumber;
    this.activityBikeResetPinReset = activityBikeResetPinReset;
    this.activityBikeResetPinToolbar = activityBikeResetPinToolbar;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBikeResetPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeResetPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own. attachToParent true leads to parent.addView, so a
    // null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_bike_reset_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBikeResetPinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first missing view in the
    // order phone number, reset button, toolbar, loading.
    missingId: {
      id = R.id.activity_bike_reset_pin_phonenumber;
      EditText activityBikeResetPinPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeResetPinPhonenumber == null) {
        break missingId;
      }

      id = R.id.activity_bike_reset_pin_reset;
      Button activityBikeResetPinReset = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeResetPinReset == null) {
        break missingId;
      }

      id = R.id.activity_bike_reset_pin_toolbar;
      Toolbar activityBikeResetPinToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeResetPinToolbar == null) {
        break missingId;
      }

      // This uses the shared id loading, which the login and bike map bindings also use; the
      // search is limited to this root.
      id = R.id.loading;
      NextBikeLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new ActivityBikeResetPinBinding((LinearLayout) rootView,
          activityBikeResetPinPhonenumber, activityBikeResetPinReset, activityBikeResetPinToolbar,
          loading);
    }
    // Turns the id kept from the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
