/*
 * Supplies one or two bike tabs: renting a bike, and the user's current rentals for returning one.
 * The tab count starts at one and changes only through showUnrentTab, which also tells the pager
 * to refresh.
 */
package at.ivb.scout.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import at.ivb.scout.R;
import at.ivb.scout.fragment.nextbike.BikeRentalsFragment;
import at.ivb.scout.fragment.nextbike.RentBikeFragment;

/**
 * Simple pager adapter for the bike rental tabs.
 */
    public class BikeTabsPagerAdapter extends FragmentPagerAdapter {
    private static final int TABS_COUNT_NO_BIKES = 1;
    private static final int TABS_COUNT_HAS_BIKES = 2;
    private Context              context;
    private int tabsCount = TABS_COUNT_NO_BIKES;

    public BikeTabsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Only positions 0 and 1 are valid. Each call builds a new fragment: position 0 gives the
        // rent tab and position 1 the rentals tab.
        if (i < 0 || i > 1) {
            throw new IllegalArgumentException();
        }
        return i == 0 ? new RentBikeFragment() : new BikeRentalsFragment();
    }

    @Override
    public int getCount() {
        return tabsCount;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Position 0 gets the rent title and every other position gets the return title, both
        // upper-cased with the default locale.
        return i == 0 ?
                context.getString(R.string.fragment_bike_rental_tabs_rent_bike).toUpperCase() :
                context.getString(R.string.fragment_bike_rental_tabs_return_bike).toUpperCase();
    }

    public void showUnrentTab(boolean showUnrentTab) {
        tabsCount = showUnrentTab ? TABS_COUNT_HAS_BIKES : TABS_COUNT_NO_BIKES;
        notifyDataSetChanged();
    }
}
