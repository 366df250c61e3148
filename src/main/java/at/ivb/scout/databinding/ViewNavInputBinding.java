/*
 * Gives typed access to the sixteen child views of the view_nav_input layout so callers don't have
 * to look up each view themselves. inflate adds the layout's views to a given parent and then
 * passes that parent to bind. bind looks up every required id under the root in a fixed order and
 * builds the instance through the private constructor. The outcome is all or nothing: either every
 * field is filled, or bind throws an exception naming the first id it could not find.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;
import at.ivb.scout.view.NavigationTextView;
import at.ivb.scout.view.ProgressButton;

public final class ViewNavInputBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind. When the binding comes from inflate, this is the
   * caller's parent, not a view created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView navAIcon;

  @NonNull
  public final ImageView navBIcon;

  /**
   * The lookup result is cast to this custom type on assignment, so a layout entry of a different
   * class fails there with a ClassCastException rather than at the null check.
   */
  @NonNull
  public final NavigationTextView navDestination;

  @NonNull
  public final ImageButton navLocateMe;

  /**
   * Typed only as View, so nothing beyond the base View API is available without a cast.
   */
  @NonNull
  public final View navLocateMeBottom;

  @NonNull
  public final ProgressBar navLocateMeProgress;

  @NonNull
  public final Button navNowButton;

  @NonNull
  public final NavigationTextView navOrigin;

  @NonNull
  public final ProgressButton navSearchButton;

  @NonNull
  public final ImageButton navSwapInputs;

  @NonNull
  public final View navSwapInputsBottom;

  @NonNull
  public final TextView navTime;

  @NonNull
  public final LinearLayout navTimeContainer;

  /**
   * The group and the two radio buttons below are each looked up by id on their own; bind does not
   * check that the buttons actually sit inside this group.
   */
  @NonNull
  public final RadioGroup navTimeType;

  @NonNull
  public final RadioButton navTimeTypeArrival;

  @NonNull
  public final RadioButton navTimeTypeDeparture;

  /**
   * Private, so only bind can create instances, which is what guarantees that every field is
   * non-null.
   */
  private ViewNavInputBinding(@NonNull View rootView, @NonNull ImageView navAIcon,
      @NonNull ImageView navBIcon, @NonNull NavigationTextView navDestination,
      @NonNull ImageButton navLocateMe, @NonNull View navLocateMeBottom,
      @NonNull ProgressBar navLocateMeProgress, @NonNull Button navNowButton,
      @NonNull NavigationTextView navOrigin, @NonNull ProgressButton navSearchButton,
      @NonNull ImageButton navSwapInputs, @NonNull View navSwapInputsBottom,
      @NonNull TextView navTime, @NonNull LinearLayout navTimeContainer,
      @NonNull RadioGroup navTimeType, @NonNull RadioButton navTimeTypeArrival,
      @NonNull RadioButton navTimeTypeDeparture) {
    this.rootView = rootView;
    this.navAIcon = navAIcon;
    this.navBIcon = navBIcon;
    this.navDestination = navDestination;
    this.navLocateMe = navLocateMe;
    this.navLocateMeBottom = navLocateMeBottom;
    this.navLocateMeProgress = navLocateMeProgress;
    this.navNowButton = navNowButton;
    this.navOrigin = navOrigin;
    this.navSearchButton = navSearchButton;
    this.navSwapInputs = navSwapInputs;
    this.navSwapInputsBottom = navSwapInputsBottom;
    this.navTime = navTime;
    this.navTimeContainer = navTimeContainer;
    this.navTimeType = navTimeType;
    this.navTimeTypeArrival = navTimeTypeArrival;
    this.navTimeTypeDeparture = navTimeTypeDeparture;
  }

  /**
   * Returns the same root that bind received, so for an inflated binding this is the parent passed
   * to inflate.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this explicit check makes a null parent fail with a
    // clear message before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why the lookups are done
    // under parent and parent becomes the root.
    inflater.inflate(R.layout.view_nav_input, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNavInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below, with id still set to the view that was missing.
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if nav_destination and
      // nav_origin were both absent, only nav_destination would be reported, because it is checked
      // first.
      id = R.id.nav_a_icon;
      ImageView navAIcon = ViewBindings.findChildViewById(rootView, id);
      if (navAIcon == null) {
        break missingId;
      }

      id = R.id.nav_b_icon;
      ImageView navBIcon = ViewBindings.findChildViewById(rootView, id);
      if (navBIcon == null) {
        break missingId;
      }

      id = R.id.nav_destination;
      NavigationTextView navDestination = ViewBindings.findChildViewById(rootView, id);
      if (navDestination == null) {
        break missingId;
      }

      id = R.id.nav_locate_me;
      ImageButton navLocateMe = ViewBindings.findChildViewById(rootView, id);
      if (navLocateMe == null) {
        break missingId;
      }

      id = R.id.nav_locate_me_bottom;
      View navLocateMeBottom = ViewBindings.findChildViewById(rootView, id);
      if (navLocateMeBottom == null) {
        break missingId;
      }

      id = R.id.nav_locate_me_progress;
      ProgressBar navLocateMeProgress = ViewBindings.findChildViewById(rootView, id);
      if (navLocateMeProgress == null) {
        break missingId;
      }

      id = R.id.nav_now_button;
      Button navNowButton = ViewBindings.findChildViewById(rootView, id);
      if (navNowButton == null) {
        break missingId;
      }

      id = R.id.nav_origin;
      NavigationTextView navOrigin = ViewBindings.findChildViewById(rootView, id);
      if (navOrigin == null) {
        break missingId;
      }

      id = R.id.nav_search_button;
      ProgressButton navSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (navSearchButton == null) {
        break missingId;
      }

      id = R.id.nav_swap_inputs;
      ImageButton navSwapInputs = ViewBindings.findChildViewById(rootView, id);
      if (navSwapInputs == null) {
        break missingId;
      }

      id = R.id.nav_swap_inputs_bottom;
      View navSwapInputsBottom = ViewBindings.findChildViewById(rootView, id);
      if (navSwapInputsBottom == null) {
        break missingId;
      }

      id = R.id.nav_time;
      TextView navTime = ViewBindings.findChildViewById(rootView, id);
      if (navTime == null) {
        break missingId;
      }

      id = R.id.nav_time_container;
      LinearLayout navTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (navTimeContainer == null) {
        break missingId;
      }

      id = R.id.nav_time_type;
      RadioGroup navTimeType = ViewBindings.findChildViewById(rootView, id);
      if (navTimeType == null) {
        break missingId;
      }

      id = R.id.nav_time_type_arrival;
      RadioButton navTimeTypeArrival = ViewBindings.findChildViewById(rootView, id);
      if (navTimeTypeArrival == null) {
        break missingId;
      }

      id = R.id.nav_time_type_departure;
      RadioButton navTimeTypeDeparture = ViewBindings.findChildViewById(rootView, id);
      if (navTimeTypeDeparture == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view.
      return new ViewNavInputBinding(rootView, navAIcon, navBIcon, navDestination, navLocateMe,
          navLocateMeBottom, navLocateMeProgress, navNowButton, navOrigin, navSearchButton,
          navSwapInputs, navSwapInputsBottom, navTime, navTimeContainer, navTimeType,
          navTimeTypeArrival, navTimeTypeDeparture);
    }
    // Converts the numeric id into its readable resource name so the exception message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
