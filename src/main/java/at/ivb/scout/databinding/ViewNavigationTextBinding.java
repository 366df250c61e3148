/*
 * Gives typed access to the hint text, line view and main text of the view_navigation_text layout.
 * inflate attaches the layout to a parent and then calls bind on that parent. bind looks up all
 * three ids and throws an exception naming the first one that is missing.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ViewNavigationTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView navTextHint;

  @NonNull
  public final View navTextLine;

  @NonNull
  public final TextView navTextText;

  /**
   * Private, so an instance only exists once all three views have been found.
   */
  private ViewNavigationTextBinding(@NonNull View rootView, @NonNull TextView navTextHint,
      @NonNull View navTextLine, @NonNull TextView navTextText) {
    this.rootView = rootView;
    this.navTextHint = navTextHint;
    this.navTextLine = navTextLine;
    this.navTextText = navTextText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, because @NonNull alone does not stop null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached to parent, so parent serves as both the search root and the binding's
    // root.
    inflater.inflate(R.layout.view_navigation_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNavigationTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.nav_text_hint;
      TextView navTextHint = ViewBindings.findChildViewById(rootView, id);
      if (navTextHint == null) {
        break missingId;
      }

      id = R.id.nav_text_line;
      View navTextLine = ViewBindings.findChildViewById(rootView, id);
      if (navTextLine == null) {
        break missingId;
      }

      // If both the hint and this view were missing, the message would name nav_text_hint, because
      // that id is checked first.
      id = R.id.nav_text_text;
      TextView navTextText = ViewBindings.findChildViewById(rootView, id);
      if (navTextText == null) {
        break missingId;
      }

      return new ViewNavigationTextBinding(rootView, navTextHint, navTextLine, navTextText);
    }
    // id still holds the id of the failed lookup here, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
