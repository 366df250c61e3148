/*
 * Full-area loading overlay: a relative layout that inflates its spinner and message into itself,
 * starts hidden, and is shown or hidden by startLoading and stopLoading. Its visibility doubles as
 * the loading flag that isLoading reports. Clicks on it are consumed so content underneath cannot
 * be touched while it shows.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewLoadingBinding;

public class LoadingView extends RelativeLayout {

    private ViewLoadingBinding binding;

    public LoadingView(Context context) {
        super(context);
        init(context);

    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        // The message line is shown only if text was set through setMessage before this call; a
        // later setMessage during loading does not change whether the line is visible.
        ViewKt.setVisible(binding.loadingMessage, !TextUtils.isEmpty(binding.loadingMessage.getText()));
    }

    public void stopLoading() {
        setVisibility(View.GONE);
    }

    /**
     * True while the overlay is visible, so any outside setVisibility call also changes this
     * answer.
     */
    public boolean isLoading() {
        return getVisibility() == View.VISIBLE;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVisibility(GONE);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ViewLoadingBinding.inflate(inflater, this);

        // swallow clicks so views underneath the loading overlay can't be touched
        setOnClickListener(v -> { });
        int grey = ContextCompat.getColor(context, R.color.grey_dark);
        // MULTIPLY tints the spinner's indeterminate drawable with the dark grey colour.
        binding.loadingProgress.getIndeterminateDrawable().setColorFilter(grey, PorterDuff.Mode.MULTIPLY);
    }

    public void setMessage(String message) {
        binding.loadingMessage.setText(message);
    }
}
