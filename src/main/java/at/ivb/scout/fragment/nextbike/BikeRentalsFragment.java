/*
 * Lists the user's rented bikes in a RentedBikesView and lets the user return one. Returning a
 * bike needs the list of bike stops. If the application object already holds them,
 * BikeReturnActivity starts at once with the rental, an approximate location and the stops.
 * Otherwise a countries request runs first, and its callback starts the same activity. A
 * successful result removes the returned rental from the view, and once none remain the hosting
 * tabs activity is told; the empty-state view follows the view's bikesChanged reports.
 */
package at.ivb.scout.fragment.nextbike;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.activity.MainActivity;
import at.ivb.scout.activity.nextbike.BikeRentalTabsActivity;
import at.ivb.scout.activity.nextbike.BikeReturnActivity;
import at.ivb.scout.databinding.FragmentBikeRentalsBinding;
import at.ivb.scout.model.bike.Countries;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeStopsCallback;
import at.ivb.scout.remoting.NextBikeWebService;
import at.ivb.scout.view.RentedBikesView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class BikeRentalsFragment extends AbstractBikeFragment implements RentedBikesView.OnUnrentListener, RentedBikesView.OnBikesChangedListener {

	/**
	 * Request code shared by both ways of opening the return screen, so onActivityResult handles
	 * them alike.
	 */
	private static final int REQUEST_CODE_UNRENT = 780;

	private NextBikeCallback<Countries> bikeStopsCall;

	private FragmentBikeRentalsBinding binding;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentBikeRentalsBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Built anew for each view. The lambda gets a rental and a stop list and opens the return
		// screen exactly as unrent does when stops are already cached.
		bikeStopsCall = new NextBikeStopsCallback(this, binding.fragmentBikeRentalsLoading, (rental, bikeStops) -> {
			startActivityForResult(BikeReturnActivity.createIntent(getContext(), rental, getApproximateLocation(), bikeStops), REQUEST_CODE_UNRENT);
		});

		// Both listeners are set before the first loadBikes, so unrent requests and bikesChanged
		// reports from the view reach this fragment.
		binding.fragmentBikeRentalsRentedBikes.setOnUnrentListener(this);
		binding.fragmentBikeRentalsRentedBikes.setOnBikesChangedListener(this);

		binding.fragmentBikeRentalsRentedBikes.loadBikes();
	}

	@Nullable
	private LatLng getApproximateLocation() {
		if (getActivity() instanceof MainActivity) {
			Location location = ((MainActivity) getActivity()).getLastKnownLocation();
			if (location != null) {
				return new LatLng(location.getLatitude(), location.getLongitude());
			}
		}
		return null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_bike_logout, menu);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive while no view exists (binding null), so the checks prevent a crash.
		// The empty hint is hidden before reloading; bikesChanged shows it again if the list is
		// still empty.
		if (isVisibleToUser && binding != null && binding.fragmentBikeRentalsRentedBikes != null) {
			binding.fragmentBikeRentalsEmpty.setVisibility(View.GONE);
			binding.fragmentBikeRentalsRentedBikes.loadBikes();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled return screen leaves the list unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_UNRENT && binding.fragmentBikeRentalsRentedBikes != null) {
			// The returned rental comes back as a serializable extra of the result intent.
			onBikeReturned((Rental)intent.getSerializableExtra(BikeReturnActivity.EXTRA_RENTAL));
		}
	}
	
	@Override
	public void unrent(Rental rental) {
		// Stops cached on the application are reused. A null or empty list falls back to the
		// network request, whose callback opens the return screen.
		List<Stop> bikeStops = getBikeStops();
		if (bikeStops != null && !bikeStops.isEmpty()) {
			startActivityForResult(BikeReturnActivity.createIntent(getContext(), rental, getApproximateLocation(), bikeStops), REQUEST_CODE_UNRENT);
		} else {
			bikeStopsCall.start(R.string.bike_progress_mybikes, NextBikeWebService.getBikeWebService().getCountries(), rental);
		}
	}

	private List<Stop> getBikeStops() {
		// Assumes the fragment is attached, since getActivity() is dereferenced directly.
		IvbApplication app = (IvbApplication) getActivity().getApplication();
		return app.getBikeStops();
	}

	/**
	 * Drops the returned rental from the view. If that empties it, the tabs activity's
	 * onRentalsEmpty is called when hosted there; otherwise the view is laid out again and
	 * reloaded.
	 */
	public void onBikeReturned(Rental rental) {
		if (binding.fragmentBikeRentalsRentedBikes != null) {
			binding.fragmentBikeRentalsRentedBikes.removeBike(rental);

			if (binding.fragmentBikeRentalsRentedBikes.getBikes().isEmpty()) {
				FragmentActivity activity = getActivity();
				if (activity != null && activity instanceof BikeRentalTabsActivity) {
					((BikeRentalTabsActivity) activity).onRentalsEmpty();
				}
			} else {
				binding.fragmentBikeRentalsRentedBikes.requestLayout();
				binding.fragmentBikeRentalsRentedBikes.loadBikes();
			}
		}
	}

	@Override
	public void bikesChanged(List<Rental> bikes) {
		// Both null and an empty list show the empty-state view.
		binding.fragmentBikeRentalsEmpty.setVisibility(
				bikes == null || bikes.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroyView() {
		// The pending stops request is cancelled before the binding is cleared, so its callback
		// can no longer open the return screen for a destroyed view.
		cancelCall(bikeStopsCall);
		super.onDestroyView();
		binding = null;
	}
}
