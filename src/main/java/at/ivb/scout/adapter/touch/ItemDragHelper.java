package at.ivb.scout.adapter.touch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends behavior of drag and drop by an {@link OnItemDragListener} and simplifies item dragging setup for
 * {@link androidx.recyclerview.widget.RecyclerView}s.
 *
 */
public class ItemDragHelper {

    /**
     * Null until the first toggleDragAndDrop call and again after detaching. A fresh helper is
     * built on the next attach.
     */
    private ItemTouchHelper touchHelper;

    /**
     * Calls {@link ItemTouchHelper#startDrag(RecyclerView.ViewHolder)} on {@link #touchHelper}, if one exists.
     *
     * @param vh The ViewHolder that should start being dragged.
     */
    public void startDrag(@NonNull RecyclerView.ViewHolder vh) {
        // Does nothing while drag and drop is off, so callers need not check whether it is
        // attached.
        if (touchHelper != null)
            touchHelper.startDrag(vh);
    }

    /**
     * Attach the {@link #touchHelper} to given {@link RecyclerView} in order to enable drag and drop functionality.
     * If attach is false, the touchHelper will be unattached.
     *
     * @param recyclerView  on which drag and drop should be enabled.
     * @param attach        specify whether drag and drop functionality should be enabled or not.
     * @param touchListener can be optionally supplied to extend the behavior of the touchHelper.
     */
    public void toggleDragAndDrop(@NonNull RecyclerView recyclerView, boolean attach, @Nullable OnItemDragListener touchListener) {
        // The listener is captured only when a new helper is built. While one exists, a listener
        // passed here is not used.
        if (touchHelper == null) {
            ItemTouchHelper.Callback callback = initItemTouchHelperCallback(touchListener);
            touchHelper = new ItemTouchHelper(callback);
        }
        if (attach) {
            touchHelper.attachToRecyclerView(recyclerView);
        } else {
            touchHelper.attachToRecyclerView(null);
            // Dropping the helper lets the next attach pick up a new listener.
            touchHelper = null;
        }
    }

    private ItemTouchHelper.Callback initItemTouchHelperCallback(@Nullable OnItemDragListener touchListener) {
        return new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // No swipe flags are set, so onSwiped is never triggered and only vertical
                // dragging is possible.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.DOWN | ItemTouchHelper.UP); // allow drag up/down
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // A ViewHolder that implements the interface itself is notified before the
                // external listener.
                if (source instanceof OnItemDragListener) {
                    ((OnItemDragListener) source).onItemMove(source, target);
                }
                if (touchListener != null) {
                    touchListener.onItemMove(source, target);
                }
                // Returning true tells ItemTouchHelper the move took place, so dragging continues
                // from the target's position.
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When a drag ends, the idle state arrives with a null ViewHolder. The release is
                // reported from clearView instead.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder instanceof OnItemDragListener) {
                        ((OnItemDragListener) viewHolder).onItemSelected();
                    }
                    if (touchListener != null) {
                        touchListener.onItemSelected();
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // The base call resets the dragged view first, so listeners see it back in its
                // resting state.
                super.clearView(recyclerView, viewHolder);

                if (viewHolder instanceof OnItemDragListener) {
                    ((OnItemDragListener) viewHolder).onItemReleased();
                }
                if (touchListener != null) {
                    touchListener.onItemReleased();
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // not in use
            }
        };
    }

    /**
     * Provides such functionality for {@link RecyclerView.ViewHolder} items to enable drag and drop inside a given
     * {@link androidx.recyclerview.widget.RecyclerView}.
     */
    public interface OnItemDragListener {
        void onItemMove(@NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target);

        void onItemSelected();

        void onItemReleased();
    }

}
