/*
 * Backs a sectioned, filterable search list. originalValues holds the full set. values, keys and
 * sections hold what is shown: keys stores each value's section header at the same index, and
 * sections lists the distinct headers in first-seen order. setData replaces the full set and shows
 * all of it. filterData rebuilds the shown lists from the full set, and the section and position
 * lookups read keys and sections, so values and keys must stay the same length.
 */
package at.ivb.scout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ListItemSearchBinding;
import at.ivb.scout.model.SearchItem;

import com.google.common.collect.Lists;
import com.zenvavo.common.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavigationSearchAdapter extends SectionAdapter {

    /**
     * Parallel to values: keys.get(i) is the section header of values.get(i).
     */
    private ArrayList<String> keys;
    private ArrayList<SearchItem> values;
    /**
     * Distinct headers in order of first appearance; a section's index is its position here.
     */
    private ArrayList<String> sections;
    /**
     * The unfiltered set. filterData always starts from this, so filters do not narrow step by
     * step.
     */
    private ArrayList<SearchItem> originalValues;
    private Context context;

    public NavigationSearchAdapter(Context context) {
        this.context = context;

        this.keys = Lists.newArrayList();
        this.values = Lists.newArrayList();
        this.sections = Lists.newArrayList();
        this.originalValues = Lists.newArrayList();
    }

    /**
     * Returns the live list, which the next setData or filterData clears and refills.
     */
    public ArrayList<SearchItem> getValues() {
        return this.values;
    }

    /**
     * Clears all four lists and copies the items into originalValues, so the argument list itself
     * is not kept.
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
     * Splits the query on single spaces and ignores pieces shorter than two characters. Each
     * remaining word must appear, case-insensitively, in either the name or the display name. For
     * "ma st x", both "ma" and "st" must match and "x" is ignored, while a query of only short
     * pieces keeps every item. Returns the live values list.
     */
    public List<SearchItem> filterData(String q, String excludedSection) {

        this.values.clear();
        this.keys.clear();
        this.sections.clear();

        for (SearchItem value : originalValues) {

            // Items whose section header contains excludedSection are left out. A null or empty
            // excludedSection keeps them all.
            if (!TextUtils.isEmpty(excludedSection) && value.getSectionHeader().contains(excludedSection)) {
                continue;
            }

            boolean ok = true;

            String[] searchValues = q.split(" ");
            String stopname = value.getName().toLowerCase();
            String routename = value.getDisplayName().toLowerCase();

            for (String searchValue : searchValues) {

                // Empty pieces from repeated spaces, and single characters, are skipped here.
                if (searchValue.length() >= 2) {
                    // Once one word fails, ok stays false for the remaining words.
                    if (!(ok && (
                                stopname.contains(searchValue.toLowerCase()) ||
                                routename.contains(searchValue.toLowerCase())))) {
                        ok = false;
                    }

                }
            }

            if (ok) {
                setItem(value);
            }
        }

        this.notifyDataSetChanged();

        return values;
    }

    /**
     * Adds to keys and values together so their indexes stay aligned; sections.contains is a
     * linear scan that keeps headers unique.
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

        // The header consumes every touch so taps on it do not reach the row beneath.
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
        // The pinned header view must be a TextView; it shows the header of the item at position.
        TextView txt = (TextView) view;
        txt.setText(keys.get(position));
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its holder in the tag; a new row is inflated and tagged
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

        // A negative distance means none is known. The text is cleared and the view hidden so a
        // recycled row does not keep an old distance.
        if (item.getDistance() >= 0) {
            holder.binding.searchItemDistance.setText(context.getString(R.string.distance, item.getDistance()));
            holder.binding.searchItemDistance.setVisibility(View.VISIBLE);
        } else {
            holder.binding.searchItemDistance.setText("");
            holder.binding.searchItemDistance.setVisibility(View.GONE);
        }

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
     * Headers longer than one character show as "#" in the index, so "A" stays "A" and "Stops"
     * becomes "#". Indexes still match sections.
     */
    @Override
    public Object[] getSections() {
        return Lists.transform(sections,
                i -> i.length() > 1 ? "#" : i)
                .toArray(new String[sections.size()]);
    }

    /**
     * A section past the end maps to the last item. Otherwise the result is the first item whose
     * header equals that section.
     */
    @Override
    public int getPositionForSection(int section) {

        if (section >= sections.size()) {
            return values.size() - 1;
        }

        String s = sections.get(section);

        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).equals(s)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end are clamped to the last item before its header is looked up in
        // sections.
        if (position >= keys.size()) {
            position = keys.size() - 1;
        }

        return sections.indexOf(keys.get(position));
    }

    static class ViewHolder {
        ListItemSearchBinding binding;

        public ViewHolder(ListItemSearchBinding binding) {
            this.binding = binding;
        }
    }

    /**
     * check if only one item in result list is visible
     */
    public boolean isSingleItemVisible() {
        return values.size() == 1;
    }
}
