/*
 * Gives typed access to the eighteen views of the section layout, so callers reach them without
 * repeated id lookups. inflate() adds that layout's content to the caller's parent and then hands
 * the parent to bind(). bind() looks up every required id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. All fields are final and are set once
 * in the private constructor, so a binding only exists when every view was found.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewSectionBinding implements ViewBinding {
  /**
   * The view that bind() searched; when the binding comes from inflate() this is the caller's
   * parent, not a view created there.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout actionIcon;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final TextView direction;

  @NonNull
  public final TextView durationInfo;

  @NonNull
  public final LinearLayout headlineContainer;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final LinearLayout intermediateStopsContainer;

  @NonNull
  public final LinearLayout intermediateStopsInnerContainer;

  @NonNull
  public final View intermediateStopsLine;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final ImageView openStopsToggle;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeDelay;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topSeparator;

  private ViewSectionBinding(@NonNull View rootView, @NonNull FrameLayout actionIcon,
      @NonNull View bottomSeparator, @NonNull View bottomSpacer, @NonNull TextView direction,
      @NonNull TextView durationInfo, @NonNull LinearLayout headlineContainer,
      @NonNull ImageView indicator, @NonNull LinearLayout intermediateStopsContainer,
      @NonNull LinearLayout intermediateStopsInnerContainer, @NonNull View intermediateStopsLine,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull ImageView openStopsToggle,
      @NonNull TextView platform, @NonNull TextView time, @NonNull TextView timeDelay,
      @NonNull TextView title, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.bottomSeparator = bottomSeparator;
    this.bottomSpacer = bottomSpacer;
    this.direction = direction;
    this.durationInfo = durationInfo;
    this.headlineContainer = headlineContainer;
    this.indicator = indicator;
    this.intermediateStopsContainer = intermediateStopsContainer;
    this.intermediateStopsInnerContainer = intermediateStopsInnerContainer;
    this.intermediateStopsLine = intermediateStopsLine;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.openStopsToggle = openStopsToggle;
    this.platform = platform;
    this.time = time;
    this.timeDelay = timeDelay;
    this.title = title;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object that bind() received, so for inflate() it is the parent passed in.
    return rootView;
  }

  @NonNull
  public static ViewSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // message naming the argument instead of failing later inside bind().
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater adds the inflated content to parent
    // and returns parent, so the return value is not needed.
    inflater.inflate(R.layout.view_section, parent);
    // bind() searches parent, which now holds the inflated views, and the resulting binding's root
    // is parent itself.
    return bind(parent);
  }

  @NonNull
  public static ViewSectionBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id whose lookup failed.
    int id;
    // Any lookup that returns null breaks out of this block to the error path below; reaching the
    // return means all eighteen views were found.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so one call reports at most
      // one missing id.
      id = R.id.action_icon;
      FrameLayout actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.bottom_spacer;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.duration_info;
      TextView durationInfo = ViewBindings.findChildViewById(rootView, id);
      if (durationInfo == null) {
        break missingId;
      }

      id = R.id.headline_container;
      LinearLayout headlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (headlineContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.intermediate_stops_container;
      LinearLayout intermediateStopsContainer = ViewBindings.findChildViewById(rootView, id);
      if (intermediateStopsContainer == null) {
        break missingId;
      }

      id = R.id.intermediate_stops_inner_container;
      LinearLayout intermediateStopsInnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (intermediateStopsInnerContainer == null) {
        break missingId;
      }

      id = R.id.intermediate_stops_line;
      View intermediateStopsLine = ViewBindings.findChildViewById(rootView, id);
      if (intermediateStopsLine == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.open_stops_toggle;
      ImageView openStopsToggle = ViewBindings.findChildViewById(rootView, id);
      if (openStopsToggle == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_delay;
      TextView timeDelay = ViewBindings.findChildViewById(rootView, id);
      if (timeDelay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; many arguments share a type,
      // so swapping two View or TextView arguments would still compile and bind the wrong views.
      return new ViewSectionBinding(rootView, actionIcon, bottomSeparator, bottomSpacer,
          direction, durationInfo, headlineContainer, indicator, intermediateStopsContainer,
          intermediateStopsInnerContainer, intermediateStopsLine, lineBottom, lineTop,
          openStopsToggle, platform, time, timeDelay, title, topSeparator);
    }
    // getResourceName gives the full package:type/entry name; e.g. if bottom_spacer is the first
    // absent view, id still equals R.id.bottom_spacer and that name is reported even if later ids
    // are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
