/*
 * Gives typed access to the arrow, background, icon and resizing text views of the section type
 * indicator layout. inflate() puts the layout's content into the caller's parent and calls bind()
 * on that parent, so the binding's root is the parent. bind() looks up the four ids in order and
 * builds the binding only if all are present; otherwise it throws, naming the first missing id.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

import com.zenvavo.common.view.AutoResizeTextView;

public final class ViewVaoSectionTypeIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView vaoSectionIndicatorArrow;

  @NonNull
  public final View vaoSectionIndicatorBackground;

  @NonNull
  public final ImageView vaoSectionIndicatorIcon;

  @NonNull
  public final AutoResizeTextView vaoSectionIndicatorText;

  private ViewVaoSectionTypeIndicatorBinding(@NonNull View rootView,
      @NonNull ImageView vaoSectionIndicatorArrow,
      @NonNull View vaoSectionIndicatorBackground,
      @NonNull ImageView vaoSectionIndicatorIcon,
      @NonNull AutoResizeTextView vaoSectionIndicatorText) {
    this.rootView = rootView;
    this.vaoSectionIndicatorArrow = vaoSectionIndicatorArrow;
    this.vaoSectionIndicatorBackground = vaoSectionIndicatorBackground;
    this.vaoSectionIndicatorIcon = vaoSectionIndicatorIcon;
    this.vaoSectionIndicatorText = vaoSectionIndicatorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVaoSectionTypeIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected at runtime because @NonNull is only a hint; without a parent there would be nothing
    // for bind() to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_vao_section_type_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVaoSectionTypeIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vao_section_indicator_arrow;
      ImageView vaoSectionIndicatorArrow = ViewBindings.findChildViewById(rootView, id);
      if (vaoSectionIndicatorArrow == null) {
        break missingId;
      }

      id = R.id.vao_section_indicator_background;
      View vaoSectionIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (vaoSectionIndicatorBackground == null) {
        break missingId;
      }

      id = R.id.vao_section_indicator_icon;
      ImageView vaoSectionIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (vaoSectionIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.vao_section_indicator_text;
      // findChildViewById takes its return type from this assignment, so a view under this id that
      // is not an AutoResizeTextView fails with ClassCastException rather than the missing-id
      // error.
      AutoResizeTextView vaoSectionIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (vaoSectionIndicatorText == null) {
        break missingId;
      }

      return new ViewVaoSectionTypeIndicatorBinding(rootView, vaoSectionIndicatorArrow,
          vaoSectionIndicatorBackground, vaoSectionIndicatorIcon, vaoSectionIndicatorText);
    }
    // id still names the lookup that failed; e.g. it is R.id.vao_section_indicator_icon when the
    // arrow and background were found but the icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
