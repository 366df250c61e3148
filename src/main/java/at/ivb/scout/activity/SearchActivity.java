/*
 * Lets the user pick a stop or an address from one searchable, sorted list and returns the choice
 * to the caller as an activity result. onCreate sends the user to the splash screen when the
 * application data is not initialized yet; otherwise it builds the toolbar, search view and list.
 * Each onResume rebuilds the items from the application's stops and addresses, then re-applies any
 * query still in the search view. Typing filters the adapter, and a tap either finishes with the
 * chosen item or, for a recent search, re-runs that query first.
 */
package at.ivb.scout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.adapter.SearchAdapter;
import at.ivb.scout.databinding.ActivitySearchBinding;
import at.ivb.scout.fragment.MainFragment;
import at.ivb.scout.model.SearchItem;
import at.ivb.scout.model.data.Address;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.utils.Constants;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private SearchAdapter adapter;

    private ActivitySearchBinding binding;

    /**
     * Reused across resumes: loadData clears and refills this same list before handing it to the
     * adapter.
     */
    private ArrayList<SearchItem> searchItems;

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        // Returning true marks the submit as handled, and clearing focus hides the keyboard so the
        // filtered results are visible.
        @Override
        public boolean onQueryTextSubmit(String query) {
            adapter.filterData(query);
            binding.searchview.clearFocus();
            return true;
        }

        // Filters on every keystroke; returning false leaves any default handling to the
        // SearchView.
        @Override
        public boolean onQueryTextChange(String newText) {
            adapter.filterData(newText);
            return false;
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IvbApplication application = (IvbApplication) getApplicationContext();
        // The stop and address lists read in loadData come from the application, so without
        // initialization there is nothing to search; the splash screen loads them and this
        // activity closes.
        if (!application.isInitialized()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolBar();
        setupSearchView();

        searchItems = Lists.newArrayList();
        adapter = new SearchAdapter(this);

        setupSearchList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is loaded on every resume rather than once in onCreate, so the list reflects
        // whatever the application holds when the user returns.
        loadData();
    }

    private void setupToolBar() {
        setSupportActionBar(binding.searchToolbar);
        ActionBar actionBar = getSupportActionBar();
        Preconditions.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false); // set this to true if you want to set a title
    }

    private void setupSearchList() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_item_search_section_header, binding.searchList, false);
        binding.searchList.setPinnedHeaderView(headerView);
        binding.searchList.setAdapter(adapter);
        binding.searchList.setOnItemClickListener(this);
        binding.searchList.setEmptyView(findViewById(R.id.empty_view));
    }

    private void loadData() {
        IvbApplication application = (IvbApplication) getApplication();

        // load stops
        Collection<Stop> stops = application.getStops();

        // load addresses
        List<Address> addresses = application.getAddresses();

        searchItems.clear();

        // add stops as search items
        for (Stop stop : stops) {
            searchItems.add(new SearchItem(stop, SearchItem.SearchItemType.STOP));
        }

        // add addresses as search items
        for (Address address : addresses) {
            SearchItem searchItem = new SearchItem(address.getName(), address.getZipCode(), address.getTown(), address.getLocation(), SearchItem.SearchItemType.ADDRESS);
            StringBuilder townAddition = new StringBuilder();
            // The town is appended only when it is non-empty and not in the hidden-towns set; for
            // example, name "A Street" with town "B" displays as "A Street (B)", while an empty
            // town leaves just "A Street".
            if (!address.getTown().isEmpty() && !Constants.NAVIGATION_FILTER_HIDDEN_TOWNS.contains(address.getTown())) {
                townAddition.append(" (");
                townAddition.append(address.getTown());
                townAddition.append(")");
            }
            searchItem.setDisplayName(address.getName() + townAddition.toString());
            searchItems.add(searchItem);
        }

        // Sorts by SearchItem's natural ordering, so stops and addresses are interleaved rather
        // than kept in insertion order.
        Collections.sort(searchItems);
        adapter.setData(searchItems);

        // A reload replaces the adapter data unfiltered, so the current query is applied again to
        // keep the visible list matching the search text.
        if (!TextUtils.isEmpty(binding.searchview.getQuery())) {
            adapter.filterData(binding.searchview.getQuery().toString());
        }
    }

    private void setupSearchView() {
        binding.searchview.setIconifiedByDefault(false);
        binding.searchview.setOnQueryTextListener(queryTextListener);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchItem item = (SearchItem) adapter.getItem(position);
        if (item.getType() == SearchItem.SearchItemType.RECENT_SEARCH) {
            // Passing true submits the query, which goes through onQueryTextSubmit and filters the
            // adapter.
            binding.searchview.setQuery(item.getName(), true);
            // If the adapter then holds exactly one item, that item is returned directly instead
            // of waiting for a second tap.
            if (adapter.getCount() == 1) {
                finishWithSearchResult((SearchItem) adapter.getItem(0));
            }
        } else {
            finishWithSearchResult(item);
        }
    }

    private void finishWithSearchResult(SearchItem item) {
        final Intent result = new Intent();
        // Every type other than ADDRESS is returned by stop id and name; addresses are returned
        // only by location.
        if (item.getType() != SearchItem.SearchItemType.ADDRESS) {

            result.putExtra(MainFragment.EXTRA_STOP_ID, item.getId());
            result.putExtra(MainFragment.EXTRA_STOP_NAME, item.getName());
        } else {
            result.putExtra(MainFragment.EXTRA_LOCATION, item.getLocation());
        }
        setResult(RESULT_OK, result);
        finish();
    }

}
