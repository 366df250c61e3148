/*
 * Lets the user pick one stop from a list of stops paired with distances and returns the choice to
 * the caller. A caller builds the launch intent with createIntent, which splits the pairs into two
 * parallel serializable lists; onCreate zips them back together, then sets up the toolbar, the
 * list and the search field in that order. Typing or submitting a query filters the adapter and
 * toggles the empty view. Tapping a row finishes with RESULT_OK and the chosen stop under
 * EXTRA_STOP.
 */
package at.ivb.scout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.adapter.BikeDistanceStopAdapter;
import at.ivb.scout.databinding.ActivityMyStopSearchBinding;
import at.ivb.scout.model.data.Stop;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class MyStopSearchActivity extends AppCompatActivity {

    private static final String EXTRA_STOP_LIST = "extra_stops_list";
    private static final String EXTRA_DISTANCE_LIST = "extra_distance_list";
    private static final String EXTRA_SEARCH_HINT = "extra_search_hint";

    /**
     * Public key under which the caller reads the selected Stop from the result intent.
     */
    public static final String EXTRA_STOP = "extra_stop";
    public static final int REQUEST_CODE = 8426;

    private ActivityMyStopSearchBinding binding;

    /**
     * Filled by handleIntent and handed to the adapter in initRecycler, so handleIntent must run
     * first.
     */
    private List<Pair<Stop, Float>> distanceList = new ArrayList<>();

    private BikeDistanceStopAdapter adapter;

    /**
     * Read from the intent and applied as the search hint only at the end of initSearchView.
     */
    private int searchHintRes;

    public static Intent createIntent(Context context, List<Pair<Stop, Float>> distances, @StringRes int searchHintRes) {
        Intent intent = new Intent(context, MyStopSearchActivity.class);
        Bundle bundle = bundleDistanceList(distances);
        bundle.putInt(EXTRA_SEARCH_HINT, searchHintRes);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Pair cannot go into a Bundle, so the pairs are split into two ArrayLists whose indices line
     * up and which handleIntent joins again.
     */
    private static Bundle bundleDistanceList(List<Pair<Stop, Float>> distanceList) {
        Bundle data = new Bundle();
        ArrayList<Stop> stops = new ArrayList<>();
        ArrayList<Float> distances = new ArrayList<>();
        for (Pair<Stop, Float> p : distanceList) {
            stops.add(p.first);
            distances.add(p.second);
        }
        data.putSerializable(EXTRA_STOP_LIST, stops);
        data.putSerializable(EXTRA_DISTANCE_LIST, distances);
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyStopSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // When the splash screen has taken over, the rest of setup is skipped because the activity
        // is already finishing.
        if (handledNotInitialized())
            return;
        handleIntent();
        initToolBar();
        initRecycler();
        initSearchView();
    }

    private boolean handledNotInitialized() {
        IvbApplication application = (IvbApplication) getApplicationContext();
        if (!application.isInitialized()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return true;
        }
        return false;
    }

    private void handleIntent() {
        distanceList = new ArrayList<>();
        if (getIntent() != null) {
            List<Stop> stops = (List<Stop>) getIntent().getSerializableExtra(EXTRA_STOP_LIST);
            List<Float> distances = (List<Float>) getIntent().getSerializableExtra(EXTRA_DISTANCE_LIST);
            // Pairs items by index up to the shorter list, so 3 stops with 2 distances yield 2
            // pairs.
            for (int i = 0; i < Math.min(stops.size(), distances.size()); i++) {
                distanceList.add(Pair.create(stops.get(i), distances.get(i)));
            }
            // Defaults to 0 when the intent carries no hint extra.
            searchHintRes = getIntent().getIntExtra(EXTRA_SEARCH_HINT, 0);
        }
    }

    private void initToolBar() {
        setSupportActionBar(binding.searchToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set on the line above; the check stops here
        // instead of failing on the calls below.
        Preconditions.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void initRecycler() {
        adapter = new BikeDistanceStopAdapter(distanceList, (IvbApplication) getApplication());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row view's tag is expected to hold a StopWrapper, from which the tapped Stop is
        // taken.
        adapter.setOnClickListener(view -> finishWithResult(((BikeDistanceStopAdapter.StopWrapper) view.getTag()).getStop()));
        binding.recyclerView.setAdapter(adapter);
        binding.emptyView.setText(getString(R.string.fragment_stop_selection_dialog_add_empty));
    }

    private void finishWithResult(Stop selectedStop) {
        // Clears search focus before leaving so the keyboard is not left tied to a finishing
        // window.
        binding.searchview.clearFocus();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STOP, selectedStop);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initSearchView() {
        binding.searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A true result from filter hides the empty view and a false one shows it.
                // Returning true marks the submit as handled.
                binding.emptyView.setVisibility(adapter.filter(query) ? View.GONE : View.VISIBLE);
                binding.searchview.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                binding.emptyView.setVisibility(adapter.filter(newText) ? View.GONE : View.VISIBLE);
                // Filters on every keystroke; returning false leaves the SearchView's default
                // handling in place.
                return false;
            }
        });
        // Expanding the view also focuses it, so focus is cleared at once to keep the field open
        // without raising the keyboard.
        binding.searchview.onActionViewExpanded();
        binding.searchview.clearFocus();
        binding.searchview.setIconifiedByDefault(false);
        binding.searchview.setQueryHint(getString(searchHintRes));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, including ones other than the up button.
        return true;
    }
}
