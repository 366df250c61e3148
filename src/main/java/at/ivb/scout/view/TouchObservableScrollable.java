package at.ivb.scout.view;

import android.view.ViewGroup;

/**
 * <p>A scrollable view that reports its scrolling to {@link TouchObservableScrollViewCallbacks}.</p>
 */
public interface TouchObservableScrollable {

    /**
     * Set {@link TouchObservableScrollViewCallbacks}.
     *
     * @param listener {@link TouchObservableScrollViewCallbacks}.
     */
    void setScrollViewCallbacks(TouchObservableScrollViewCallbacks listener);

    /**
     * Set the ViewGroup which intercepts touch events.
     *
     * @param view ViewGroup which you want to intercept touch events.
     */
    void setTouchInterceptionViewGroup(ViewGroup view);

    /**
     * Scroll vertically to the specified position.
     *
     * @param scrollY position to scroll to.
     */
    void scrollVerticallyTo(int scrollY);

    /**
     * @return Current scrollY position.
     */
    int getCurrentScrollY();
}
