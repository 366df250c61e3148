/*
 * Supplies the two tabs of a navigation-history pager, one for locations and one for routes, with
 * a fragment and a localized title for each index.
 */
package at.ivb.scout.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import at.ivb.scout.R
import at.ivb.scout.fragment.NavigationHistoryFragment
import at.ivb.scout.utils.Preferences

class HistoryPagerAdapter(val context: Context, manager: FragmentManager) :
  FragmentPagerAdapter(manager) {
  companion object {
    const val INDEX_LOCATIONS = 0
    const val INDEX_ROUTES = 1
  }

  /**
   * Only indices 0 and 1 are valid, matching getCount; any other position throws.
   */
  override fun getItem(position: Int): Fragment {
    return when (position) {
      INDEX_LOCATIONS -> NavigationHistoryFragment.newLocationInstance()
      INDEX_ROUTES -> NavigationHistoryFragment.newRouteInstance()
      else -> throw IllegalStateException()
    }
  }

  override fun getPageTitle(position: Int) =
    when (position) {
      INDEX_LOCATIONS -> context.getString(R.string.fragment_navigation_history_location)
      INDEX_ROUTES -> context.getString(R.string.fragment_navigation_history_routes)
      else -> throw IllegalStateException()
    }

  override fun getCount() = 2

  /**
   * Maps a tab to its history preference; any position other than the routes index falls back to
   * locations.
   */
  fun getItemPreference(position: Int): Preferences.NavigationHistoryTypePreference =
    if (position == INDEX_ROUTES) {
      Preferences.NavigationHistoryTypePreference.ROUTES
    } else {
      Preferences.NavigationHistoryTypePreference.LOCATIONS
    }
}
