/*
 * Binds the search bar layout and exposes its badge text, the text entry field, the image views
 * for the search, close, go, mag icon and voice buttons, and the containers that group them.
 * inflate builds the view tree from the search layout and hands its root to bind. bind looks up
 * ten children in a fixed order, treats the root itself as searchBar, and constructs the binding
 * only when all ten are present. Any absent child ends the lookup chain with a
 * NullPointerException carrying that child's resource name.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView.SearchAutoComplete;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchBadge;

  /**
   * This is the same object as rootView: the root cast to LinearLayout, not a looked-up child.
   */
  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final AppCompatImageView searchButton;

  @NonNull
  public final AppCompatImageView searchCloseBtn;

  @NonNull
  public final LinearLayout searchEditFrame;

  @NonNull
  public final AppCompatImageView searchGoBtn;

  @NonNull
  public final AppCompatImageView searchMagIcon;

  @NonNull
  public final LinearLayout searchPlate;

  @NonNull
  public final SearchAutoComplete searchSrcText;

  @NonNull
  public final AppCompatImageView searchVoiceBtn;

  @NonNull
  public final LinearLayout submitArea;

  private SearchBinding(@NonNull LinearLayout rootView, @NonNull TextView searchBadge,
      @NonNull LinearLayout searchBar, @NonNull AppCompatImageView searchButton,
      @NonNull AppCompatImageView searchCloseBtn, @NonNull LinearLayout searchEditFrame,
      @NonNull AppCompatImageView searchGoBtn, @NonNull AppCompatImageView searchMagIcon,
      @NonNull LinearLayout searchPlate, @NonNull SearchAutoComplete searchSrcText,
      @NonNull AppCompatImageView searchVoiceBtn, @NonNull LinearLayout submitArea) {
    this.rootView = rootView;
    this.searchBadge = searchBadge;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.searchCloseBtn = searchCloseBtn;
    this.searchEditFrame = searchEditFrame;
    this.searchGoBtn = searchGoBtn;
    this.searchMagIcon = searchMagIcon;
    this.searchPlate = searchPlate;
    this.searchSrcText = searchSrcText;
    this.searchVoiceBtn = searchVoiceBtn;
    this.submitArea = submitArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the result is a free-standing tree that
    // the caller must add to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Here parent is used only to build the root's LayoutParams. The optional addView afterwards
    // is what attaches the root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. After break missingId, control skips the constructor
    // and reaches the throw with the id that failed.
    int id;
    missingId: {
      id = R.id.search_badge;
      TextView searchBadge = ViewBindings.findChildViewById(rootView, id);
      if (searchBadge == null) {
        break missingId;
      }

      // The root becomes searchBar without any lookup. A root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout searchBar = (LinearLayout) rootView;

      id = R.id.search_button;
      AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_close_btn;
      AppCompatImageView searchCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseBtn == null) {
        break missingId;
      }

      id = R.id.search_edit_frame;
      LinearLayout searchEditFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchEditFrame == null) {
        break missingId;
      }

      id = R.id.search_go_btn;
      AppCompatImageView searchGoBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchGoBtn == null) {
        break missingId;
      }

      id = R.id.search_mag_icon;
      AppCompatImageView searchMagIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchMagIcon == null) {
        break missingId;
      }

      id = R.id.search_plate;
      LinearLayout searchPlate = ViewBindings.findChildViewById(rootView, id);
      if (searchPlate == null) {
        break missingId;
      }

      id = R.id.search_src_text;
      // The lookup result is typed to SearchAutoComplete, so the view with this id must be that
      // class or a subclass, or the assignment throws ClassCastException.
      SearchAutoComplete searchSrcText = ViewBindings.findChildViewById(rootView, id);
      if (searchSrcText == null) {
        break missingId;
      }

      id = R.id.search_voice_btn;
      AppCompatImageView searchVoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchVoiceBtn == null) {
        break missingId;
      }

      id = R.id.submit_area;
      LinearLayout submitArea = ViewBindings.findChildViewById(rootView, id);
      if (submitArea == null) {
        break missingId;
      }

      return new SearchBinding((LinearLayout) rootView, searchBadge, searchBar, searchButton,
          searchCloseBtn, searchEditFrame, searchGoBtn, searchMagIcon, searchPlate, searchSrcText,
          searchVoiceBtn, submitArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
