/*
 * Loads the user's account and reports the rentals that have not ended to an OnRentalsListener.
 * With no account in the body, an invalid-login dialog is shown; once it is dismissed, the login
 * key is cleared and onLoginFailed is called. Request failures go to onLoadingError instead of the
 * base toast.
 */
package at.ivb.scout.remoting;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.ivb.scout.R;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.NextBikeAccount;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.view.NextBikeLoadingView;
import at.ivb.scout.view.RentedBikesView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NextBikeMyRentalsCallback extends NextBikeCallback<NextBikeAccount> {

    private Context context;

    private OnRentalsListener loadedListener;

    public NextBikeMyRentalsCallback(Fragment fragment, OnRentalsListener loadedListener) {
        // No loading view is used here, so start shows nothing while the request runs.
        super(null, fragment);
        context = fragment.getContext();
        this.loadedListener = loadedListener;
    }

    public NextBikeMyRentalsCallback(NextBikeLoadingView loadingView, View view, OnRentalsListener loadedListener) {
        super(loadingView, view);
        context = view.getContext();
        this.loadedListener = loadedListener;
    }

    @Override
    public void onResponse2(Call<NextBikeAccount> call, Response<NextBikeAccount> response, Object... metadata) {
        initBikes(response.body());
    }

    private void initBikes(NextBikeAccount account) {
        // Clearing the key waits for the dialog to be dismissed, so the listener reacts only after
        // the user has seen the message.
        if (account.getAccount() == null) { // login error
            DialogFactory.showErrorDialog(context, R.string.fragment_bike_login_failed_invalid)
                    .setOnDismissListener(d -> {
                NextBikeWebService.getInstance(context).setLoginKey(null);
                loadedListener.onLoginFailed();
            });
        } else {
            final List<Rental> rentals = account.getAccount().getRentals();
            final List<Rental> activeRentals = new ArrayList<>();
            if (rentals!= null) {
                for (Rental rental : rentals) {
                    // Only rentals with an end time of 0 are passed on. A missing rental list
                    // yields an empty list, never null.
                    if (rental.getEndTime() == 0) {
                        activeRentals.add(rental);
                    }
                }
            }
            loadedListener.onRentalsLoaded(activeRentals);
        }
    }

    @Override
    public void onFailure2(Call<NextBikeAccount> call, Throwable t, Object... metadata) {
        // Leaves all user feedback for the failure to the listener.
        loadedListener.onLoadingError();
    }

    public interface OnRentalsListener extends RentedBikesView.LoginFailedListener {

        void onRentalsLoaded(List<Rental> rentals);

        void onLoadingError();

    }

}
