/*
 * A loading overlay that starts hidden and is shown or hidden only by changing its own visibility,
 * so isLoading simply reports whether it is currently visible. Each constructor calls init once,
 * which inflates the layout, tints the spinner and installs a click listener that swallows taps.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewBlankLoadingBinding;

public class BlankLoadingView extends RelativeLayout {
	private ViewBlankLoadingBinding binding;


	public BlankLoadingView(Context context) {
		super(context);
		init(context);
	}

	public BlankLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BlankLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void startLoading() {
		setVisibility(VISIBLE);
	}

	public void stopLoading() {
		setVisibility(GONE);
	}

	public boolean isLoading() {
		return getVisibility() == VISIBLE;
	}


	private void init(Context context) {
		// Starts GONE, so the overlay appears only after startLoading is called.
		setVisibility(View.GONE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		binding = ViewBlankLoadingBinding.inflate(inflater, this);

		setOnClickListener(v -> {
			// prevent click events passing through to lower layers
		});

		int color = ContextCompat.getColor(context, R.color.grey_dark);
		// MULTIPLY mode tints the spinner's indeterminate drawable with the dark grey color.
		binding.loadingProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
}
