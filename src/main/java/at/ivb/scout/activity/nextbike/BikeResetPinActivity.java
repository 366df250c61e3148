/*
 * Asks the bike service to reset the PIN for a phone number. The button calls onReset, which
 * checks that the field is not empty, hides the keyboard and sends pinRecover through resetCall.
 * On success a dialog is shown whose button closes the activity. On failure an error dialog is
 * shown, and the user stays on the form to try again.
 */
package at.ivb.scout.activity.nextbike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ActivityBikeResetPinBinding;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.NextBikeUser;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeWebService;

import com.zenvavo.common.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class BikeResetPinActivity extends AbstractBikeActivity {

    private ActivityBikeResetPinBinding binding;
    /**
     * Built once in onCreate and cancelled in onDestroy.
     */
    private NextBikeCallback<NextBikeUser> resetCall;

    public static Intent createIntent(Context context) {
        return new Intent(context, BikeResetPinActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBikeResetPinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar(binding.activityBikeResetPinToolbar);
        setupClickListener();
        resetCall = initResetPINCall();
    }

    private NextBikeCallback<NextBikeUser> initResetPINCall() {
        return new NextBikeCallback<NextBikeUser>(binding.loading, this) {
            @Override
            public void onResponse2(Call<NextBikeUser> call, Response<NextBikeUser> response, Object... values) {
                // The response body is not read. Any response that reaches onResponse2 shows the
                // success dialog, and its button finishes the activity.
                DialogFactory.showPinResetDialog(BikeResetPinActivity.this, (dialog, which) -> BikeResetPinActivity.this.finish());
            }

            @Override
            public void onFailure2(Call<NextBikeUser> call, Throwable throwable, Object... values) {
                DialogFactory.showPinResetErrorDialog(BikeResetPinActivity.this);
            }
        };
    }

    public void onReset() {
        if (checkInput()) {
            Utils.hideKeyboard(binding.activityBikeResetPinPhonenumber);
            // The number is sent exactly as typed, without trimming or reformatting.
            resetCall.start(R.string.activity_bike_reset_pin_loading, NextBikeWebService.getInstance(this).pinRecover(binding.activityBikeResetPinPhonenumber.getText().toString()));
        }
    }

    private void setupClickListener() {
        binding.activityBikeResetPinReset.setOnClickListener(v -> onReset());
    }


    private boolean checkInput() {
        // Only an empty field is rejected. The error text comes from an HTML string resource, and
        // focus moves to the field so the user sees it.
        if (TextUtils.isEmpty(binding.activityBikeResetPinPhonenumber.getText())) {
            binding.activityBikeResetPinPhonenumber.setError(Html.fromHtml(getString(R.string.fragment_bike_login_error_phonenumber)));
            binding.activityBikeResetPinPhonenumber.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending reset and hides the keyboard before the views are torn down.
        cancelCall(resetCall);
        Utils.hideKeyboard(binding.activityBikeResetPinPhonenumber);
        super.onDestroy();
    }

}
