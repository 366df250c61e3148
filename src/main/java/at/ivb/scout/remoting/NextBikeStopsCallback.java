/*
 * Loads the stop feed and passes its stops, together with the Rental given to start as the first
 * metadata value, to an OnStopsLoadedListener. Nothing is reported when the owner is finishing,
 * the body is null or the stop list is empty. Failures fall back to the base toast.
 */
package at.ivb.scout.remoting;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import at.ivb.scout.model.bike.Countries;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.view.NextBikeLoadingView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NextBikeStopsCallback extends NextBikeCallback<Countries> {

    private Activity activity;
    private Fragment fragment;
    private OnStopsLoadedListener loadedListener;

    public NextBikeStopsCallback(Fragment fragment, NextBikeLoadingView loadingView, OnStopsLoadedListener loadedListener) {
        super(loadingView, fragment);
        this.fragment = fragment;
        this.loadedListener = loadedListener;
    }

    public NextBikeStopsCallback(Activity activity, NextBikeLoadingView loadingView, OnStopsLoadedListener loadedListener) {
        super(loadingView, activity);
        this.activity = activity;
        this.loadedListener = loadedListener;
    }

    @Override
    public void onResponse2(Call<Countries> call, Response<Countries> response, Object... metadata) {
        if (response.isSuccessful()) {
            // Repeats the finishing check on the owner before the body is read.
            if (activity != null && activity.isFinishing() || fragment != null && fragment.getActivity().isFinishing()) {
                return;
            }
            final Countries countries = response.body();
            if (countries == null) {
                return;
            }
            final List<Stop> stops = countries.getStops();
            if (stops.isEmpty()) {
                return;
            }
            // Callers must pass a Rental, or null, as the first metadata argument to start;
            // otherwise this index or cast throws.
            loadedListener.onStopsLoaded((Rental) metadata[0], stops);
        }
    }

    @Override
    public void start(int loadingMessage, Call<Countries> call, Object... metadata) {
        // Only forwards to the base method.
        super.start(loadingMessage, call, metadata);
    }

    public interface OnStopsLoadedListener {

        void onStopsLoaded(Rental currentRental, List<Stop> stops);

    }

}
