/*
 * Hosts MyStopSelectionFragment, passing it the LatLng supplied through createIntent, and returns
 * the user's choice to the caller. onCreate skips all setup when the application is not
 * initialized; otherwise it sets the toolbar and swaps the fragment into the container. The public
 * setResult(MyStop) overload packs the stop's id, name and routes under the public EXTRA_MY_STOP_*
 * keys, sets RESULT_OK and finishes.
 */
package at.ivb.scout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.databinding.ActivityMyStopSelectionBinding;
import at.ivb.scout.fragment.mystops.MyStopSelectionFragment;
import at.ivb.scout.model.MyStop;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.collect.Lists;

public class MyStopSelectionActivity extends AppCompatActivity {

    public static final int REQUEST_STOP_SELECTION = 791;
    /**
     * Public keys so the caller can read the stop's routes, name and id from the result intent.
     */
    public static final String EXTRA_MY_STOP_ROUTES = "extra_my_stop_routes";
    public static final String EXTRA_MY_STOP_NAME = "extra_my_stop_name";
    public static final String EXTRA_MY_STOP_ID = "extra_my_stop_id";

    private static final String EXTRA_LOCATION = "extra_location";

    private ActivityMyStopSelectionBinding binding;

    public static Intent createIntent(Context context, LatLng location) {
        Intent intent = new Intent(context, MyStopSelectionActivity.class);
        intent.putExtra(EXTRA_LOCATION, location);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyStopSelectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (handleUninitialized()) {
            return;
        }
        setSupportActionBar(binding.activityMyStopSelectionToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        showMyStopSelectionFragment();
    }

    /**
     * Returns true when the splash screen takes over, so onCreate sets nothing further up.
     */
    private boolean handleUninitialized() {
        IvbApplication application = (IvbApplication) getApplicationContext();
        if (!application.isInitialized()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return true;
        }
        return false;
    }

    private void showMyStopSelectionFragment() {
        // The location is read back under the same key createIntent wrote it to and handed to the
        // fragment.
        MyStopSelectionFragment fragment = MyStopSelectionFragment.newInstance((LatLng) getIntent().getParcelableExtra(MyStopSelectionActivity.EXTRA_LOCATION));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, rather than add, leaves only this fragment in the container.
        transaction.replace(R.id.activity_my_stop_selection_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back button, so no result is set on this path.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overloads Activity.setResult with a MyStop, building the result intent from it and finishing
     * in a single call.
     */
    public void setResult(MyStop stop) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(MyStopSelectionActivity.EXTRA_MY_STOP_ID, stop.getId());
        resultIntent.putExtra(MyStopSelectionActivity.EXTRA_MY_STOP_NAME, stop.getStopName());
        // Routes are copied into an ArrayList, the type putStringArrayListExtra requires.
        resultIntent.putStringArrayListExtra(MyStopSelectionActivity.EXTRA_MY_STOP_ROUTES, Lists.newArrayList(stop.getRoutes()));

        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
