/*
 * Backs a sectioned search list. The full set is kept in originalValues, and the shown subset in
 * values, keys and sections. keys holds each value's section header at the same index, and
 * sections holds distinct headers in first-seen order. setData shows everything. filterData keeps
 * items whose name contains the whole trimmed query, and it lists recent searches only while the
 * query is empty. Section and position lookups read keys and sections.
 */
package at.ivb.scout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ivb.scout.databinding.ListItemSearchBinding;
import at.ivb.scout.model.SearchItem;

import com.google.common.collect.Lists;
import com.zenvavo.common.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends SectionAdapter {

    private ArrayList<String> keys;
    private ArrayList<SearchItem> values;
    private ArrayList<String> sections;
    /**
     * The unfiltered set; each filterData pass starts again from this list.
     */
    private ArrayList<SearchItem> originalValues;

    private Context context;

    public SearchAdapter(Context context) {
        this.context = context;

        this.keys = Lists.newArrayList();
        this.values = Lists.newArrayList();
        this.sections = Lists.newArrayList();
        this.originalValues = Lists.newArrayList();
    }

    /**
     * Clears every list, copies the items in and shows them all unfiltered.
     */
    public void setData(List<SearchItem> values) {

        this.keys.clear();
        this.values.clear();
        this.sections.clear();
        this.originalValues.clear();

        this.originalValues.addAll(values);

        int valueLength = this.originalValues.size();
        for(int i = 0; i < valueLength; i++){
            setItem(originalValues.get(i));
        }

        this.notifyDataSetChanged();
    }

    /**
     * query must not be null.
     */
    public void filterData(String query) {

        this.values.clear();
        this.keys.clear();
        this.sections.clear();

        for(SearchItem s : originalValues){

            // recent searches are only listed while the query is empty
            if(!(!query.isEmpty() && s.getType() == SearchItem.SearchItemType.RECENT_SEARCH)) {

                    // The trimmed query must occur as one piece, case-insensitively, in the name.
                    // The empty check above uses the untrimmed query, so "  " hides recent
                    // searches while its trimmed form, "", matches every name.
                    if (s.getName().toLowerCase().contains(query.trim().toLowerCase())) {
                        setItem(s);
                    }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Keeps keys and values the same length so index lookups line up; headers are added to
     * sections only once.
     */
    private void setItem(SearchItem item) {
        String key = item.getSectionHeader();

        keys.add(key);
        values.add(item);

        if(!sections.contains(key))
            sections.add(key);
    }

    @Override
    protected void configureSectionHeader(View view, int position, boolean displaySectionHeader) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Consumes touches on the header so they do not reach the row.
        holder.binding.searchItemSectionHeader.setOnTouchListener((v, event) -> {

            return true; // consume touch event
        });

        if(displaySectionHeader) {
            holder.binding.searchItemSectionHeader.setText(keys.get(position));
            holder.binding.searchItemSectionHeader.setVisibility(View.VISIBLE);
        } else {
            holder.binding.searchItemSectionHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void configurePinnedHeaderView(View view, int position, int alpha) {
        TextView txt = (TextView) view;
        txt.setText(keys.get(position));
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Reuses the holder stored in a recycled view's tag; new views are inflated and tagged
        // once.
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {

            ListItemSearchBinding binding = ListItemSearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new ViewHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(holder);
        }

        SearchItem item = values.get(position);

        holder.binding.searchItemTitle.setText(item.getDisplayName());
        holder.binding.searchItemTitle.setCompoundDrawablesWithIntrinsicBounds(item.getType().getIconRes(), 0, 0, 0);
        holder.binding.searchItemSectionHeader.setText(keys.get(position));

        return convertView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the headers unchanged, in first-seen order.
     */
    @Override
    public Object[] getSections() {
        return sections.toArray(new String[sections.size()]);
    }

    /**
     * Past the last section gives the last item; otherwise the first index whose header matches.
     */
    @Override
    public int getPositionForSection(int section) {
        if(section >= sections.size()){
            return values.size()-1;
        }

        String s = sections.get(section);

        for(int i = 0; i<keys.size();i++) {
            if(keys.get(i).equals(s))
                return i;
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Positions past the end are clamped to the last item before its section index is looked
        // up.
        if(i >= keys.size()){
            i = keys.size() - 1;
        }

        return sections.indexOf(keys.get(i));
    }

    static class ViewHolder {
        ListItemSearchBinding binding;

        public ViewHolder(ListItemSearchBinding binding) {
            this.binding = binding;
        }
    }
}
