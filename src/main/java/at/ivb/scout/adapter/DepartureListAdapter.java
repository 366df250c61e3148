/*
 * Binds each Timetable row to a DepartureListWrapper view through the shared view-holder base
 * class. The wrapper receives the hosting fragment and the row position along with the data.
 */
package at.ivb.scout.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.view.DepartureListWrapper;

import com.zenvavo.common.adapter.AbstractViewHolderAdapter;

public class DepartureListAdapter extends AbstractViewHolderAdapter<Timetable, DepartureListAdapter.ViewHolder> {
    private Fragment fragment;

    public DepartureListAdapter(Context context) {
        super(context, R.layout.list_item_departure);
    }

    /**
     * Must be called before rows are created, because createViewHolder passes the fragment held at
     * that moment to each new wrapper. Rows created earlier keep the earlier value.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.departurePagerView = view.findViewById(R.id.list_item_departure_slider);
        viewHolder.departurePagerView.setFragment(fragment);
        return viewHolder;
    }

    @Override
    public void setItemData(ViewHolder viewHolder, final Timetable timetable, final int position) {
        viewHolder.departurePagerView.setTimetable(timetable, position);
    }

    class ViewHolder {
        DepartureListWrapper departurePagerView;
    }
}
