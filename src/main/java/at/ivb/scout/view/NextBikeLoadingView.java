/*
 * White overlay that shows a progress message while bike service work runs. init inflates either
 * the large or the small layout, chosen by the first attribute of the NextBikeLoadingView
 * styleable. It starts hidden but clickable, so touches do not reach views below it. startLoading
 * sets the text and shows the overlay at once, while stopLoading hides it only after a short
 * delay.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewNextBikeLoadingBinding;
import at.ivb.scout.databinding.ViewSmallNextBikeLoadingBinding;

public class NextBikeLoadingView extends FrameLayout {

    private ViewNextBikeLoadingBinding binding;
    private ViewSmallNextBikeLoadingBinding smallBinding;
    /**
     * A single Runnable instance, so removeCallbacks in startLoading can find and cancel the hide
     * that stopLoading posted.
     */
    private final Runnable hide = () -> this.setVisibility(View.GONE);

    public NextBikeLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public NextBikeLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NextBikeLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NextBikeLoadingView);
            // Value 1 picks the small layout. Any other value, including the default 0 when the
            // attribute is absent, picks the large one, the same as building without attributes.
            int size = a.getInt(0, 0);
            if (size == 1) {
                smallBinding = ViewSmallNextBikeLoadingBinding.inflate(inflater, this);
            } else {
                binding = ViewNextBikeLoadingBinding.inflate(inflater, this);
            }
            a.recycle();
        } else {
            binding = ViewNextBikeLoadingBinding.inflate(inflater, this);
        }

        setBackgroundColor(getResources().getColor(R.color.white_90, getContext().getTheme()));
        this.setVisibility(View.GONE);
        this.setClickable(true);
    }

    public void startLoading(int textId) {
        // textId is a string resource id, resolved here before delegating.
        startLoading(getResources().getString(textId));
    }

    public void startLoading(String text) {
        // A hide still pending from stopLoading is cancelled, so it does not end this load's
        // overlay.
        if (smallBinding != null) {
            smallBinding.viewNextBikeProgressText.removeCallbacks(hide);
            smallBinding.viewNextBikeProgressText.setText(text);
        } else if (binding != null) {
            binding.viewNextBikeProgressText.removeCallbacks(hide);
            binding.viewNextBikeProgressText.setText(text);
        }
        // The overlay is shown after the text is set, so it never appears with the previous load's
        // message.
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        if (smallBinding != null) {
            // Hides after 100 ms, posted on a view inside this overlay. A startLoading within
            // those 100 ms cancels the pending hide.
            smallBinding.viewNextBikeProgressText.postDelayed(hide, 100);
        } else if (binding != null) {
            binding.viewNextBikeProgressText.postDelayed(hide, 100);
        }
    }
}
