/*
 * Binds the bike rental screen layout, a RelativeLayout root holding a container, a bike number
 * EditText, ten TextViews for keys 0 through 9, back and flashlight images, a QR floating action
 * button, a rent button and a NextBikeLoadingView. Either inflate method produces a detached root,
 * optionally adds it to the parent, and passes it to bind. bind resolves seventeen children one
 * after another and reuses the root itself for fragmentBikeRentRoot. It builds the binding only
 * after every lookup succeeds; the first absent id stops the search and is reported by resource
 * name in a NullPointerException. All view fields are public and final.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.NextBikeLoadingView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentBikeRentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first, so its id is the one reported when the layout lacks every child.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Typed as EditText: if a view of another class carries this id, the assignment in bind throws
   * ClassCastException rather than taking the missing-id path.
   */
  @NonNull
  public final EditText fragmentBikeRentBikeNumber;

  /**
   * One of ten digit fields; each takes the view whose id ends in the same digit, so
   * fragmentBikeRentKeyboard7 comes from fragment_bike_rent_keyboard_7.
   */
  @NonNull
  public final TextView fragmentBikeRentKeyboard0;

  @NonNull
  public final TextView fragmentBikeRentKeyboard1;

  @NonNull
  public final TextView fragmentBikeRentKeyboard2;

  @NonNull
  public final TextView fragmentBikeRentKeyboard3;

  @NonNull
  public final TextView fragmentBikeRentKeyboard4;

  @NonNull
  public final TextView fragmentBikeRentKeyboard5;

  @NonNull
  public final TextView fragmentBikeRentKeyboard6;

  @NonNull
  public final TextView fragmentBikeRentKeyboard7;

  @NonNull
  public final TextView fragmentBikeRentKeyboard8;

  @NonNull
  public final TextView fragmentBikeRentKeyboard9;

  @NonNull
  public final ImageView fragmentBikeRentKeyboardBack;

  @NonNull
  public final ImageView fragmentBikeRentKeyboardFlashlight;

  @NonNull
  public final FloatingActionButton fragmentBikeRentQr;

  @NonNull
  public final Button fragmentBikeRentRent;

  /**
   * The same object as rootView, not a lookup result, so it can never be the view reported
   * missing.
   */
  @NonNull
  public final RelativeLayout fragmentBikeRentRoot;

  /**
   * The last required view, checked only once every earlier lookup has succeeded.
   */
  @NonNull
  public final NextBikeLoadingView loading;

  private FragmentBikeRentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull EditText fragmentBikeRentBikeNumber,
      @NonNull TextView fragmentBikeRentKeyboard0, @NonNull TextView fragmentBikeRentKeyboard1,
      @NonNull TextView fragmentBikeRentKeyboard2, @NonNull TextView fragmentBikeRentKeyboard3,
      @NonNull TextView fragmentBikeRentKeyboard4, @NonNull TextView fragmentBikeRentKeyboard5,
      @NonNull TextView fragmentBikeRentKeyboard6, @NonNull TextView fragmentBikeRentKeyboard7,
      @NonNull TextView fragmentBikeRentKeyboard8, @NonNull TextView fragmentBikeRentKeyboard9,
      @NonNull ImageView fragmentBikeRentKeyboardBack,
      @NonNull ImageView fragmentBikeRentKeyboardFlashlight,
      @NonNull FloatingActionButton fragmentBikeRentQr, @NonNull Button fragmentBikeRentRent,
      @NonNull RelativeLayout fragmentBikeRentRoot, @NonNull NextBikeLoadingView loading) {
    this.rootView = rootView;
    this.container = container;
    this.fragmentBikeRentBikeNumber = fragmentBikeRentBikeNumber;
    this.fragmentBikeRentKeyboard0 = fragmentBikeRentKeyboard0;
    this.fragmentBikeRentKeyboard1 = fragmentBikeRentKeyboard1;
    this.fragmentBikeRentKeyboard2 = fragmentBikeRentKeyboard2;
    this.fragmentBikeRentKeyboard3 = fragmentBikeRentKeyboard3;
    this.fragmentBikeRentKeyboard4 = fragmentBikeRentKeyboard4;
    this.fragmentBikeRentKeyboard5 = fragmentBikeRentKeyboard5;
    this.fragmentBikeRentKeyboard6 = fragmentBikeRentKeyboard6;
    this.fragmentBikeRentKeyboard7 = fragmentBikeRentKeyboard7;
    this.fragmentBikeRentKeyboard8 = fragmentBikeRentKeyboard8;
    this.fragmentBikeRentKeyboard9 = fragmentBikeRentKeyboard9;
    this.fragmentBikeRentKeyboardBack = fragmentBikeRentKeyboardBack;
    this.fragmentBikeRentKeyboardFlashlight = fragmentBikeRentKeyboardFlashlight;
    this.fragmentBikeRentQr = fragmentBikeRentQr;
    this.fragmentBikeRentRent = fragmentBikeRentRent;
    this.fragmentBikeRentRoot = fragmentBikeRentRoot;
    this.loading = loading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBikeRentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBikeRentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only shapes layout params, and attaching
    // happens on the next step.
    View root = inflater.inflate(R.layout.fragment_bike_rent, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBikeRentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Sixteen lookups run before the root alias and one after it. For example, if only keyboard_5
    // and loading are missing, the message names fragment_bike_rent_keyboard_5, because id holds
    // that value when the break leaves the block and later ids are never assigned.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_bike_number;
      EditText fragmentBikeRentBikeNumber = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentBikeNumber == null) {
        break missingId;
      }

      // Digit keys are checked in ascending order from 0 to 9, so the lowest-numbered absent key
      // is the one reported.
      id = R.id.fragment_bike_rent_keyboard_0;
      TextView fragmentBikeRentKeyboard0 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard0 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_1;
      TextView fragmentBikeRentKeyboard1 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard1 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_2;
      TextView fragmentBikeRentKeyboard2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard2 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_3;
      TextView fragmentBikeRentKeyboard3 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard3 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_4;
      TextView fragmentBikeRentKeyboard4 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard4 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_5;
      TextView fragmentBikeRentKeyboard5 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard5 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_6;
      TextView fragmentBikeRentKeyboard6 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard6 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_7;
      TextView fragmentBikeRentKeyboard7 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard7 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_8;
      TextView fragmentBikeRentKeyboard8 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard8 == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_9;
      TextView fragmentBikeRentKeyboard9 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboard9 == null) {
        break missingId;
      }

      // Back and flashlight are checked after all ten digits, so one of them is reported only when
      // every digit key exists.
      id = R.id.fragment_bike_rent_keyboard_back;
      ImageView fragmentBikeRentKeyboardBack = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboardBack == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_keyboard_flashlight;
      ImageView fragmentBikeRentKeyboardFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentKeyboardFlashlight == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_qr;
      FloatingActionButton fragmentBikeRentQr = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentQr == null) {
        break missingId;
      }

      id = R.id.fragment_bike_rent_rent;
      Button fragmentBikeRentRent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBikeRentRent == null) {
        break missingId;
      }

      // The root is reused rather than searched; this step leaves id unchanged and cannot break
      // out, and the next lookup sets id to loading before searching.
      RelativeLayout fragmentBikeRentRoot = (RelativeLayout) rootView;

      id = R.id.loading;
      NextBikeLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, since many share the
      // TextView type and a swap would still compile while binding the wrong key to a field. The
      // cast also requires the root to be a RelativeLayout.
      return new FragmentBikeRentBinding((RelativeLayout) rootView, container,
          fragmentBikeRentBikeNumber, fragmentBikeRentKeyboard0, fragmentBikeRentKeyboard1,
          fragmentBikeRentKeyboard2, fragmentBikeRentKeyboard3, fragmentBikeRentKeyboard4,
          fragmentBikeRentKeyboard5, fragmentBikeRentKeyboard6, fragmentBikeRentKeyboard7,
          fragmentBikeRentKeyboard8, fragmentBikeRentKeyboard9, fragmentBikeRentKeyboardBack,
          fragmentBikeRentKeyboardFlashlight, fragmentBikeRentQr, fragmentBikeRentRent,
          fragmentBikeRentRoot, loading);
    }
    // Reached through any of the seventeen breaks; id holds the last value assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
