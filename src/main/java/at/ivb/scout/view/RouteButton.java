/*
 * Route badge used as a filter toggle: a frame that inflates a text view over a separate
 * background view. The text set here is the route name that MyStopRouteFilter reads back for
 * selection and colour lookup. getBackground returns the inner view's drawable so callers can
 * recolour the shape. Accessibility reads a description built from the text.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewRouteButtonBinding;

public class RouteButton extends FrameLayout {

    private ViewRouteButtonBinding binding;

    public RouteButton(Context context) {
        super(context);
        init(context);
    }

    public RouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ViewRouteButtonBinding.inflate(inflater, this);
        // Text is squeezed horizontally to 80 percent and capped at the departure indicator size
        // before the bold white appearance is applied.
        binding.filterButtonText.setTextScaleX(0.8f);
        binding.filterButtonText.setMaxFontSize(getResources().getDimensionPixelSize(R.dimen.departure_indicator_size));
        binding.filterButtonText.setTextAppearance(getContext(), R.style.appTextAppearance_Medium_White_Bold);

        if (isInEditMode()) {
            // Sample text for the layout editor preview only.
            setText("T");
        }
    }

    public void setText(String text) {
        binding.filterButtonText.setText(text);
    }

    public String getText() {
        return binding.filterButtonText.getText().toString();
    }

    // the colored shape lives on an inner view, so expose that one as the background
    @Override
    public Drawable getBackground() {
        return binding.filterButtonBackground.getBackground();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The description wraps the current route text in a string resource, so it follows every
        // setText call.
        info.setContentDescription(getResources().getString(R.string.accessibility_filter_button, binding.filterButtonText.getText()));
    }
}
