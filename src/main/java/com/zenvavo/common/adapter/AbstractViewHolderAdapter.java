package com.zenvavo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are all inflated from one layout. The view holder made for a row is kept
 * as the row's tag and reused with the row.
 */
public abstract class AbstractViewHolderAdapter<T, VH> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int itemLayout;
    private List<T> items = new ArrayList<>();

    public AbstractViewHolderAdapter(Context context, @LayoutRes int itemLayout) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
    }

    public abstract VH createViewHolder(View view);

    public abstract void setItemData(VH viewHolder, T item, int position);

    /**
     * Shows the given list itself, not a copy: later changes to it appear after
     * notifyDataSetChanged.
     */
    public void set(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with an empty list, so the list last passed to set is left unchanged.
     */
    public void clear() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(itemLayout, parent, false);
            view.setTag(createViewHolder(view));
        }
        setItemData((VH) view.getTag(), getItem(position), position);
        return view;
    }
}
