package at.ivb.scout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * ListView that reports a continuous scrollY over all rows, header rows included, to
 * {@link TouchObservableScrollViewCallbacks}. Heights of rows seen so far are remembered, so rows
 * scrolled out of view still count.
 */
public class TouchObservableListView extends ListView implements TouchObservableScrollable {

    private final SparseIntArray rowHeights = new SparseIntArray();
    private TouchObservableScrollViewCallbacks callbacks;
    private ScrollState scrollState = ScrollState.STOP;
    private int scrollY;
    private boolean firstScroll;
    private boolean dragging;

    public TouchObservableListView(Context context) {
        super(context);
    }

    public TouchObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchObservableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called for every down event, before the flag set by requestDisallowInterceptTouchEvent
        // is read for the following moves.
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            callbacks.onDownMotionEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * AbsListView calls this after every scroll and layout of its rows (with dummy values).
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(first + i, getChildAt(i).getHeight());
        }
        int y = -getChildAt(0).getTop();
        for (int position = 0; position < first; position++) {
            y += rowHeights.get(position) + getDividerHeight();
        }
        int prevScrollY = scrollY;
        scrollY = y;
        callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        firstScroll = false;
        scrollState = prevScrollY < scrollY ? ScrollState.UP : scrollY < prevScrollY ? ScrollState.DOWN : ScrollState.STOP;
    }

    @Override
    public void setScrollViewCallbacks(TouchObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    /**
     * Part of {@link TouchObservableScrollable} only: touches stay with this list, and nothing in
     * the app sets a view group here.
     */
    @Override
    public void setTouchInterceptionViewGroup(ViewGroup view) {
    }

    /**
     * Jumps to the row at scrollY, assuming rows as high as the first visible one.
     */
    @Override
    public void scrollVerticallyTo(int scrollY) {
        View firstChild = getChildAt(0);
        if (firstChild != null && firstChild.getHeight() > 0) {
            setSelection(scrollY / firstChild.getHeight());
        }
    }

    @Override
    public int getCurrentScrollY() {
        return scrollY;
    }
}
