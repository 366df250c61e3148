/*
 * Shows the splash screen while the application data is loaded on a background thread, then opens
 * the main activity in a fresh task. onStart either loads at once, when a location permission is
 * already held, or asks for permission; granted and denied results both lead to loading. After a
 * successful load the start waits until a minimum display time has passed, unless a last known
 * location is already available. If the screen is not visible when the start is due, the flag
 * isStartMainActivity defers it to the next onResume; a loading error shows a dialog and blocks
 * the start.
 */
package at.ivb.scout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.databinding.ActivitySplashBinding;
import at.ivb.scout.extension.ActivityExtensionKt;
import at.ivb.scout.extension.ContextExtensionKt;
import at.ivb.scout.utils.Constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class SplashActivity extends LocationAwareActivity implements ActivityCompat.OnRequestPermissionsResultCallback, EasyPermissions.PermissionCallbacks {

    /**
     * Request code matched in the permission callbacks below.
     */
    private static final int REQUEST_LOCATION = 0;
    private static final long SPLASH_MIN_DELAY = 2000L;
    private IvbApplication application;

    /**
     * Set when the start became due while the splash was paused; onResume reads it and starts
     * then.
     */
    private boolean isStartMainActivity;
    private boolean isSplashCurrentlyVisible;
    /**
     * Wall-clock time from onCreate, used to measure how long the splash has been shown.
     */
    private long initialTime;

    /**
     * Once set, startMainActivity does nothing, so a pending scheduled start cannot open the main
     * activity behind the error dialog.
     */
    private boolean loadingError = false;

    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTime = System.currentTimeMillis();

        application = (IvbApplication) getApplication();

        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSplashCurrentlyVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSplashCurrentlyVisible = true;
        if (isStartMainActivity) {
            startMainActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ContextExtensionKt.hasAnyLocationPermission(this)) {
            loadInitialData();
        } else {
            ActivityExtensionKt.requestLocationPermissions(SplashActivity.this, REQUEST_LOCATION);
        }
    }

    private void startAppAfterMinTime() {
        Timber.d("Starting activity…");
        if (canStartImmediately()) {
            startActivity();
        } else {
            long elapsed = System.currentTimeMillis() - initialTime;
            // The && binds before the ||: start as soon as a location is known with permission, or
            // once the minimum time has passed. For example, after 500 ms with no location the
            // start is delayed by 2000 - 500 = 1500 ms.
            if (getLastKnownLocation() != null && ContextExtensionKt.hasAnyLocationPermission(SplashActivity.this) || elapsed > SPLASH_MIN_DELAY) {
                // Position ok or min time over
                scheduleStart();
            } else {
                // Delay till min time reached
                scheduleStart(SPLASH_MIN_DELAY - elapsed);
            }
        }
    }

    /**
     * The task runs on the Timer's own thread and hands the start to the UI thread, where onPause
     * and onResume set and read the same flags.
     */
    private void scheduleStart(final long delay) {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> scheduleStart());
            }
        }, delay);
    }

    /**
     * Runs on the UI thread; when the splash is visible the main activity opens now, otherwise the
     * start waits for onResume.
     */
    private void scheduleStart() {
        if (isSplashCurrentlyVisible) {
            // start immediately
            startMainActivity();
        } else {
            // start on next resume
            isStartMainActivity = true;
        }
    }

    private void startMainActivity() {
        if (loadingError) {
            return;
        }
        startActivity();
    }

    protected void startActivity() {
        final Intent intent = MainActivity.createIntent(this);
        // Clearing the task removes the splash from the back stack, so pressing back in the main
        // activity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Always false here; a subclass can override it to skip the minimum-delay logic.
     */
    protected boolean canStartImmediately() {
        return false;
    }

    private void showLoadingError() {
        // Guards against showing a second dialog; the OK button finishes the splash, leaving the
        // app.
        if (!loadingError) {
            loadingError = true;
            binding.splashProgress.setVisibility(View.GONE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.splash_error);
            builder.setNegativeButton(android.R.string.ok, (dialog, which) -> finish());
            builder.create().show();
        }
    }

    private void loadInitialData() {
        new Thread() {

            // Holds any failure from initialize so the UI-thread step can choose between the error
            // dialog and the start.
            private Exception exception;

            @Override
            public void run() {
                try {
                    application.initialize(getStopCacheValidityInMs(), getAddressCacheValidityInMs());
                } catch (Exception e) {
                    exception = e;
                }
                // Skips all UI work when the activity is already closing, avoiding a dialog or
                // start on a finished screen.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> {
                    if (exception != null) {
                        showLoadingError();
                    } else {
                        startAppAfterMinTime();
                    }
                });

            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Passes the result to the superclass and then to EasyPermissions, which calls
        // onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResultPassThrough(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> perms) {
        Timber.d("onPermissionsGranted = %s", perms);
        switch (requestCode) {
            case REQUEST_LOCATION: {
                loadInitialData();
            }
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> perms) {
        Timber.d("onPermissionsDenied = %s", perms);
        switch (requestCode) {
            case REQUEST_LOCATION: {
                final Set<String> setPerms = new HashSet<>(perms);
                // The toast appears only when every permission in the location set was denied;
                // loading continues either way, so the app runs without location.
                if (setPerms.containsAll(Arrays.asList(Constants.PERMISSIONS_LOCATION))) {
                    Toast.makeText(this, getString(R.string.permission_location_denied), Toast.LENGTH_SHORT).show();
                }
                // there is no hope to get permission now; load initial data
                loadInitialData();
                break;
            }
        }
    }

    /**
     * Both validity values are passed into application.initialize, the stop value first; being
     * public and non-final, they can be overridden.
     */
    public long getAddressCacheValidityInMs() {
        return 10800000L;
    }

    public long getStopCacheValidityInMs() {
        return 300000L;
    }
}
