package at.ivb.scout.activity.nextbike;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import at.ivb.scout.remoting.NextBikeCallback;

/**
 * Base of the nextbike screens: toolbar with an up arrow that closes the screen, and cancelling
 * of pending nextbike calls. Lifecycle methods are left alone, since subclasses override them both
 * public and protected.
 */
public abstract class AbstractBikeActivity extends AppCompatActivity {

    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Null-safe, so calls that were never created can be passed.
     */
    protected void cancelCall(NextBikeCallback<?> call) {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
