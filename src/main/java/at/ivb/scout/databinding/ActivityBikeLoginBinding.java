/*
 * Gives typed access to the views of the activity_bike_login layout: the forgot, info and login
 * buttons, the phone number and PIN fields with their input layouts, the toolbar and the loading
 * view. A binding comes either from inflate, which inflates the layout and passes its root to
 * bind, or from bind on a root that is already inflated. bind looks up every view by id and builds
 * the instance only once all nine are found; otherwise it throws. Apart from these references the
 * class keeps no state, and getRoot returns the LinearLayout at the top of the layout.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityBikeLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given root to LinearLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityBikeLoginForgot;

  @NonNull
  public final Button activityBikeLoginInfo;

  @NonNull
  public final Button activityBikeLoginLogin;

  @NonNull
  public final EditText activityBikeLoginPhonenumber;

  @NonNull
  public final TextInputLayout activityBikeLoginPhonenumberTextInputLayout;

  @NonNull
  public final TextInputEditText activityBikeLoginPin;

  @NonNull
  public final TextInputLayout activityBikeLoginPinTextInputLayout;

  @NonNull
  public final Toolbar activityBikeLoginToolbar;

  @NonNull
  public final NextBikeLoadingView loading;

  private ActivityBikeLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityBikeLoginForgot, @NonNull Button activityBikeLoginInfo,
      @NonNull Button activityBikeLoginLogin, @NonNull EditText activityBikeLoginPhonenumber,
      @NonNull TextInputLayout activityBikeLoginPhonenumberTextInputLayout,
      @NonNull TextInputEditText activityBikeLoginPin,
      @NonNull TextInputLayout activityBikeLoginPinTextInputLayout,
      @NonNull Toolbar activityBikeLoginToolbar, @NonNull NextBikeLoadingView loading) {
    this.rootView = rootView;
    this.activityBikeLoginForgot = activityBikeLoginForgot;
    this.activityBikeLoginInfo = activityBikeLoginInfo;
    this.activityBikeLoginLogin = activityBikeLoginLogin;
    this.activityBikeLoginPhonenumber = activityBikeLoginPhonenumber;
    this.activityBikeLoginPhonenumberTextInputLayout = activityBikeLoginPhonenumberTextInputLayout;
    this.activityBikeLoginPin = activityBikeLoginPin;
    this.activityBikeLoginPinTextInputLayout = activityBikeLoginPinTextInputLayout;
    this.activityBikeLoginToolbar = activityBikeLoginToolbar;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBikeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller must then place getRoot() in a
    // hierarchy itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent; a given parent only supplies layout parameters. Attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bike_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBikeLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before looking it up. A break therefore leaves id naming the first
    // view that was not found, and when several are missing only the earliest one in this order is
    // reported.
    missingId: {
      id = R.id.activity_bike_login_forgot;
      Button activityBikeLoginForgot = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginForgot == null) {
        break missingId;
      }

      id = R.id.activity_bike_login_info;
      Button activityBikeLoginInfo = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginInfo == null) {
        break missingId;
      }

      id = R.id.activity_bike_login_login;
      Button activityBikeLoginLogin = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginLogin == null) {
        break missingId;
      }

      id = R.id.activity_bike_login_phonenumber;
      EditText activityBikeLoginPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginPhonenumber == null) {
        break missingId;
      }

      id = R.id.activity_bike_login_phonenumber_text_input_layout;
      TextInputLayout activityBikeLoginPhonenumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginPhonenumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.activity_bike_login_pin;
      TextInputEditText activityBikeLoginPin = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginPin == null) {
        break missingId;
      }

      id = R.id.activity_bike_login_pin_text_input_layout;
      TextInputLayout activityBikeLoginPinTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginPinTextInputLayout == null) {
        break missingId;
      }

      id = R.id.activity_bike_login_toolbar;
      Toolbar activityBikeLoginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityBikeLoginToolbar == null) {
        break missingId;
      }

      id = R.id.loading;
      NextBikeLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new ActivityBikeLoginBinding((LinearLayout) rootView, activityBikeLoginForgot,
          activityBikeLoginInfo, activityBikeLoginLogin, activityBikeLoginPhonenumber,
          activityBikeLoginPhonenumberTextInputLayout, activityBikeLoginPin,
          activityBikeLoginPinTextInputLayout, activityBikeLoginToolbar, loading);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
