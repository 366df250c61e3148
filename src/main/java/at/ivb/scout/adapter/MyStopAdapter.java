/*
 * Binds saved stops to RecyclerView rows. Each row shows the stop name, a loading, error or empty
 * state, and a capped set of departure views built from the stop's timetables. The adapter keeps
 * the list it was given and changes it in place through addStop, removeStop, insertStop and drag
 * swaps, notifying the RecyclerView after each change. toggleEditMode turns on drag and drop
 * through the shared ItemDragHelper and rebinds every row to show a drag handle instead of
 * departures. Taps on a departure or the edit button go to the OnModificationListener.
 */
package at.ivb.scout.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import at.ivb.scout.R;
import at.ivb.scout.adapter.touch.ItemDragHelper;
import at.ivb.scout.databinding.ListItemMyStopBinding;
import at.ivb.scout.model.MyStop;
import at.ivb.scout.model.data.MyStopTimetable;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.view.MyStopDeparture;

import com.google.common.base.Joiner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStopAdapter extends RecyclerView.Adapter<MyStopAdapter.ItemViewHolder> {
    private static final int MIN_DEPARTURES = 4; // number of departures shown if only one route is selected
    private static final int MAX_DEPARTURES = 8; // number of departures shown if more than one route is selected
    /**
     * Counted per route id in initDepartures. Timetables past this count for a route are skipped,
     * even when the display limit is not yet reached.
     */
    private static final int MAX_LINES = 4; // max departures per route

    /**
     * Holds the caller's list itself, not a copy, so getMyStops and the caller see every add,
     * remove and drag swap.
     */
    private List<MyStop> myStops;

    /**
     * One helper shared by every row; each holder's drag handle calls startDrag on it.
     */
    private ItemDragHelper itemDragHelper = new ItemDragHelper();

    private ItemDragHelper.OnItemDragListener touchListener;
    private OnModificationListener modificationListener;
    /**
     * Read at bind time to choose between the drag handle and the departure list.
     */
    private boolean isInEditMode;

    /**
     * Set while attached and null after detaching; insertStop and toggleEditMode dereference it,
     * so they need the adapter attached.
     */
    private RecyclerView recyclerView;

    public MyStopAdapter(List<MyStop> myStops, OnModificationListener listener, ItemDragHelper.OnItemDragListener touchListener) {
        this.myStops = myStops;
        this.modificationListener = listener;
        this.touchListener = touchListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public List<MyStop> getMyStops() {
        return myStops;
    }

    /**
     * Appends at the end, so the returned position is size - 1 after the add; for example, adding
     * to three stops returns 2.
     */
    public int addStop(MyStop stop) {
        this.myStops.add(stop);

        int index = myStops.size() - 1;

        notifyItemInserted(index);

        return index;
    }

    /**
     * The stop must be in the list (matched by equals); otherwise indexOf gives -1 and remove(-1)
     * throws before any notification.
     */
    public int removeStop(MyStop stop) {

        int index = myStops.indexOf(stop);
        this.myStops.remove(index);

        notifyItemRemoved(index);

        return index;
    }

    /**
     * index must lie in 0..size; after inserting, the list scrolls so the new row comes into view.
     */
    public void insertStop(MyStop myStop, int index) {

        myStops.add(index, myStop);
        notifyItemInserted(index);
        recyclerView.smoothScrollToPosition(index);
    }

    public void toggleEditMode(boolean enable) {
        this.isInEditMode = enable;
        itemDragHelper.toggleDragAndDrop(recyclerView, enable, touchListener);

        // A full refresh is used because every row switches between the drag layout and the
        // departure layout.
        notifyDataSetChanged();
    }

    /**
     * Collections.swap changes only the list, so both holders still report their old positions
     * when those are passed to notifyItemMoved. Dragging row 2 onto row 3, for example, swaps
     * elements 2 and 3 and reports a move from 2 to 3.
     */
    private void swap(final RecyclerView.ViewHolder a,
                      final RecyclerView.ViewHolder b) {
        Collections.swap(myStops, a.getAdapterPosition(), b.getAdapterPosition());
        notifyItemMoved(a.getAdapterPosition(), b.getAdapterPosition());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because the RecyclerView adds the row view itself.
        return new ItemViewHolder(ListItemMyStopBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MyStop myStop = myStops.get(position);

        holder.binding.listItemMyStopTitle.setText(myStop.getStopName());

        // The empty text and state visibility are always set first. In edit mode showAsDragable
        // then hides the departures and empty text, but leaves the progress and error views as set
        // here.
        setNoDeparturesText(holder, myStop);
        setHolderVisibility(holder, myStop);

        if (isInEditMode) {
            showAsDragable(holder);
        } else {
            initDepartures(holder, myStop);
        }
    }

    /**
     * Picks the empty-result message by the number of selected routes. Several routes are joined,
     * so routes [1, A] give "1, A"; one route is passed alone; an empty list uses a message with
     * no route names.
     */
    private void setNoDeparturesText(ItemViewHolder holder, MyStop myStop) {
        if (myStop.getRoutes().size() > 1) { // more than one line
            holder.binding
                    .listItemMyStopNoDepartures
                    .setText(
                            holder.binding
                                    .listItemMyStopNoDepartures
                                    .getResources()
                                    .getString(R.string.my_stop_adapter_empty_multi_selection,
                                            Joiner.on(", ")
                                                    .join(myStop.getRoutes())
                                    )
                    );
        } else if (myStop.getRoutes().size() == 1) { // 1 line selected
            holder.binding
                    .listItemMyStopNoDepartures
                    .setText(
                            holder.binding
                                    .listItemMyStopNoDepartures
                                    .getResources()
                                    .getString(R.string.my_stop_adapter_empty_single_selection,
                                            myStop.getRoutes().get(0)
                                    )
                    );
        } else {
            holder.binding
                    .listItemMyStopNoDepartures
                    .setText(R.string.my_stop_adapter_empty_all_selected);
        }
    }

    /**
     * Maps the load state to the four row flags. While LOADING, the empty text stays visible only
     * if the previous load finished with zero timetables, so a refresh does not flash it away. Old
     * departures stay visible during LOADING and FAILED whenever any timetables remain.
     */
    private void setHolderVisibility(ItemViewHolder holder, MyStop myStop) {
        switch (myStop.getState()) {
            case LOADED:
                setVisibility(
                    holder,
                    false, // not loading
                    false, // no error visible
                        myStop.getTimetables().isEmpty(), // no departures != no results
                    !myStop.getTimetables().isEmpty() // results > departure
                );

                break;
            case LOADING:
                setVisibility(
                        holder,
                        true, // loading
                        false, // no error visible
                        myStop.getPreviousState() == MyStop.State.LOADED &&  // no results from the previous loading attempt
                                myStop.getTimetables() != null &&
                                    myStop.getTimetables().size() == 0,
                        myStop.getTimetables() != null && !myStop.getTimetables().isEmpty() // results > departure
                );
                break;
            case FAILED:
                setVisibility(
                        holder,
                        false, // not loading
                        true, // error visible
                        false,
                        myStop.getTimetables() != null && !myStop.getTimetables().isEmpty() // results > departure
                );
                break;
        };
    }

    /**
     * Also hides the drag handle in every state; showAsDragable, called after this in edit mode,
     * shows it again.
     */
    private void setVisibility(ItemViewHolder holder,
                               boolean showLoading,
                               boolean showError,
                               boolean showEmpty,
                               boolean showDepartures) {

        holder.binding.listItemMyStopError.setVisibility(showError ? View.VISIBLE : View.GONE);
        holder.binding.listItemMyStopDepartureContainer.setVisibility(showDepartures ? View.VISIBLE : View.GONE);
        holder.binding.listItemMyStopNoDepartures.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        holder.binding.listItemMyStopProgress.setVisibility(showLoading  ? View.VISIBLE : View.GONE);

        holder.binding.listItemMyStopDrag.setVisibility(View.GONE);
    }

    private void showAsDragable(ItemViewHolder holder) {
        holder.binding.listItemMyStopDepartureContainer.setVisibility(View.GONE);
        holder.binding.listItemMyStopNoDepartures.setVisibility(View.GONE);
        holder.binding.listItemMyStopDrag.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the timetables in order, keeping at most MAX_LINES per route id, and fills child views
     * by position through counter. Example with two routes, where A has 6 timetables and B has 3:
     * displayLimit is 8, A takes 4 and skips 2, B takes 3, so counter ends at 7 and children from
     * 7 on are hidden.
     */
    private void initDepartures(ItemViewHolder holder, MyStop myStop) {
        int counter = 0;
        int displayLimit = getDisplayLimit(myStop.getRoutes().size());

        Map<String, Integer> departuresPerRoute = new HashMap<>();

        for (MyStopTimetable timetable : myStop.getTimetables()) {

            int lineCount = 0;

            String routeId = timetable.getTimetable().getRoute();

            // A route seen for the first time starts at zero.
            if (departuresPerRoute.containsKey(routeId)) {
                lineCount = departuresPerRoute.get(routeId);
            }

            if (lineCount < MAX_LINES) {
                lineCount++;
                departuresPerRoute.put(routeId, lineCount);

                MyStopDeparture view = getDepartureViewInstance(holder, counter++);
                initDepartureView(view, timetable, myStop);

            }
        }

        // hide not used departure views
        for (int i = Math.min(displayLimit, counter); i < holder.binding.listItemMyStopDepartureContainer.getChildCount(); i++) {
            // Hides every child from min(displayLimit, counter) on. This covers views filled in
            // this pass beyond the limit, and leftovers from an earlier bind that had more
            // departures.
            holder.binding.listItemMyStopDepartureContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the child at position counter if it exists, otherwise appends a new full-width view.
     * Children therefore grow to the largest count ever needed and are recycled across binds.
     * Every child is cast to MyStopDeparture.
     */
    private MyStopDeparture getDepartureViewInstance(ItemViewHolder holder, int counter) {
        MyStopDeparture departure = null;

        if (counter < holder.binding.listItemMyStopDepartureContainer.getChildCount()) {
            departure = (MyStopDeparture) holder.binding.listItemMyStopDepartureContainer.getChildAt(counter);
        } else {
            departure = new MyStopDeparture(holder.binding.listItemMyStopDepartureContainer.getContext());
            holder.binding.listItemMyStopDepartureContainer.addView(departure, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }

        // Made visible again because an earlier bind may have hidden this reused child.
        departure.setVisibility(View.VISIBLE);

        return departure;
    }

    private void initDepartureView(MyStopDeparture view, MyStopTimetable timetable, MyStop myStop) {

        boolean showCurrentMessage = !timetable.getTimetable().getAlerts().isEmpty();

        // The last flag is true when the current load failed, or when a reload is running after a
        // failure, so shown departures can be marked as coming from the failed state.
        view.setMyStopTimetable(timetable, showCurrentMessage,
                myStop.getState() == MyStop.State.FAILED ||
                (myStop.getState() == MyStop.State.LOADING && myStop.getPreviousState() == MyStop.State.FAILED));

        // The timetable is stored as the tag and read back on click, so a reused view reports the
        // timetable from its latest bind.
        view.setTag(timetable);
        view.setOnClickListener(click -> {
            MyStopTimetable t = (MyStopTimetable) click.getTag();
            modificationListener.onClick(t.getTimetable(), t.getDepartureIndex());
        });
    }

    @Override
    public int getItemCount() {
        return myStops.size();
    }

    /**
     * Exactly one route gives 4 departures; zero or several give 8.
     */
    private int getDisplayLimit(int lineCount) {
        if (lineCount == 1) {
            return MIN_DEPARTURES;
        }

        return MAX_DEPARTURES;
    }

    /**
     * Inner class, so it reaches the adapter's list, drag helper and listener directly. It also
     * receives the drag callbacks that resize and swap rows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemDragHelper.OnItemDragListener {
        ListItemMyStopBinding binding;

        public ItemViewHolder(ListItemMyStopBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            this.binding.listItemMyStopDrag.setOnTouchListener((view, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Drag starts on touch-down of the handle. Returning false leaves the event
                    // unconsumed.
                    itemDragHelper.startDrag(this);
                }

                return false;
            });

            // Setting any click listener makes the spinner clickable, so taps on it are taken here
            // and do nothing.
            this.binding.listItemMyStopProgress.setOnClickListener((v) -> {
                return ; // do nothing at the moment
            });

            this.binding.listItemMyStopEdit.setOnClickListener(click -> {
                // The position is read at tap time, so it reflects any moves made since binding.
                modificationListener.onEdit(myStops.get(getAdapterPosition()));
            });
        }

        @Override
        public void onItemSelected() {
            // Enlarges the dragged row by 2%; onItemReleased sets it back to normal size.
            itemView.setScaleX(1.02f);
            itemView.setScaleY(1.02f);
        }

        @Override
        public void onItemReleased() {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
        }

        @Override
        public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            swap(source, target);
        }
    }

    public interface OnModificationListener {
        /**
         * localIndex is the departure index carried by the clicked MyStopTimetable.
         */
        void onClick(Timetable timetable, int localIndex);
        void onEdit(MyStop myStop);
    }

}
