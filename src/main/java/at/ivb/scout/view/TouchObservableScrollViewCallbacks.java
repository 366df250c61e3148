package at.ivb.scout.view;

import android.view.MotionEvent;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * Scroll callbacks of a {@link TouchObservableScrollable}. Unlike the library's callbacks, the
 * down event is handed over, so it can be passed on to another view.
 */
public interface TouchObservableScrollViewCallbacks {

    /**
     * @param scrollY     pixels scrolled from the top of the first row, header rows included
     * @param firstScroll true for the first call after a down event
     * @param dragging    true while a finger is on the view
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called with the raw ACTION_DOWN event before the view decides whether to intercept it.
     */
    void onDownMotionEvent(MotionEvent event);

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
