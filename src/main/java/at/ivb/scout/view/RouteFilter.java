/*
 * Displays a horizontally scrolling row of route buttons and keeps a list of selected routes that
 * acts as a filter; an empty list means every route is included. setTimetables or setRoutes
 * rebuilds the buttons, drops selected routes that no longer have a button, and recolours the
 * buttons. A click toggles a route and reports the new list to the registered listener. Selected
 * routes, or all routes when nothing is selected, show their route colour and the others turn
 * grey. Left and right indicators fade in or out as the scroll view leaves or reaches its start or
 * end, and the selection is carried through SavedState.
 */
package at.ivb.scout.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewRouteFilterBinding;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.utils.ColorProvider;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RouteFilter extends RelativeLayout implements View.OnClickListener {
    private ViewRouteFilterBinding binding;
    /**
     * The last action requested for each side, SHOW_INDICATOR or HIDE_INDICATOR. The initial 0
     * matches neither, so the first update on each side always reaches animateIndicator.
     */
    private int leftAction;
    private int rightAction;
    /**
     * The animators are kept so that a running fade can be cancelled before a new one starts from
     * the indicator's current alpha.
     */
    private ValueAnimator leftAnimator;
    private ValueAnimator rightAnimator;
    private static final int INDICATOR_ANIMATION_DURATION = 500; //[ms]
    private static final int SHOW_INDICATOR = 1;
    private static final int HIDE_INDICATOR = 2;
    private ColorProvider colorProvider;
    /**
     * Pixel sizes that createRouteButton uses as each button's horizontal and vertical padding.
     */
    private int buttonMarginLR;
    private int buttonMarginTB;
    /**
     * Routes the user has included; empty means no restriction. applyFilterState replaces this
     * list with a new one in button order.
     */
    private List<String> filterState = Lists.newArrayList();
    private OnRouteFilterChangeListener listener;
    /**
     * Routes that Timetable.isVVTRoute flags. They are passed to ColorProvider to choose the
     * button colour, and only setTimetables fills the list.
     */
    private List<String> vvtRoutes = Lists.newArrayList();

    public RouteFilter(final Context context) {
        super(context);
        init(context);
    }

    public RouteFilter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Inflates the layout with this view as parent, so the binding's views become children of
        // this RelativeLayout.
        binding = ViewRouteFilterBinding.inflate(LayoutInflater.from(getContext()), this);

        final Resources resources = getResources();
        buttonMarginLR = resources.getDimensionPixelSize(R.dimen.filter_button_margin_lr);
        buttonMarginTB = resources.getDimensionPixelSize(R.dimen.filter_button_margin_tb);
        colorProvider = ColorProvider.getInstance(context);
        binding.filterScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each horizontal scroll checks again whether the edge indicators should show.
        binding.filterScrollView.setOnHorizontalScrollListener(i -> updateIndicatorVisibility());
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.filterState = this.filterState;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // A state that onSaveInstanceState did not create goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        filterState = ss.filterState;
        // The backgrounds are drawn from the reduced list.
        filterState = applyFilterState();
    }

    /**
     * Builds one button for each distinct route in the timetables, in sorted order, and records
     * which routes are VVT routes for colouring. Selected routes with no matching timetable are
     * dropped.
     */
    public void setTimetables(final List<Timetable> timetables) {
        final List<Timetable> data = getRoutesFromTimetable(timetables);
        // vvtRoutes is cleared before the loop so that flags from an earlier timetable set do not
        // remain.
        vvtRoutes.clear();
        binding.filterRouteContainer.removeAllViews();
        for (final Timetable i : data) {
            final RouteButton button = createRouteButton(i.getRoute());
            binding.filterRouteContainer.addView(button);
            if (i.isVVTRoute()) {
                vvtRoutes.add(i.getRoute());
            }
        }

        // drop filter entries whose route no longer exists
        Iterator<String> iterator = filterState.iterator();
        while (iterator.hasNext()) {
            String route = iterator.next();
            boolean remove = true;
            for (Timetable t : data) {
                if (t.getRoute().equals(route)) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                iterator.remove();
            }
        }

        // The scroll position can only be read after the new buttons are laid out. The indicators
        // are therefore set on the next global layout, and the listener removes itself so it runs
        // once.
        binding.filterRouteContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.filterRouteContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // The alpha is set directly, with no animation. The following update then
                        // mostly just records the matching action, because animateIndicator
                        // returns early when the alpha already equals the target.
                        binding.filterScrollIndicatorLeft.setAlpha(binding.filterScrollView.isScrollPositionStart() ? 0f : 1f);
                        binding.filterScrollIndicatorRight.setAlpha(binding.filterScrollView.isScrollPositionEnd() ? 0f : 1f);
                        updateIndicatorVisibility();
                    }
                });

        // This runs after the pruning so that the buttons are coloured from the reduced selection.
        filterState = applyFilterState();
    }

    /**
     * Only stores the list. The buttons are recoloured from it on the next setRoutes or
     * setTimetables call.
     */
    public void setFilterState(final List<String> state) {
        filterState = state;
    }

    /**
     * Rebuilds the buttons from plain route names and sorts the caller's list in place with
     * RouteComparator. Unlike setTimetables, it leaves vvtRoutes unchanged.
     */
    public void setRoutes(final List<String> routes) {
        Collections.sort(routes, new RouteComparator());

        binding.filterRouteContainer.removeAllViews();

        for (final String i : routes) {
            final RouteButton button = createRouteButton(i);
            binding.filterRouteContainer.addView(button);
        }

        // drop filter entries whose route no longer exists
        Iterator<String> iterator = filterState.iterator();
        while (iterator.hasNext()) {
            String filter = iterator.next();
            boolean remove = true;
            for (String route : routes) {
                if (route.equals(filter)) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                iterator.remove();
            }
        }

        binding.filterRouteContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.filterRouteContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        binding.filterScrollIndicatorLeft.setAlpha(binding.filterScrollView.isScrollPositionStart() ? 0f : 1f);
                        binding.filterScrollIndicatorRight.setAlpha(binding.filterScrollView.isScrollPositionEnd() ? 0f : 1f);
                        updateIndicatorVisibility();
                    }
                });

        //restore the state
        filterState = applyFilterState();
    }

    /**
     * Keeps the first timetable seen for each route, using the set to skip later ones with the
     * same route, then sorts the result by route. For routes A, B, A, the second A is dropped.
     */
    private List<Timetable> getRoutesFromTimetable(final List<Timetable> timetables) {
        final Set<String> temp = new HashSet<>();
        final List<Timetable> data = Lists.newLinkedList();
        for (final Timetable i : timetables) {
            if (!temp.contains(i.getRoute())) {
                temp.add(i.getRoute());
                data.add(i);
            }
        }
        Collections.sort(data, new TimeTableRouteComparator());

        return data;
    }

    private RouteButton createRouteButton(final String route) {
        final RouteButton button = new RouteButton(getContext());
        button.setText(route);
        button.setOnClickListener(this);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(lp);
        button.setPadding(buttonMarginLR, buttonMarginTB, buttonMarginLR, buttonMarginTB);

        return button;
    }

    /**
     * Compares each edge's scroll position with the last requested action. A stream of scroll
     * events therefore starts a fade only when an edge is reached or left.
     */
    private void updateIndicatorVisibility() {
        if (binding.filterScrollView.isScrollPositionStart()) {
            if (leftAction != HIDE_INDICATOR) {
                leftAction = HIDE_INDICATOR;
                leftAnimator = animateIndicator(binding.filterScrollIndicatorLeft, leftAnimator, 0f);
            }
        } else {
            if (leftAction != SHOW_INDICATOR) {
                leftAction = SHOW_INDICATOR;
                leftAnimator = animateIndicator(binding.filterScrollIndicatorLeft, leftAnimator, 1f);
            }
        }
        if (binding.filterScrollView.isScrollPositionEnd()) {
            if (rightAction != HIDE_INDICATOR) {
                rightAction = HIDE_INDICATOR;
                rightAnimator = animateIndicator(binding.filterScrollIndicatorRight, rightAnimator, 0f);
            }
        } else {
            if (rightAction != SHOW_INDICATOR) {
                rightAction = SHOW_INDICATOR;
                rightAnimator = animateIndicator(binding.filterScrollIndicatorRight, rightAnimator, 1f);
            }
        }
    }

    /**
     * Cancels any running fade so that the new one starts from the alpha it reached. The duration
     * scales with the distance: a fade from 0.4 to 1 takes 0.6 × 500 = 300 ms, and a full fade
     * takes 500 ms. If the view is already at the target, the old animator is returned and no new
     * fade starts.
     */
    private ValueAnimator animateIndicator(final View view, ValueAnimator animator, final float destAlpha) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (view.getAlpha() == destAlpha) {
            return animator;
        }

        animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), destAlpha);
        animator.setDuration((long) (Math.abs(view.getAlpha() - destAlpha) * INDICATOR_ANIMATION_DURATION));
        animator.start();

        return animator;
    }

    /**
     * Applies the saved filter state to the buttons.
     * Reduces the filter state to the routes that have a button, colours the buttons from it and
     * returns it.
     */
    private List<String> applyFilterState() {
        // Walks the buttons in display order. The result follows the button order and holds only
        // routes that have a button.
        final List<String> state = Lists.newArrayList();
        for (int i = 0; i < binding.filterRouteContainer.getChildCount(); i++) {
            final RouteButton child = (RouteButton) binding.filterRouteContainer.getChildAt(i);
            final String text = child.getText();
            if (filterState.contains(text)) {
                state.add(text);
            }
        }

        // Assigned before recolouring because updateButtonBackground reads this field.
        filterState = state;
        updateAllButtonBackgrounds();
        return state;
    }

    /**
     * Updates the background color of the given button.
     *
     * @param btn The route button.
     */
    private void updateButtonBackground(final RouteButton btn) {
        final String route = btn.getText();
        final int color;
        // With no selection every route counts as included, so every button shows its own route
        // colour.
        if (filterState.isEmpty() || filterState.contains(route)) {
            color = colorProvider.getRouteColor(route, vvtRoutes.contains(route));
        } else {
            color = ContextCompat.getColor(getContext(), R.color.grey_300);
        }

        // The cast requires every RouteButton background to be a GradientDrawable. It is mutated
        // first, so that buttons sharing the resource keep their own colours.
        final GradientDrawable background = (GradientDrawable) btn.getBackground().mutate();
        background.setColor(color);
    }

    public void updateAllButtonBackgrounds() {
        for (int i = 0; i < binding.filterRouteContainer.getChildCount(); i++) {
            updateButtonBackground((RouteButton) binding.filterRouteContainer.getChildAt(i));
        }
    }

    @Override
    public void onClick(final View view) {
        // A click is ignored when at most one button is visible, so the selection cannot change
        // when there is nothing to choose between.
        if (onlyOneVisibleButton()) {
            return;
        }
        final RouteButton btn = (RouteButton) view;
        final String route = btn.getText();

        if (filterState.contains(route)) {
            filterState.remove(route);
        } else {
            filterState.add(route);
        }

        // Selecting every button means the same as having no filter, so the list is cleared. With
        // three buttons and two selected, a click on the third leaves an empty list. The count
        // includes buttons hidden with GONE.
        if (filterState.size() == binding.filterRouteContainer.getChildCount()) {
            filterState.clear();
        }

        // Moving to or from an empty selection, or down to one route, can change the colour of
        // other buttons, so all buttons are redrawn. Otherwise only the clicked button changes.
        if (filterState.isEmpty() || filterState.size() == 1) {
            updateAllButtonBackgrounds();
        } else {
            updateButtonBackground(btn);
        }

        if (listener != null) {
            // The listener receives a read-only view of the live list, not a copy.
            listener.onRouteFilterChanged(Collections.unmodifiableList(filterState));
        }
    }

    /**
     * Counts the visible buttons and stops at the second one. It returns true when zero or one
     * button is visible.
     */
    private boolean onlyOneVisibleButton() {
        int counter = 0;
        for (int i = 0; i < binding.filterRouteContainer.getChildCount(); i++) {
            if (binding.filterRouteContainer.getChildAt(i).getVisibility() == VISIBLE) {
                counter++;
            }
            if (counter > 1) {
                return false;
            }
        }
        return true;
    }


    public void setOnRouteFilterChangeListener(final OnRouteFilterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRouteFilterChangeListener {
        void onRouteFilterChanged(List<String> state);
    }

    /**
     * Empties the selection without recolouring the buttons or notifying the listener.
     */
    public void clearFilterState() {
        filterState.clear();
    }

    /**
     * An empty list means that all routes are included.
     */
    public List<String> getIncludedRoutes() {
        return Collections.unmodifiableList(filterState);
    }

    /**
     * Hides each button whose route is not in favorites and shows the rest, then recomputes the
     * indicators after layout. The selection itself is unchanged.
     */
    public void showOnlyFavorites(final Set<String> favorites) {
        for (int i = 0; i < binding.filterRouteContainer.getChildCount(); i++) {
            final RouteButton btn = (RouteButton) binding.filterRouteContainer.getChildAt(i);
            if (!favorites.contains(btn.getText())) {
                btn.setVisibility(GONE);
            } else {
                btn.setVisibility(VISIBLE);
            }
        }

        binding.filterRouteContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.filterRouteContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        binding.filterScrollIndicatorLeft.setAlpha(binding.filterScrollView.isScrollPositionStart() ? 0f : 1f);
                        binding.filterScrollIndicatorRight.setAlpha(binding.filterScrollView.isScrollPositionEnd() ? 0f : 1f);
                        updateIndicatorVisibility();
                    }
                });
    }

    /**
     * Makes every button visible again and recomputes the indicators once the new layout is done.
     */
    public void showAll() {
        for (int i = 0; i < binding.filterRouteContainer.getChildCount(); i++) {
            final RouteButton btn = (RouteButton) binding.filterRouteContainer.getChildAt(i);
            btn.setVisibility(VISIBLE);
        }

        binding.filterRouteContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.filterRouteContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        binding.filterScrollIndicatorLeft.setAlpha(binding.filterScrollView.isScrollPositionStart() ? 0f : 1f);
                        binding.filterScrollIndicatorRight.setAlpha(binding.filterScrollView.isScrollPositionEnd() ? 0f : 1f);
                        updateIndicatorVisibility();
                    }
                });
    }

    /**
     * Orders timetables by their route, using RouteComparator.
     */
    private class TimeTableRouteComparator implements Comparator<Timetable> {

        private RouteComparator routeComparator = new RouteComparator();

        @Override
        public int compare(final Timetable left, final Timetable right) {
            return routeComparator.compare(left.getRoute(), right.getRoute());
        }
    }

    /**
     * Routes of three or four digits with an optional trailing letter sort after all other routes.
     * Within each group, plain String order applies. For example, 4 and 10 both come before 501,
     * and 10 comes before 4 because the comparison goes character by character.
     */
    private class RouteComparator implements Comparator<String> {
        @Override
        public int compare(final String left, final String right) {
            final boolean leftIsNumber = left.matches("[0-9]{3,4}[a-zA-Z]?");
            final boolean rightIsNumber = right.matches("[0-9]{3,4}[a-zA-Z]?");

            if (leftIsNumber && !rightIsNumber) {
                return 1;
            } else if (!leftIsNumber && rightIsNumber) {
                return -1;
            } else {
                return left.compareTo(right);
            }
        }
    }

    /**
     * Writes the selected routes to a Parcel after the superclass state, and the Parcel
     * constructor reads them back in the same order.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        List<String> filterState;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            filterState = Lists.newArrayList();
            in.readStringList(filterState);
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeStringList(filterState);
        }
    }
}
