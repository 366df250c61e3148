/*
 * Lists up to three bikes at a rental place, each with a rent button. The list is seeded from the
 * place's bike numbers and can then grow or shrink through add and remove. Each bound Rental is
 * stored as the tag of its rent button, so the single shared click listener can tell which bike
 * was tapped.
 */
package at.ivb.scout.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.ivb.scout.databinding.ListItemBikeBinding;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.bike.Rental;

import java.util.ArrayList;
import java.util.List;

public class BikeAdapter extends RecyclerView.Adapter<BikeAdapter.ViewHolder> {
    /**
     * Caps both the initial list and later additions at three entries.
     */
    private static int BIKE_DISPLAY_LIMIT = 3;
    private View.OnClickListener listener;
    private List<Rental> bikes = new ArrayList<>();

    public BikeAdapter(Place place, View.OnClickListener listener) {
        List<String> bikeNumbers = place.getBikeNumbers();
        if (!bikeNumbers.isEmpty()) {
            // take only the first bikes, up to the display limit
            for (int i = 0; i < Math.min(bikeNumbers.size(), BIKE_DISPLAY_LIMIT); i++) {
                if (!TextUtils.isEmpty(bikeNumbers.get(i))) {
                    bikes.add(new Rental(bikeNumbers.get(i), null, 0));
                }
            }
        }
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ListItemBikeBinding binding = ListItemBikeBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Rental bike = bikes.get(position);
        holder.binding.listItemBikeNumber.setText(bike.getNumber());
        holder.binding.listItemBikeRent.setTag(bike);
    }

    @Override
    public int getItemCount() {
        return bikes.size();
    }

    public void add(Rental bike) {
        // Duplicates, found by equals, are ignored, and the cap is enforced here as well. A fourth
        // distinct bike is silently dropped.
        if (!bikes.contains(bike) && bikes.size() < BIKE_DISPLAY_LIMIT) {
            bikes.add(bike);
            notifyDataSetChanged();
        }
    }

    public void remove(Rental bike) {
        int index = bikes.indexOf(bike);
        // Removing a bike that is not in the list does nothing.
        if (index == -1) {
            return;
        }
        bikes.remove(index);
        notifyDataSetChanged();
    }

    public boolean containsRental(Rental rental) {
        return bikes.contains(rental);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ListItemBikeBinding binding;

        public ViewHolder(ListItemBikeBinding itemBinding, View.OnClickListener listener) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            // The listener is attached once per holder. onBindViewHolder keeps the tag current as
            // holders are reused.
            binding.listItemBikeRent.setOnClickListener(listener);
        }
    }
}
