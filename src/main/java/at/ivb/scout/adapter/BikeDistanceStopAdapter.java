/*
 * Shows nearby stops with their distances and supports live text filtering. The constructor wraps
 * each stop and distance pair, marking it as a real stop if the application's stop collection
 * contains it and as an address otherwise. distanceStops holds the full list in its original
 * order. filteredStops is the subset that is bound and counted, and filter rebuilds it from
 * distanceStops. Clicks on a row reach the adapter itself, which forwards them to the optional
 * external listener. The row's StopWrapper is stored as the clicked view's tag.
 */
package at.ivb.scout.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.model.SearchItem;
import at.ivb.scout.model.data.Stop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * List of stops with their distances.
 */
public class BikeDistanceStopAdapter extends RecyclerView.Adapter<BikeDistanceStopAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * May be set or replaced at any time. Holders route clicks through onClick, so already-created
     * rows pick up the new listener.
     */
    private View.OnClickListener listener = null;
    private List<StopWrapper> distanceStops = new ArrayList<>();
    private List<StopWrapper> filteredStops;

    public BikeDistanceStopAdapter(List<Pair<Stop, Float>> stops, IvbApplication application) {
        Collection<Stop> allStops = application.getStops();
        for (Pair<Stop, Float> item : stops) {
            Stop stop = item.first;
            if (allStops.contains(stop)) {
                distanceStops.add(new StopWrapper(stop, SearchItem.SearchItemType.STOP, item.second));
            } else {
                distanceStops.add(new StopWrapper(stop, SearchItem.SearchItemType.ADDRESS, item.second));
            }
        }
        // Starts as a full copy, so every stop is shown before any filter is applied.
        filteredStops = new ArrayList<>(distanceStops);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BikeDistanceStopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BikeDistanceStopAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_bike_distance_stop, parent, false));
    }

    /**
     * Distances under 1000 are shown as whole metres, for example 850 gives "850 m". Larger values
     * are shown as kilometres with two decimals in the default locale, for example 1234 gives
     * "1.23 km", or "1,23 km" where a comma is the decimal separator.
     */
    private String formatDistance(int distance) {
        if (distance < 1000) {
            return distance + " m";
        }
        String distanceString = String.format(Locale.getDefault(), "%.2f", distance / 1000f);
        return distanceString + " km";
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StopWrapper stopWrapper = filteredStops.get(position);
        holder.text.setText(stopWrapper.getStop().getName());
        // intValue truncates the float, so 999.9 shows as "999 m" rather than switching to
        // kilometres.
        holder.distance.setText(formatDistance((stopWrapper.getDistance().intValue())));
        // Real stops use their type's icon, and any other entry gets the bike pin icon.
        int iconRes = stopWrapper.getStopType().equals(SearchItem.SearchItemType.STOP) ? stopWrapper.getStopType().getIconRes() : R.drawable.ic_nextbike_pin;
        holder.text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // The click listener reads this tag to find the tapped stop.
        holder.container.setTag(stopWrapper);
    }

    @SuppressLint("DefaultLocale")
    public boolean filter(String constraint) {
        filteredStops.clear();
        constraint = constraint.toLowerCase();
        for (StopWrapper item : distanceStops) {
            if (item.getStop().getName().toLowerCase().contains(constraint)) {
                filteredStops.add(item);
            }
        }
        notifyDataSetChanged();
        // only return true if list is not empty
        return filteredStops.size() > 0;
    }

    @Override
    public int getItemCount() {
        return filteredStops.size();
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }

    /**
     * Pairs a stop with its kind and its distance. The distance is a boxed Float and is unboxed
     * when bound.
     */
    public class StopWrapper {
        private Stop stop;
        private SearchItem.SearchItemType stopType;
        private Float distance;

        public StopWrapper(Stop stop, SearchItem.SearchItemType stopType, Float distance) {
            this.stop = stop;
            this.stopType = stopType;
            this.distance = distance;
        }

        public Stop getStop() {
            return stop;
        }

        public SearchItem.SearchItemType getStopType() {
            return stopType;
        }

        public Float getDistance() {
            return distance;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private TextView distance;
        private View container;

        ViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.list_item_bike_distance_stop_text);
            distance = v.findViewById(R.id.list_item_bike_distance_stop_distance);
            container = v.findViewById(R.id.list_item_bike_distance_stop_container);
            // Registers the adapter, not the external listener, so the listener can change after
            // holders exist.
            container.setOnClickListener(BikeDistanceStopAdapter.this);
        }
    }
}
