/*
 * Handles the login response by storing the returned login key through NextBikeWebService and
 * notifying the listener. It shows an error dialog instead when the body holds no user or the
 * request fails.
 */
package at.ivb.scout.remoting;

import android.app.Activity;
import android.content.Context;

import at.ivb.scout.R;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.NextBikeUser;
import at.ivb.scout.model.bike.User;
import at.ivb.scout.view.NextBikeLoadingView;

import retrofit2.Call;
import retrofit2.Response;

public class NextBikeLoginCallback extends NextBikeCallback<NextBikeUser> {

    private Context context;
    private OnLoginSuccessListener successListener;

    public NextBikeLoginCallback(Activity activity, NextBikeLoadingView loadingView, OnLoginSuccessListener successListener) {
        super(loadingView, activity);
        context = activity;
        this.successListener = successListener;
    }

    @Override
    public void onResponse2(Call<NextBikeUser> call, Response<NextBikeUser> response, Object... metadata) {
        // A successful HTTP response can still carry no user, which is reported as invalid
        // credentials.
        final User user = response.body().getUser();
        if (user == null) { // login error
            DialogFactory.showErrorDialog(context, R.string.fragment_bike_login_failed_invalid);
        } else {
            // The key is saved before the listener runs, so any call the listener starts already
            // sends it.
            NextBikeWebService.getInstance(context).setLoginKey(user.getLoginkey());
            successListener.onLoginSuccess();
        }
    }

    @Override
    public void onFailure2(Call<NextBikeUser> call, Throwable t, Object... metadata) {
        // Replaces the base toast with an error dialog.
        DialogFactory.showErrorDialog(context, R.string.fragment_bike_login_failed_unknown);
    }

    public interface OnLoginSuccessListener {

        void onLoginSuccess();

    }

}
