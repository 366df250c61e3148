package at.ivb.scout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Loads the application data like the splash, then starts the target activity with the given
 * extras and finishes. Target and extras travel as extras, since a widget row's fill-in intent
 * carries only those.
 */
public class DeeplinkActivity extends SplashActivity {

    private static final String EXTRA_TARGET = "deeplink_target";
    private static final String EXTRA_TARGET_EXTRAS = "deeplink_target_extras";

    public static Intent createIntent(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, DeeplinkActivity.class);
        intent.putExtra(EXTRA_TARGET, target.getName());
        intent.putExtra(EXTRA_TARGET_EXTRAS, extras);
        return intent;
    }

    @Override
    protected boolean canStartImmediately() {
        return true;
    }

    @Override
    protected void startActivity() {
        String target = getIntent().getStringExtra(EXTRA_TARGET);
        if (target == null) {
            // Without a target the app opens as from the splash.
            super.startActivity();
            return;
        }
        Intent intent = new Intent().setClassName(this, target);
        Bundle extras = getIntent().getBundleExtra(EXTRA_TARGET_EXTRAS);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
