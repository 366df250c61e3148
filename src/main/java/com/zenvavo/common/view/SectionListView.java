package com.zenvavo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvavo.common.adapter.SectionAdapter;

/**
 * ListView that draws the section header of its top row pinned above the rows. The next section's
 * header pushes the pinned one out. Needs a {@link SectionAdapter}; with any other adapter it is a
 * plain ListView.
 */
public class SectionListView extends ListView {

    private View pinnedHeaderView;
    private SectionAdapter sectionAdapter;
    private boolean pinnedHeaderVisible;

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view is drawn by this list but is not one of its children, so it gets no touches.
     */
    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        // The header is drawn over the top row, so the edge fade would show through it.
        setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter instanceof SectionAdapter ? (SectionAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
            configurePinnedHeader(getFirstVisiblePosition());
        }
    }

    /**
     * AbsListView calls this after every scroll and layout of its rows (with dummy values).
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        configurePinnedHeader(getFirstVisiblePosition());
    }

    private void configurePinnedHeader(int position) {
        if (pinnedHeaderView == null || sectionAdapter == null) {
            return;
        }
        int state = sectionAdapter.getPinnedHeaderState(position - getHeaderViewsCount());
        pinnedHeaderVisible = state != SectionAdapter.PINNED_HEADER_GONE;
        if (!pinnedHeaderVisible) {
            return;
        }
        int y = 0;
        int alpha = 255;
        View firstRow = getChildAt(0);
        int headerHeight = pinnedHeaderView.getMeasuredHeight();
        // While the last row of a section leaves, the header moves up with the row's bottom edge.
        if (state == SectionAdapter.PINNED_HEADER_PUSHED_UP && firstRow != null && firstRow.getBottom() < headerHeight) {
            y = firstRow.getBottom() - headerHeight;
            alpha = 255 * (headerHeight + y) / headerHeight;
        }
        sectionAdapter.configurePinnedHeaderView(pinnedHeaderView, position - getHeaderViewsCount(), alpha);
        if (pinnedHeaderView.getTop() != y) {
            pinnedHeaderView.layout(0, y, pinnedHeaderView.getMeasuredWidth(), headerHeight + y);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }
}
