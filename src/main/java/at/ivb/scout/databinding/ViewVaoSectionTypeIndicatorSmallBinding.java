/*
 * Binds the background, icon and resizing text views of the small section type indicator layout,
 * the same ids as the larger indicator without its arrow. inflate() adds the layout into the given
 * parent and passes that parent to bind(). bind() checks the three ids in order and throws, naming
 * the first one not found.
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

public final class ViewVaoSectionTypeIndicatorSmallBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View vaoSectionIndicatorBackground;

  @NonNull
  public final ImageView vaoSectionIndicatorIcon;

  @NonNull
  public final AutoResizeTextView vaoSectionIndicatorText;

  private ViewVaoSectionTypeIndicatorSmallBinding(@NonNull View rootView,
      @NonNull View vaoSectionIndicatorBackground, @NonNull ImageView vaoSectionIndicatorIcon,
      @NonNull AutoResizeTextView vaoSectionIndicatorText) {
    this.rootView = rootView;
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
  public static ViewVaoSectionTypeIndicatorSmallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_vao_section_type_indicator_small, parent);
    // Because the content is merged into parent, getRoot() returns parent rather than a view
    // created here.
    return bind(parent);
  }

  @NonNull
  public static ViewVaoSectionTypeIndicatorSmallBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks to the error path with id left at that lookup's value;
    // falling through to the return requires all three views.
    missingId: {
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
      AutoResizeTextView vaoSectionIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (vaoSectionIndicatorText == null) {
        break missingId;
      }

      return new ViewVaoSectionTypeIndicatorSmallBinding(rootView,
          vaoSectionIndicatorBackground, vaoSectionIndicatorIcon, vaoSectionIndicatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the same type inflate() throws for a
    // null parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
