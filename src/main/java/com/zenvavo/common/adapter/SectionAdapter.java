package com.zenvavo.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter for a {@link com.zenvavo.common.view.SectionListView}: each row shows its section header
 * when it is the first row of its section, and the list pins the header of the top row.
 */
public abstract class SectionAdapter extends BaseAdapter implements SectionIndexer {

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    protected abstract void configureSectionHeader(View view, int position, boolean displaySectionHeader);

    /**
     * @param alpha 255 while fully shown, lower while the next header pushes it out
     */
    public abstract void configurePinnedHeaderView(View header, int position, int alpha);

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        configureSectionHeader(view, position, position == getPositionForSection(getSectionForPosition(position)));
        return view;
    }

    /**
     * PUSHED_UP for the last row of a section that has another section after it, GONE without
     * rows.
     */
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        if (section + 1 < getSections().length && position == getPositionForSection(section + 1) - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }
}
