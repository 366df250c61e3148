/*
 * Gives typed access to a search result row. Its LinearLayout root is exposed both as the root and
 * as listItemSearch, beside a content layout, a distance, a section header and a title. inflate
 * builds the row and passes the root to bind. bind casts the root first, then resolves the four
 * children by id, and fails on the first one missing.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

public final class ListItemSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the one cast root for both arguments.
   */
  @NonNull
  public final LinearLayout listItemSearch;

  /**
   * A LinearLayout found below the root, distinct from the root layout itself.
   */
  @NonNull
  public final LinearLayout searchItemContent;

  @NonNull
  public final TextView searchItemDistance;

  @NonNull
  public final TextView searchItemSectionHeader;

  @NonNull
  public final TextView searchItemTitle;

  private ListItemSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listItemSearch, @NonNull LinearLayout searchItemContent,
      @NonNull TextView searchItemDistance, @NonNull TextView searchItemSectionHeader,
      @NonNull TextView searchItemTitle) {
    this.rootView = rootView;
    this.listItemSearch = listItemSearch;
    this.searchItemContent = searchItemContent;
    this.searchItemDistance = searchItemDistance;
    this.searchItemSectionHeader = searchItemSectionHeader;
    this.searchItemTitle = searchItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params; whether the row is attached is decided next.
    View root = inflater.inflate(R.layout.list_item_search, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchBinding bind(@NonNull View rootView) {
    // The root view doubles as the item layout; each missing child breaks out with its id.
    LinearLayout listItemSearch = (LinearLayout) rootView;

    // The root cast before this block means a root that is not a LinearLayout throws a
    // ClassCastException before any child is looked up.
    int id;
    missingId: {
      // Lookups run content, distance, section header, title. If distance and title are both
      // missing, the message names search_item_distance.
      id = R.id.search_item_content;
      LinearLayout searchItemContent = ViewBindings.findChildViewById(rootView, id);
      if (searchItemContent == null) {
        break missingId;
      }

      id = R.id.search_item_distance;
      TextView searchItemDistance = ViewBindings.findChildViewById(rootView, id);
      if (searchItemDistance == null) {
        break missingId;
      }

      id = R.id.search_item_section_header;
      TextView searchItemSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchItemSectionHeader == null) {
        break missingId;
      }

      id = R.id.search_item_title;
      TextView searchItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchItemTitle == null) {
        break missingId;
      }

      // All four children were found; the root is passed twice, once as root and once as
      // listItemSearch.
      return new ListItemSearchBinding((LinearLayout) rootView, listItemSearch, searchItemContent,
          searchItemDistance, searchItemSectionHeader, searchItemTitle);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
