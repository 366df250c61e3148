/*
 * Shows the user's saved stops in a list, each with its own timetable loaded from the web service,
 * and lets the user add, edit, delete, undo a delete and reorder them. The stop list lives in the
 * adapter; every change is written back to Preferences with save(). Loading goes through a shared
 * queue: loadMyStops() marks stops LOADING and queues them, handleQueue() runs one pass of
 * requests, and each reply updates the stop's state and row via notifyStateChange(). A timer
 * posted on the RecyclerView reloads all stops each refresh interval, and the destroyed flag stops
 * callbacks and loads once the view is gone.
 */
package at.ivb.scout.fragment.mystops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.ivb.scout.R;
import at.ivb.scout.activity.MainActivity;
import at.ivb.scout.activity.MyStopSelectionActivity;
import at.ivb.scout.activity.RouteDetailActivity;
import at.ivb.scout.adapter.MyStopAdapter;
import at.ivb.scout.adapter.touch.ItemDragHelper;
import at.ivb.scout.databinding.FragmentMyStopsBinding;
import at.ivb.scout.fragment.BackPressHandler;
import at.ivb.scout.fragment.BaseFragment;
import at.ivb.scout.fragment.MainFragment;
import at.ivb.scout.fragment.RouteFilterDialog;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.MyStop;
import at.ivb.scout.model.data.MyStopTimetable;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.utils.Constants;
import at.ivb.scout.utils.Lock;
import at.ivb.scout.utils.Preferences;
import at.ivb.scout.webservice.ContentManager;
import at.ivb.scout.webservice.WebserviceCallback;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MyStopsFragment extends BaseFragment implements BackPressHandler, MyStopAdapter.OnModificationListener, SwipeRefreshLayout.OnRefreshListener, ItemDragHelper.OnItemDragListener {

    private static final int ROUTE_DETAIL_REQUEST_CODE = 0;

    private static final int MY_STOPS_REQUEST_CODE = 791;

    private MyStopAdapter adapter;

    private boolean isInEditMode;

    private Menu menu;

    private Snackbar snackbar;

    /**
     * Stops waiting for a timetable request; a stop leaves the queue when its request is sent.
     */
    private ConcurrentLinkedQueue<MyStop> stopsToRefresh = new ConcurrentLinkedQueue<>();

    private boolean destroyed = false;

    /**
     * Posted by initInvalidationTimer() and removed by reload() and onItemSelected(); it checks
     * destroyed itself because onDestroyView() does not remove it.
     */
    private Runnable invalidationCallback = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            if (adapter != null && adapter.getItemCount() == 0) {
                // no stop in recycler view -> do not invalidate but schedule next check
                initInvalidationTimer();
            } else {
                // reload all stops
                reload();
            }
        }
    };

    /**
     * When the current timer was posted; onItemReleased() uses it to work out how much of the
     * interval has passed.
     */
    private long lastInvalidationTimestamp;

    /**
     * Guards handleQueue() against a second pass; it is set and cleared only by the pass's lock
     * listener.
     */
    private boolean dataLoaderRunning = false;

    private FragmentMyStopsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        migrateFavorites();
    }

    /**
     * Copies the old favorite stop ids into the my-stops list, only once, as tracked by the
     * migrated flag. Ids with no known stop are dropped, migrated stops get null routes, and
     * contains() relies on MyStop equality to skip stops already in the list.
     */
    private void migrateFavorites() {
        Preferences preferences = Preferences.getInstance(getContext());
        if (!preferences.isFavoritesMigratedToMyStops()) {
            List<MyStop> myStops = preferences.getMyStops();
            for (long id : preferences.getFavoriteStops()) {
                Stop stop = getIvbApplication().getStop(id);
                if (stop != null) {
                    MyStop newStop = new MyStop(id, stop.getName(), null);
                    if (!myStops.contains(newStop)) {
                        myStops.add(newStop);
                    }
                }
            }
            preferences.setMyStops(myStops);
            preferences.setFavoritesMigrated();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_my_stops, menu);
        // hasStops() reads the adapter, which initRecycler() creates in onViewCreated().
        menu.findItem(R.id.menu_my_stops_reorder).setVisible(hasStops());

        this.menu = menu; // caching for later use in toggleMenuItems
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem reorder = menu.findItem(R.id.menu_my_stops_reorder);
        MenuItem lock = menu.findItem(R.id.menu_my_stops_lock);
        if (reorder == null || lock == null) {
            return;
        }
        // With stops present, exactly one of the two items is shown: reorder outside edit mode and
        // lock inside it.
        if (hasStops()) {
            reorder.setVisible(!isInEditMode);
            lock.setVisible(isInEditMode);
        } else {
            reorder.setVisible(false);
            lock.setVisible(false);
        }
    }

    public boolean hasStops() {
        return !adapter.getMyStops().isEmpty();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_my_stops_reorder:
            case R.id.menu_my_stops_lock:
                // Both items flip the same flag; invalidating the menu runs
                // onPrepareOptionsMenu(), which swaps which item is visible.
                isInEditMode = !isInEditMode;
                adapter.toggleEditMode(isInEditMode);
                getActivity().invalidateOptionsMenu();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMyStopsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment can outlive its view, so the flag set by onDestroyView() is cleared again
        // for the new view.
        destroyed = false;
        binding.fragmentMyStopsNoStops.setText(Html.fromHtml(getString(R.string.fragment_my_stops_no_stops)));
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        initRecycler();
        // Starts loading every stop and schedules the first timer.
        reload();
        binding.fragmentMyStopsSwipeRefresh.setOnRefreshListener(this);
        setupClickListener();
    }

    private void initRecycler() {
        binding.fragmentMyStopsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Context context = getContext();
        // The adapter holds the list read from Preferences; getMyStops() on it is the list that
        // save() writes back.
        adapter = new MyStopAdapter(Preferences.getInstance(context).getMyStops(), this, this);
        binding.fragmentMyStopsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Progress is shown per row through the LOADING state, so the pull spinner is stopped at
        // once.
        binding.fragmentMyStopsSwipeRefresh.setRefreshing(false);
        reload();
    }

    void onAddStop() {
        Intent intent = MyStopSelectionActivity.createIntent(getContext(), getCurrentLatLng());
        startActivityForResult(intent, MY_STOPS_REQUEST_CODE);
    }

    private void setupClickListener() {
        binding.fragmentMyStopsAddStop.setOnClickListener(v -> onAddStop());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // stop all running background tasks
        destroy();
        binding = null;
    }

    /**
     * Sets the flag that stops the timer callback, the queue loop, the lock's follow-up pass and
     * row updates.
     */
    public void destroy() {
        this.destroyed = true;
        dismissSnackbar();
    }

    @Override
    public boolean menuButtonIsBack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public boolean handleBackPressed() {
        // Nested child fragments are popped first; returning false leaves the back press to the
        // host.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result changes nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case MY_STOPS_REQUEST_CODE:
                // result from MyStopSelectionActivity
                long id = data.getLongExtra(MyStopSelectionActivity.EXTRA_MY_STOP_ID, -1);
                String name = data.getStringExtra(MyStopSelectionActivity.EXTRA_MY_STOP_NAME);
                ArrayList<String> routes = data.getStringArrayListExtra(MyStopSelectionActivity.EXTRA_MY_STOP_ROUTES);
                addMyStop(new MyStop(id, name, routes));
                break;
            case ROUTE_DETAIL_REQUEST_CODE:
                if (data.hasExtra(MainFragment.EXTRA_LOCATION)) {
                    ((MainActivity) getActivity()).showLocation(data.getParcelableExtra(MainFragment.EXTRA_LOCATION));
                }
                break;
        }
    }

    /**
     * Adds given stop to stops managed by this manager.
     *
     * @param stop the stop which should be added
     */
    public void addMyStop(MyStop stop) {
        // Lookup uses MyStop equality, so a stop with the same identity but other routes counts as
        // existing.
        int index = adapter.getMyStops().indexOf(stop);
        boolean alreadyExisting = false;
        if (index == -1) {
            // new stop
            index = adapter.addStop(stop);
        } else {
            MyStop existingStop = adapter.getMyStops().get(index);
            if (!existingStop.getRoutes().equals(stop.getRoutes())) {
                // routes were changed
                existingStop.setRoutes(stop.getRoutes());
                Toast.makeText(getContext(), getString(R.string.my_stop_manager_updated, existingStop.getStopName()), Toast.LENGTH_LONG).show();
                // The instance in the adapter is loaded, not the new one, because
                // notifyStateChange() sets the timetable on the object it gets.
                stop = existingStop; // refresh update array list
            } else {
                alreadyExisting = true;
            }
        }

        // New or changed stops are scrolled to, saved and fetched; an unchanged duplicate only
        // gets a toast.
        if (!alreadyExisting) {
            binding.fragmentMyStopsRecyclerView.smoothScrollToPosition(index);
            save();
            loadMyStops(Collections.singletonList(stop));
        } else {
            Toast.makeText(getContext(), getString(R.string.my_stop_manager_already_exists, stop.getStopName()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onEdit(final MyStop stop) {
        // The selection callback acts only if the routes changed; the dialog's second callback
        // deletes the stop.
        RouteFilterDialog.createDialog(getContext(), stop.getStopName(), stop.getId(), selectedRoutes -> {
            if (!stop.getRoutes().equals(selectedRoutes)) {
                stop.setRoutes(selectedRoutes);
                save();
                loadMyStops(Collections.singletonList(stop));
            }
        }, v -> deleteMyStop(stop), stop.getRoutes());
    }

    /**
     * Deletes given stop from stops managed by this manager.
     *
     * @param stop the stop which should be deleted
     */
    private void deleteMyStop(MyStop stop) {
        // removeStop() returns the old position, which the undo action uses to put the stop back
        // where it was.
        int position = adapter.removeStop(stop);
        save();

        showUndoDelete(stop, position);
        updateNoStopsView();
    }

    /**
     * Shows a {@link Snackbar} which gives the user the opportunity to undo the deletion of the given {@link MyStop}.
     *  @param stop the stop that was deleted
     * @param index the position the stop was previously in the list
     */
    private void showUndoDelete(final MyStop stop, int index) {
        // This local shadows the field, so dismissSnackbar() never closes the undo bar.
        final Snackbar snackbar = Snackbar.make(binding.fragmentMyStopsAnchor, getString(R.string.my_stop_manager_delete, stop.getStopName()), Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.my_stop_manager_delete_undo, v -> {
            adapter.insertStop(stop, index);
            save();
            updateNoStopsView();
        }).setActionTextColor(Color.WHITE).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                // Runs on any dismissal, including after undo, so a FAILED stop gets its error bar
                // once the undo bar is gone.
                updateReloadErrorSnackbar();
            }
        }).show();
        snackbar.show();
    }

    private synchronized void updateReloadErrorSnackbar() {
        // Any one FAILED stop in the list is enough to show the bar.
        boolean hasError = false;
        for (MyStop stop : adapter.getMyStops()) {
            if (stop.getState() == MyStop.State.FAILED) {
                hasError = true;
                break;
            }
        }
        // The field check keeps a single error bar. It stays until dismissed, and dismissing it
        // resets the field so a later failure can show it again. Without a view there is no bar.
        if (snackbar == null && hasError && binding != null) {
            // some request failed -> inform user
            snackbar = DialogFactory.showSnackbar(binding.fragmentMyStopsAnchor, R.drawable.ic_warning_white_24dp, R.string.my_stop_manager_error,
                    R.string.my_stop_manager_error_reload, v -> reloadFailedStops(), true, Snackbar.LENGTH_INDEFINITE);
        }
    }

    private void reloadFailedStops() {
        // The bar is closed first; the stops turn LOADING again and a new failure can bring it
        // back.
        dismissSnackbar();
        List<MyStop> stops = new ArrayList<>();
        for (MyStop myStop : adapter.getMyStops()) {
            if (myStop.getState() == MyStop.State.FAILED) {
                stops.add(myStop);
            }
        }
        loadMyStops(stops);
    }

    private void updateNoStopsView() {
        boolean isEmpty = !hasStops();
        // Pull to refresh is disabled while there is nothing to load.
        binding.fragmentMyStopsSwipeRefresh.setEnabled(!isEmpty);
        binding.fragmentMyStopsNoStops.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.fragmentMyStopsRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // With no stops left, a reload error bar no longer applies.
        if (isEmpty) {
            dismissSnackbar();
        }
        toggleMenuItems(!isEmpty);
    }

    private void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    /**
     * Only the item for the current mode is changed; before onCreateOptionsMenu() has cached the
     * menu this does nothing.
     */
    public void toggleMenuItems(boolean show) {
        if (menu != null && isInEditMode) {
            setMenuItemVisibility(R.id.menu_my_stops_lock, show);
        } else if (menu != null) {
            setMenuItemVisibility(R.id.menu_my_stops_reorder, show);
        }
    }

    private void setMenuItemVisibility(int id, boolean show) {
        final MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(show);
        }
    }

    @Override
    public void onClick(Timetable timetable, int index) {
        Intent intent = RouteDetailActivity.createIntent(getContext(), timetable, index);
        // The request code routes the result to the location case in onActivityResult().
        startActivityForResult(intent, ROUTE_DETAIL_REQUEST_CODE);
    }

    /**
     * Without a view nothing is posted and the timestamp is left as it was.
     */
    private void initInvalidationTimer() {
        if (binding != null) {
            binding.fragmentMyStopsRecyclerView.postDelayed(invalidationCallback, Constants.REFRESH_TIMEOUT_MS);
            lastInvalidationTimestamp = System.currentTimeMillis();
        }
    }

    private void reload() {
        dismissSnackbar();
        loadMyStops(adapter.getMyStops());
        if (binding != null) {
            // The pending timer is removed before a new one is posted, so only one stays
            // scheduled.
            binding.fragmentMyStopsRecyclerView.removeCallbacks(invalidationCallback);
        }
        initInvalidationTimer();
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // Saved after every move so the stored order follows the drag.
        save();
    }

    @Override
    public void onItemSelected() {
        // Cancels the timer so no scheduled reload changes rows while an item is being dragged.
        binding.fragmentMyStopsRecyclerView.removeCallbacks(invalidationCallback);
    }

    @Override
    public void onItemReleased() {
        // Time since the timer was last posted. For example, with a 60000 ms interval and 45000 ms
        // passed, the callback is posted 15000 ms later; at 60000 ms or more the stops load at
        // once and a new timer starts.
        long untilRefresh = System.currentTimeMillis() - lastInvalidationTimestamp;
        if (untilRefresh >= Constants.REFRESH_TIMEOUT_MS) {
            // time for refresh
            loadMyStops(adapter.getMyStops());
            initInvalidationTimer();
        } else {
            // invalidate as soon as we hit a minute
            binding.fragmentMyStopsRecyclerView.postDelayed(invalidationCallback, Constants.REFRESH_TIMEOUT_MS - untilRefresh);
        }
    }

    private void loadMyStops(List<MyStop> myStops) {
        // Runs first so the empty view and menu match the list before any request goes out.
        updateNoStopsView();
        for (MyStop stop : myStops) {
            // A stop already queued is not added twice; a stop whose request is in flight is no
            // longer queued, so it can be queued again.
            if (!stopsToRefresh.contains(stop)) {
                stopsToRefresh.add(stop);
                notifyStateChange(stop, MyStop.State.LOADING, null);
            }
        }
        // Stops added during a running pass are handled by the next one.
        if (!stopsToRefresh.isEmpty()) {
            handleQueue();
        }
    }

    private void notifyStateChange(MyStop stop, MyStop.State state, List<MyStopTimetable> timeTable) {
        // After the view is gone, replies change neither the stop nor the list.
        if (destroyed) {
            return;
        }

        // A null timetable, as on failure, keeps the last loaded times on the stop.
        if (timeTable != null) {
            stop.setTimeTable(timeTable);
        }
        stop.setState(state);

        int index = adapter.getMyStops().indexOf(stop);
        // A stop removed while its request was pending is no longer found, so no row is updated.
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Only one pass drains the queue at a time. Stops added while requests are pending stay queued
     * until the pass ends: the lock's unlock clears the flag and starts the next pass.
     */
    private void handleQueue() {
        // only run this if no one else is handling the queue
        if (dataLoaderRunning) {
            return;
        }

        final ContentManager contentManager = ContentManager.getInstance(getContext());
        // The lock counts outstanding requests. Its unlock listener clears the running flag,
        // shows the error snackbar if any stop ended up FAILED and loads the stops queued meanwhile.
        final Lock loadingLock = new Lock();
        loadingLock.setOnLockChangedListener(new Lock.OnLockChangedListener() {
            @Override
            public void onLock() {
                dataLoaderRunning = true;
            }

            @Override
            public void onUnlock() {
                dataLoaderRunning = false;
                updateReloadErrorSnackbar();
                if (!stopsToRefresh.isEmpty() && !destroyed) {
                    handleQueue();
                }
            }
        });

        // Sends one request per queued stop; the loop also stops once the fragment is destroyed.
        while (!stopsToRefresh.isEmpty() && !destroyed) {
            final MyStop myStop = stopsToRefresh.poll();
            if (myStop == null) {
                return;
            }
            // Counted before the request is sent and released in both the result and the error
            // callback, so each request counts once.
            loadingLock.increase();
            contentManager.getMyStopTimetables(myStop.getId(), myStop.getRoutes(), new WebserviceCallback<List<MyStopTimetable>>() {
                @Override
                public void onResult(List<MyStopTimetable> stops) {
                    notifyStateChange(myStop, MyStop.State.LOADED, stops);
                    loadingLock.decrease();
                }

                @Override
                public void onError() {
                    notifyStateChange(myStop, MyStop.State.FAILED, null);
                    loadingLock.decrease();
                }
            });
        }
    }

    private void save() {
        // Writes the adapter's whole list in its current order, including any route changes made
        // on the stop objects.
        Preferences.getInstance(getContext()).setMyStops(adapter.getMyStops());
    }
}
