/*
 * Shows the user's current bike rentals, always sorted by start time from oldest to newest. Each
 * row shows the bike number, its code and the elapsed minutes. Each row has a return button that
 * carries the Rental as its tag for the shared click listener. add, remove, addAll and replaceAll
 * each re-sort the list and refresh the whole view.
 */
package at.ivb.scout.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.ivb.scout.R;
import at.ivb.scout.model.bike.Rental;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyBikeAdapter extends RecyclerView.Adapter<MyBikeAdapter.ViewHolder> {
    private View.OnClickListener listener;
    private List<Rental> bikes = new ArrayList<>();

    public MyBikeAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live backing list, not a copy, so changes to it bypass sorting and refresh.
     */
    public List<Rental> getBikes() {
        return bikes;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mybike, parent, false);
        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Rental rental = bikes.get(position);
        viewHolder.number.setText(rental.getNumber());
        viewHolder.code.setText(rental.getCode());
        // get elapsed minutes
        long elapsedMinutes = (System.currentTimeMillis() - rental.getStartTime()) / (60 * 1000);
        viewHolder.time.setText(elapsedMinutes > 60 ? ">60min" : elapsedMinutes + "min");
        viewHolder.unrent.setTag(rental);
    }

    public void add(Rental rental) {
        // Rejects duplicates by equals. addAll does not, so bulk additions can repeat entries.
        if (!bikes.contains(rental)) {
            bikes.add(rental);
            sort();
            notifyDataSetChanged();
        }
    }

    private void sort() {
        Collections.sort(bikes, (o1, o2) -> Long.compare(o1.getStartTime(), o2.getStartTime()));
    }

    public void remove(Rental rental) {
        int index = bikes.indexOf(rental);
        if (index == -1) {
            return;
        }
        bikes.remove(index);
        sort();
        notifyDataSetChanged();
    }

    public void replaceAll(List<Rental> bikes) {
        // Clears first and then reuses addAll, so the new list is sorted and a single refresh is
        // triggered.
        this.bikes.clear();
        addAll(bikes);
    }

    public void addAll(List<Rental> bikes) {
        this.bikes.addAll(bikes);
        sort();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bikes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private View unrent;
        private TextView time;
        private TextView code;

        ViewHolder(View v, View.OnClickListener listener) {
            super(v);
            number = v.findViewById(R.id.list_item_bike_number);
            unrent = v.findViewById(R.id.list_item_bike_rent);
            time = v.findViewById(R.id.list_item_mybike_time);
            code = v.findViewById(R.id.list_item_mybike_code);
            unrent.setOnClickListener(listener);
        }
    }
}
