/*
 * Plain toolbar screen, opened from the map's other-bike button, that hosts a RentBikeFragment in
 * its content container. The fragment is added only on a first start. The options menu offers an
 * info page and a logout, which clears the stored login key after confirmation and leaves through
 * back.
 */
package at.ivb.scout.activity.nextbike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import at.ivb.scout.R;
import at.ivb.scout.activity.WebViewActivity;
import at.ivb.scout.databinding.ActivityBikeRentOtherBinding;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.fragment.nextbike.RentBikeFragment;
import at.ivb.scout.remoting.NextBikeWebService;

public class BikeRentOtherActivity extends AbstractBikeActivity {

    private ActivityBikeRentOtherBinding binding;

    public static Intent createIntent(Context context) {
        return new Intent(context, BikeRentOtherActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBikeRentOtherBinding.inflate(getLayoutInflater());
        setContentView(R.layout.activity_bike_rent_other);
        setContentView(binding.getRoot());
        initToolbar(binding.activityBikeRentOtherToolbar);
        // A non-null savedInstanceState means the system is recreating the activity and restores
        // the fragment itself.
        if (savedInstanceState == null) {
            showRentBikeFragment();
        }
    }

    /**
     * Runs only on a first start. After recreation the restored fragment keeps its place and the
     * number typed into it.
     */
    private void showRentBikeFragment() {
        RentBikeFragment fragment = new RentBikeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add keeps a single fragment in the container.
        transaction.replace(R.id.activity_bike_rent_other_content, fragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bike_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Info returns true once the web page is started. Logout only shows the dialog and then
        // falls through to the superclass result; the key is cleared only when the user confirms.
        switch (item.getItemId()) {
            case R.id.menu_bike_info:
                startActivity(WebViewActivity.createIntent(this, "https://webservices.example/scout/data/stadtrad.html"));
                return true;
            case R.id.menu_bike_logout:
                DialogFactory.showLogoutDialog(this, (dialog, which) -> {
                    NextBikeWebService.getInstance(this).setLoginKey(null);
                    onBackPressed();
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
