/*
 * Tabbed screen for the user's bike rentals. onCreate sets up the pager with its tabs and starts
 * loading the rentals through webservice.list() and a NextBikeMyRentalsCallback. A loaded,
 * non-empty list shows the unrent tab. A loading error or a failed login shows a snackbar that
 * stays until dismissed and whose action runs loadBikes again. onBikeRent and onRentalsEmpty let
 * other code switch the unrent tab on or off later.
 */
package at.ivb.scout.activity.nextbike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import at.ivb.scout.R;
import at.ivb.scout.adapter.BikeTabsPagerAdapter;
import at.ivb.scout.databinding.ActivityBikeRentalTabsBinding;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.NextBikeAccount;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeMyRentalsCallback;
import at.ivb.scout.remoting.NextBikeWebService;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class BikeRentalTabsActivity extends AbstractBikeActivity {

    private ActivityBikeRentalTabsBinding binding;
    private BikeTabsPagerAdapter pagerAdapter;
    private NextBikeWebService webservice;
    /**
     * Built once in onCreate and reused by every loadBikes call, including retries from the
     * snackbar.
     */
    private NextBikeCallback<NextBikeAccount> rentedBikesCall;
    /**
     * Last error snackbar shown; each new error replaces the reference, and onDestroy dismisses
     * it.
     */
    private Snackbar activeSnackbar;

    public static Intent createIntent(Context context) {
        return new Intent(context, BikeRentalTabsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBikeRentalTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar(binding.activityBikeRentalTabsToolbar);
        pagerAdapter = new BikeTabsPagerAdapter(this, getSupportFragmentManager());
        binding.activityBikeRentalTabsViewPager.setAdapter(pagerAdapter);
        binding.activityBikeRentalTabsTabLayout.setupWithViewPager(binding.activityBikeRentalTabsViewPager);
        webservice = NextBikeWebService.getInstance(this);
        rentedBikesCall = initRentalsCall();
        loadBikes();
    }

    private NextBikeMyRentalsCallback initRentalsCall() {
        return new NextBikeMyRentalsCallback(binding.activityBikeRentalTabsLoading, binding.activityBikeRentalTabsViewPager, new NextBikeMyRentalsCallback.OnRentalsListener() {
            @Override
            public void onRentalsLoaded(List<Rental> rentals) {
                // A null list and an empty list both hide the unrent tab.
                pagerAdapter.showUnrentTab(rentals != null && !rentals.isEmpty());
            }

            @Override
            public void onLoadingError() {
                showLoadingError();
            }

            // A failed login is reported the same way as a loading error.
            @Override
            public void onLoginFailed() {
                showLoadingError();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bike_logout, menu);
        // Returns the superclass result instead of always true.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bike_logout) {
            DialogFactory.showLogoutDialog(this, (dialog, which) -> {
                NextBikeWebService.getInstance(this).setLoginKey(null);
                onBackPressed();
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLoadingError() {
        // LENGTH_INDEFINITE keeps the message up until it is dismissed. Its reload action calls
        // loadBikes, which reuses rentedBikesCall.
        activeSnackbar = DialogFactory.showSnackbar(binding.activityBikeRentalTabsViewPager, R.string.bike_error_mybikes, R.string.bike_error_mybikes_reload, v -> loadBikes(), true, Snackbar.LENGTH_INDEFINITE);
    }

    public void onBikeRent() {
        pagerAdapter.showUnrentTab(true);
    }

    /**
     * After hiding the tab, jumps to the first page so the pager is not left on a page that no
     * longer exists.
     */
    public void onRentalsEmpty() {
        pagerAdapter.showUnrentTab(false);
        binding.activityBikeRentalTabsViewPager.setCurrentItem(0);
    }

    public void loadBikes() {
        rentedBikesCall.start(R.string.bike_progress_mybikes, webservice.list());
    }

    @Override
    public void onDestroy() {
        // Unlike the other screens, super.onDestroy runs before the request is cancelled and the
        // snackbar is dismissed.
        super.onDestroy();
        cancelCall(rentedBikesCall);
        if (activeSnackbar != null)
            activeSnackbar.dismiss();
    }

}
