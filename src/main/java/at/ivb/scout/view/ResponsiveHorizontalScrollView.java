/*
 * Horizontal scroll view that passes each new scroll x to a listener. It also tells whether the
 * content is wider than the view and whether the position is at either end, within a threshold
 * read from the first styleable attribute.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import at.ivb.scout.R;

public class ResponsiveHorizontalScrollView extends HorizontalScrollView {

    public interface OnHorizontalScrollListener {
        void onScrollChanged(int scrollX);
    }

    private static final String TAG = "ResponsiveHorizontalScrollView";

    private OnHorizontalScrollListener scrollViewListener;
    /**
     * Distance in pixels from either end that still counts as that end; it stays 0 when the view
     * is built without attributes.
     */
    private float scrollThreshold;

    public ResponsiveHorizontalScrollView(Context context) {
        super(context);
    }

    public ResponsiveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResponsiveHorizontalScrollView);
        scrollThreshold = a.getDimension(0, 0);
        a.recycle();
    }

    public void setOnHorizontalScrollListener(OnHorizontalScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x);
        }
    }

    public boolean isScrollPositionStart() {
        return getScrollX() <= scrollThreshold;
    }

    public boolean isScrollPositionEnd() {
        // Example: child 1000, view 400 and threshold 20 count as the end once scrollX exceeds
        // 580. It reads child 0, so the view must hold a child.
        return getScrollX() > getChildAt(0).getWidth() - getWidth() - scrollThreshold;
    }

    public boolean isScrollNeeded() {
        // True only when the first child is strictly wider than this view.
        return getChildAt(0).getWidth() > getWidth();
    }
}
