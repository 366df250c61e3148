/*
 * Grid of route toggle buttons that filters departures by route. setRoutes sorts the routes,
 * builds one RouteButton per route and places them either at once or on the next onMeasure, which
 * splits them by width into a fixed set of horizontal rows. The selection is a list of route names
 * in which empty means every route is selected. Clicks toggle names in it, hand it to the listener
 * and recolour every button. Disabling the view makes the buttons non-clickable.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Route;
import at.ivb.scout.utils.ColorProvider;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyStopRouteFilter extends LinearLayout implements View.OnClickListener {
    /**
     * Fixed pixel width of each button, also used as the column width when working out how many
     * buttons fit in a row.
     */
    private int buttonWidth;
    private int buttonMarginLR;
    private int deselectedButtonColor;
    private ColorProvider colorProvider;

    /**
     * Ten rows created once in init and reused by every alignButtons call; rows without buttons
     * stay GONE.
     */
    private LinearLayout[] layouts;
    private List<Route> routes = Lists.newArrayList();
    private List<RouteButton> buttons;
    /**
     * Names of the selected routes; empty means no filter, so every route counts as selected.
     */
    private List<String> selected = Lists.newArrayList();

    public MyStopRouteFilter(Context context) {
        super(context);
        init();
    }

    public MyStopRouteFilter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyStopRouteFilter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<String> selected);
    }

    private OnSelectionChangedListener listener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only buttons that exist now are updated; buttons built later by setRoutes read isEnabled
        // themselves.
        for (RouteButton button : buttons) {
            button.setClickable(enabled);
        }
    }

    private void init() {
        setOrientation(VERTICAL);
        buttonWidth = getResources().getDimensionPixelSize(R.dimen.my_stop_filter_button_width);
        buttonMarginLR = getResources().getDimensionPixelSize(R.dimen.filter_button_margin_lr);
        buttons = new ArrayList<>();
        colorProvider = ColorProvider.getInstance(getContext());
        deselectedButtonColor = ContextCompat.getColor(getContext(), R.color.grey_300);

        layouts = new LinearLayout[10];
        for (int i = 0; i < layouts.length; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(HORIZONTAL);
            layout.setVisibility(GONE);
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layouts[i] = layout;
        }
    }

    public void setRoutes(List<Route> routes, List<String> selectedRoutes) {
        // Sorts the caller's list in place, so the caller also sees the new order.
        Collections.sort(routes, new RouteComparator());

        this.routes.clear();
        this.routes.addAll(routes);

        // an empty selection means all routes are selected
        if (selectedRoutes == null || selectedRoutes.isEmpty() || selectedRoutes.size() == routes.size()) {
            selected = Lists.newArrayList();
        } else {
            selected = new ArrayList<>(selectedRoutes);
        }

        // A repeated call replaces the buttons of the previous one.
        buttons.clear();
        for (Route route : routes) {
            RouteButton button = new RouteButton(getContext());
            button.setText(route.getName());
            button.setOnClickListener(this);
            button.setClickable(isEnabled());
            button.setPadding(buttonMarginLR, buttonMarginLR, buttonMarginLR, buttonMarginLR);
            buttons.add(button);
        }

        // Lays the buttons out now if measuring has already happened or a scroll view holds this
        // view. In that case onMeasure may not run again, and rows of a previous call would still
        // hold the old buttons.
        boolean layouted = getMeasuredWidth() > 0 || getParent() instanceof HorizontalScrollView;
        if (layouted) {
            // The current measured width is passed even if it is 0; inside a scroll view
            // alignButtons does not use it.
            alignButtons(getMeasuredWidth());
        }

        updateAllButtonBackgrounds();
    }

    public List<String> getSelectedRoutes() {
        // When no filter is set, this returns a new list of every button's text in sorted order.
        // Otherwise it returns the live selection list, which later clicks keep changing.
        if (selected.isEmpty()) {
            List<String> routes = Lists.newArrayList();
            for (RouteButton button : buttons) {
                routes.add(button.getText());
            }
            return routes;
        }
        return selected;
    }

    private void updateButtonBackground(RouteButton button) {
        String route = button.getText();
        Route line = null;
        // Linear search for the Route with this name. If names repeat, the last match wins. If
        // nothing matches, the colour is looked up as a non-VVT route.
        for (Route r : routes) {
            if (r.getName().equals(route)) {
                line = r;
            }
        }

        boolean isVVTRoute = line != null && line.isVVT();
        // Grey only when a filter is active and this route is not in it; with an empty selection
        // every button gets its route colour.
        int color = !selected.contains(route) && !selected.isEmpty() ? deselectedButtonColor
                : colorProvider.getRouteColor(route, isVVTRoute);

        // The cast requires the inner background drawable to be a GradientDrawable. It is mutated
        // first, so that buttons sharing the resource keep their own colours.
        GradientDrawable bg = (GradientDrawable) button.getBackground().mutate();
        bg.setColor(color);
    }

    public void updateAllButtonBackgrounds() {
        for (RouteButton button : buttons) {
            updateButtonBackground(button);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 0 leaves the rows as they were laid out last time.
        if (size > 0) {
            alignButtons(size);
        }
    }

    private void alignButtons(int size) {
        // inside a horizontal scroll view all buttons go into a single row
        int numColumns = (getParent() instanceof HorizontalScrollView) ? Integer.MAX_VALUE : size;
        numColumns = numColumns / buttonWidth;
        for (LinearLayout layout : layouts) {
            // Every row is emptied first, because a view can have only one parent, and adding a
            // button still held by an old row would throw.
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }

        LinearLayout layout = null;
        int n = 0;
        for (int i = 0; i < buttons.size(); i++) {
            // A new row starts at every multiple of numColumns, taking the rows from the top.
            if (i % numColumns == 0) {
                layout = layouts[n++];
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
            }

            RouteButton button = buttons.get(i);
            layout.addView(button, new LayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        String route = ((RouteButton) v).getText();
        // On the first click while unfiltered, the clicked route becomes the only selected one and
        // the others turn grey. Removing the last selected name empties the list, which again
        // means all routes are selected.
        if (!selected.isEmpty() && selected.contains(route)) {
            selected.remove(route);
        } else {
            selected.add(route);
        }

        if (listener != null) {
            // The listener gets the live list, not a copy, and an empty list means all routes.
            listener.onSelectionChanged(selected);
        }

        updateAllButtonBackgrounds();
    }

    private class RouteComparator implements Comparator<Route> {
        @Override
        public int compare(Route o1, Route o2) {
            String a = o1.getName();
            String b = o2.getName();

            // Names of 3 or 4 digits with an optional letter, such as "502" or "4125a", sort after
            // every other name. Within each group plain string order applies, so "10" comes before
            // "2", which comes before "A".
            boolean aIsNum = a.matches("[0-9]{3,4}[a-zA-Z]?");
            boolean bIsNum = b.matches("[0-9]{3,4}[a-zA-Z]?");
            if (aIsNum && !bIsNum) {
                return 1;
            } else if (!aIsNum && bIsNum) {
                return -1;
            }

            return a.compareTo(b);
        }
    }
}
