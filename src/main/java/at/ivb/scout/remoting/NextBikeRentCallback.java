/*
 * Handles a NextBikeRental response. A rental in the body shows the success dialog and is handed
 * to the listener. A missing rental or a failed request shows the rent error dialog.
 */
package at.ivb.scout.remoting;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import at.ivb.scout.R;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.NextBikeRental;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.view.NextBikeLoadingView;

import retrofit2.Call;
import retrofit2.Response;

public class NextBikeRentCallback extends NextBikeCallback<NextBikeRental> {

    private Context context;
    private OnRentSuccessListener rentSuccessListener;

    public NextBikeRentCallback(Fragment fragment, NextBikeLoadingView loadingView, OnRentSuccessListener rentSuccessListener) {
        super(loadingView, fragment);
        context = fragment.getContext();
        this.rentSuccessListener = rentSuccessListener;
    }

    public NextBikeRentCallback(Activity activity, NextBikeLoadingView loadingView, OnRentSuccessListener rentSuccessListener) {
        super(loadingView, activity);
        context = activity;
        this.rentSuccessListener = rentSuccessListener;
    }

    @Override
    public void onResponse2(Call<NextBikeRental> call, Response<NextBikeRental> response, Object... metadata) {
        final Rental rental = response.body().getRental();
        // A successful response without a rental takes the failure path, so the user sees the same
        // error dialog as on a network error.
        if (rental == null) {
            onFailure2(call, null, metadata);
        } else {
            // The dialog is shown before the listener runs, and the listener only ever receives a
            // non-null rental.
            DialogFactory.showRentSuccessDialog(context);
            rentSuccessListener.onRentSuccess(rental);
        }
    }

    @Override
    public void onFailure2(Call<NextBikeRental> call, Throwable t, Object... metadata) {
        DialogFactory.showErrorDialog(context, R.string.dialog_rent_error_message);
    }

    public interface OnRentSuccessListener {

        void onRentSuccess(Rental rental);

    }

}
