/*
 * Gives typed access to the activity_navigation_selection layout, whose RelativeLayout root holds
 * an AppBarLayout, a Toolbar, a SearchView, views for the current location (a LinearLayout
 * container, an ImageView, a ProgressBar and a TextView), an empty-state TextView, a
 * SectionListView and a Button. inflate creates the view tree and passes it to bind, which finds
 * the ten children by id in the order the fields are declared and builds the binding only when all
 * exist, otherwise throwing a NullPointerException that names the first missing id. Every
 * reference is a final field set once by the private constructor.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvavo.common.view.SectionListView;

public final class ActivityNavigationSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * Declared as a TextView, so callers get TextView methods here rather than Button ones, whatever
   * the name suggests.
   */
  @NonNull
  public final TextView currentLocationButton;

  @NonNull
  public final LinearLayout currentLocationContainer;

  @NonNull
  public final ImageView currentLocationIcon;

  @NonNull
  public final ProgressBar currentLocationProgress;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final SectionListView searchList;

  @NonNull
  public final Button searchOkButton;

  @NonNull
  public final Toolbar searchToolbar;

  @NonNull
  public final SearchView searchview;

  /**
   * Reached only from bind, once all ten child lookups have succeeded.
   */
  private ActivityNavigationSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull TextView currentLocationButton,
      @NonNull LinearLayout currentLocationContainer, @NonNull ImageView currentLocationIcon,
      @NonNull ProgressBar currentLocationProgress, @NonNull TextView emptyView,
      @NonNull SectionListView searchList, @NonNull Button searchOkButton,
      @NonNull Toolbar searchToolbar, @NonNull SearchView searchview) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.currentLocationButton = currentLocationButton;
    this.currentLocationContainer = currentLocationContainer;
    this.currentLocationIcon = currentLocationIcon;
    this.currentLocationProgress = currentLocationProgress;
    this.emptyView = emptyView;
    this.searchList = searchList;
    this.searchOkButton = searchOkButton;
    this.searchToolbar = searchToolbar;
    this.searchview = searchview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout parameters (attach is false); when
   * attachToParent is true the root is added with addView, which throws NullPointerException if
   * parent is null.
   */
  @NonNull
  public static ActivityNavigationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_navigation_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Because id is assigned before every lookup, a break leaves it on the child that failed; if
    // only search_ok_button were absent, the seven lookups before it succeed and that id reaches
    // the exception.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.current_location_button;
      TextView currentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.current_location_container;
      LinearLayout currentLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationContainer == null) {
        break missingId;
      }

      id = R.id.current_location_icon;
      ImageView currentLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationIcon == null) {
        break missingId;
      }

      id = R.id.current_location_progress;
      ProgressBar currentLocationProgress = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationProgress == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.search_list;
      SectionListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_ok_button;
      Button searchOkButton = ViewBindings.findChildViewById(rootView, id);
      if (searchOkButton == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      Toolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.searchview;
      SearchView searchview = ViewBindings.findChildViewById(rootView, id);
      if (searchview == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout with another root type fails here with
      // ClassCastException, after all children were found.
      return new ActivityNavigationSelectionBinding((RelativeLayout) rootView, appbarLayout,
          currentLocationButton, currentLocationContainer, currentLocationIcon,
          currentLocationProgress, emptyView, searchList, searchOkButton, searchToolbar,
          searchview);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows
    // which layout id is absent rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
