/*
 * Logs a user into the bike service with a phone number and PIN, then returns to whoever started
 * it. The caller's class name and an optional bundle travel in through createIntent and are echoed
 * back unchanged in the RESULT_OK intent. Both fields are checked as they are edited and again
 * before the login request. The request runs through a NextBikeLoginCallback, which shows the
 * loading view and is handed finishWithResult; onDestroy cancels any request still running.
 */
package at.ivb.scout.activity.nextbike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import at.ivb.scout.R;
import at.ivb.scout.activity.WebViewActivity;
import at.ivb.scout.databinding.ActivityBikeLoginBinding;
import at.ivb.scout.model.bike.NextBikeUser;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeLoginCallback;
import at.ivb.scout.remoting.NextBikeWebService;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvavo.common.util.SimpleTextWatcher;
import com.zenvavo.common.util.Utils;

public class BikeLoginActivity extends AbstractBikeActivity {

    public static final int REQUEST_CODE_LOGIN = 789;
    public static String EXTRA_CALLER = "extra_caller";
    public static String EXTRA_CALLER_BUNDLE = "extra_bundle";
    private String caller;
    private Bundle callerBundle;
    private NextBikeCallback<NextBikeUser> loginCall;

    private ActivityBikeLoginBinding binding;

    public static Intent createIntent(Context context, Class caller, Bundle callerBundle) {
        Intent intent = createIntent(context, caller);
        intent.putExtra(EXTRA_CALLER_BUNDLE, callerBundle);
        return intent;
    }

    public static Intent createIntent(Context context, Class caller) {
        Intent intent = new Intent(context, BikeLoginActivity.class);
        intent.putExtra(EXTRA_CALLER, BikeLoginActivity.getCaller(caller));
        return intent;
    }

    /**
     * Only the class name is stored, as a String extra, so the result names the caller without
     * holding the class object.
     */
    public static String getCaller(Class caller) {
        return caller.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBikeLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initToolbar(binding.activityBikeLoginToolbar);
        setupClickListeners();

        Intent intent = getIntent();
        caller = intent.getStringExtra(EXTRA_CALLER);
        // The bundle is optional; when absent, callerBundle stays null and finishWithResult leaves
        // it out of the result.
        if (intent.hasExtra(EXTRA_CALLER_BUNDLE)) {
            callerBundle = intent.getBundleExtra(EXTRA_CALLER_BUNDLE);
        }

        loginCall = new NextBikeLoginCallback(this, binding.loading, this::finishWithResult);
        binding.activityBikeLoginPhonenumber.addTextChangedListener(getTextWatcher(binding.activityBikeLoginPhonenumberTextInputLayout, R.string.fragment_bike_login_error_phonenumber));
        binding.activityBikeLoginPin.addTextChangedListener(getTextWatcher(binding.activityBikeLoginPinTextInputLayout, R.string.fragment_bike_login_error_pin));
    }

    /**
     * Shows the field's error message as soon as its text becomes empty, and removes the error
     * once it has any text.
     */
    private SimpleTextWatcher getTextWatcher(TextInputLayout view, int errorId) {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (TextUtils.isEmpty(s)) {
                    setError(view, errorId);
                } else {
                    view.setErrorEnabled(false);
                }
            }
        };
    }

    private void setError(TextInputLayout inputLayout, int errorId) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(getResources().getString(errorId));
    }

    /**
     * Returns the same caller name and bundle the activity was started with.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CALLER, caller);
        if (callerBundle != null) {
            data.putExtra(EXTRA_CALLER_BUNDLE, callerBundle);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    public void onLogin() {
        if (checkInput()) {
            Utils.hideKeyboard(binding.activityBikeLoginPhonenumber);
            // The texts are read only after checkInput, so neither argument is empty when the
            // login request is built.
            loginCall.start(R.string.fragment_bike_login_progress_login,
                    NextBikeWebService.getInstance(this).login(binding.activityBikeLoginPhonenumber.getText().toString(), binding.activityBikeLoginPin.getText().toString()));
        }
    }

    /**
     * Checks both fields so every empty one shows its error, but gives focus only to the first
     * empty field, the phone number before the PIN; for example, with both empty both errors
     * appear, focus goes to the phone number and the result is false.
     */
    private boolean checkInput() {
        boolean retval = true;
        if (TextUtils.isEmpty(binding.activityBikeLoginPhonenumber.getText())) {
            setError(binding.activityBikeLoginPhonenumberTextInputLayout, R.string.fragment_bike_login_error_phonenumber);
            binding.activityBikeLoginPhonenumber.requestFocus();
            retval = false;
        } else {
            binding.activityBikeLoginPhonenumberTextInputLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(binding.activityBikeLoginPin.getText())) {
            setError(binding.activityBikeLoginPinTextInputLayout, R.string.fragment_bike_login_error_pin);
            if (retval) {
                binding.activityBikeLoginPin.requestFocus();
            }
            retval = false;
        } else {
            binding.activityBikeLoginPinTextInputLayout.setErrorEnabled(false);
        }
        return retval;
    }

    private void setupClickListeners() {
        binding.activityBikeLoginLogin.setOnClickListener(view -> onLogin());
        binding.activityBikeLoginInfo.setOnClickListener(view -> onInfo());
        binding.activityBikeLoginForgot.setOnClickListener(view -> onForgot());
    }

    public void onInfo() {
        startActivity(WebViewActivity.createIntent(this, "https://webservices.transit.example/scout/data/stadtrad.html"));
    }

    public void onForgot() {
        startActivity(BikeResetPinActivity.createIntent(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending login call before the activity goes away, and only then calls
        // super.onDestroy.
        cancelCall(loginCall);
        Utils.hideKeyboard(binding.activityBikeLoginPhonenumber);
        super.onDestroy();
    }
}
