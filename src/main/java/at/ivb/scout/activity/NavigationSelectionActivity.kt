/*
 * Lets the user pick a navigation endpoint from one list that merges the application's stops and
 * addresses, sorts them, and puts up to three nearest stops on top under a section header. The
 * list is filtered as the user types. Each selection path ends in finishWithNavigationInput, which
 * returns a NavigationInput, or null, as an OK result under EXTRA_NAVIGATION_INPUT. That input
 * comes from a tapped stop, typed text matched against the visible or earlier chosen item, the
 * device location resolved to an address, or the prefilter passed to createIntent and handed back
 * on back or up.
 */
package at.ivb.scout.activity

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import androidx.core.util.Pair
import at.ivb.scout.IvbApplication
import at.ivb.scout.R
import at.ivb.scout.adapter.NavigationSearchAdapter
import at.ivb.scout.databinding.ActivityNavigationSelectionBinding
import at.ivb.scout.extension.hasFineLocationPermission
import at.ivb.scout.extension.resolveLocationName
import at.ivb.scout.extension.toast
import at.ivb.scout.model.SearchItem
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.model.data.Stop
import at.ivb.scout.model.data.VaoRequestType
import at.ivb.scout.utils.Constants
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlin.math.min

class NavigationSelectionActivity : LocationAwareActivity(), AdapterView.OnItemClickListener {
    /**
     * Read once from the launching intent; it fills the search field at start and is returned
     * unchanged when the user leaves with back or up.
     */
    private val preFilterInput: NavigationInput? by lazy {
        intent?.extras
                ?.getParcelable<NavigationInput>(EXTRA_PRE_FILTER)
    }
    /**
     * Optional origin for distance sorting; when absent, loadData measures from
     * Constants.DEFAULT_LATLNG instead.
     */
    private val initialLocation by lazy {
        intent?.extras
                ?.getParcelable<Location>(EXTRA_INITIAL_LOCATION)
    }
    private lateinit var adapter: NavigationSearchAdapter
    private lateinit var binding: ActivityNavigationSelectionBinding
    /**
     * Up to three closest stops in reverse distance order, rebuilt on each loadData.
     */
    private lateinit var nearbyStations: List<Pair<Stop, Float>>
    /**
     * Set by a tap or by the prefilter; onOkClicked returns it only if the typed text still
     * matches its name once street numbers are ignored.
     */
    private var selectedItem: SearchItem? = null
    /**
     * Kept so resetLocationRequest can cancel a pending reverse lookup before its callback
     * finishes the activity.
     */
    private var resolveNameJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNavigationSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Finishing inside onCreate makes Android skip onStart and onResume, so loadData never
        // runs against the uninitialized adapter.
        if (!(applicationContext as IvbApplication).isInitialized) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        initToolBar()
        initSearchView()

        // Must exist before initPreFilter, whose setQuery notifies the query listener, which
        // filters this adapter.
        adapter = NavigationSearchAdapter(this)

        initSearchList()

        initPreFilter()

        binding.currentLocationContainer.setOnClickListener {
            handleCurrentLocationClick()
        }

        binding.searchOkButton.setOnClickListener {
            onOkClicked()
        }
    }

    override fun onResume() {
        super.onResume()

        // Rebuilt on every resume, and any query still in the search field is applied again.
        loadData()
    }

    private fun initToolBar() {
        setSupportActionBar(binding.searchToolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun initSearchView() {
        binding.searchview.setIconifiedByDefault(false)
        binding.searchview.setOnQueryTextListener(queryTextListener)
    }

    private fun initSearchList() {
        binding.searchList.setPinnedHeaderView(LayoutInflater.from(this).inflate(
                R.layout.list_item_search_section_header, binding.searchList, false
        ))

        binding.searchList.adapter = adapter
        binding.searchList.onItemClickListener = this
        binding.searchList.emptyView = findViewById(R.id.empty_view)
    }

    /**
     * An empty field returns null. Otherwise the text without its street number is compared,
     * ignoring case, first with the only visible item, then with selectedItem. A match returns
     * that item along with the typed text, so "Main Street 12a" keeps "12a". Anything else goes
     * back as a free-text ALL query.
     */
    private fun onOkClicked() {
        val manuallySelected = selectedItem
        val input = binding.searchview.query.toString()
        if (input.isEmpty()) {
            finishWithQuery(input)
            return
        } else if (adapter.isSingleItemVisible &&
                input.withoutStreetNumber().equals(adapter.values.first().name, true)) {
            finishWithItem(adapter.values.first(), input)
            return
        } else if (manuallySelected != null &&
                input.withoutStreetNumber().equals(manuallySelected.name.withoutStreetNumber(), true)) {
            finishWithItem(manuallySelected, input)
            return
        }

        finishWithQuery(input)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishWithNavigationInput(preFilterInput)
        }
        return true
    }

    /**
     * The result is set before the superclass handles back, so the caller gets the prefilter
     * rather than a cancelled result.
     */
    override fun onBackPressed() {
        finishWithNavigationInput(preFilterInput)
        super.onBackPressed()
    }

    private fun loadData() {
        val app = application as IvbApplication
        val stops = app.stops
        val addresses = app.addresses
        val blackListedStops = app.blacklistedStops

        // Blacklisting mutates the collection returned by app.stops in place, see
        // removeBlacklistedStops.
        val filteredStops = removeBlacklistedStops(stops, blackListedStops)

        // Calculate 3 nearby stations
        val location = initialLocation
        val stopsByDistance = if (location != null) {
            calculateDistanceList(filteredStops, LatLng(location.latitude, location.longitude))
        } else {
            calculateDistanceList(filteredStops, Constants.DEFAULT_LATLNG)
        }
        // Example: distances 100, 250, 400, 900 give the sublist 100, 250, 400, reversed to 400,
        // 250, 100. Inserting each at index 0 then restores 100, 250, 400 at the top.
        nearbyStations = stopsByDistance
                .subList(0, min(stopsByDistance.size, 3))
                .reversed() // Reverse to preserve order, since they will be added to the beginning of the list

        // Merge stops and addresses
        val list = ArrayList<SearchItem>()
        stopsByDistance.forEach {
            list.add(SearchItem(it.first, SearchItem.SearchItemType.STOP))
        }
        addresses.forEach {
            // The town goes in parentheses on the display name only, unless it is empty or in
            // NAVIGATION_FILTER_HIDDEN_TOWNS; name stays bare for matching.
            val additionalHiddenTown = if (it.town.isNotEmpty()
                    && !Constants.NAVIGATION_FILTER_HIDDEN_TOWNS.contains(it.town)) {
                " (${it.town})"
            } else {
                ""
            }

            val item = SearchItem(it.name, it.zipCode, it.town, it.location,
                    SearchItem.SearchItemType.ADDRESS)
            item.displayName = "${it.name}$additionalHiddenTown"
            list.add(item)
        }
        // Sorted by SearchItem's natural order before the nearby items are prepended, so the
        // nearby section stays first.
        list.sort()

        // Add nearby stations header
        nearbyStations.forEach {
            // The distance from Location.distanceBetween is in meters and is truncated to whole
            // meters here.
            val item = SearchItem(it.first, SearchItem.SearchItemType.STOP, it.second.toInt())
            item.sectionHeader = getString(R.string.navigationselection_activity_nearby_section)
            list.add(0, item)
        }

        adapter.setData(list)
        if (!TextUtils.isEmpty(binding.searchview.query)) {
            val query = binding.searchview.query.toString().withoutStreetNumber()
            adapter.filterData(query, getExcludedSection(binding.searchview.query))
        }
    }

    /**
     * Removes every stop whose name appears in the blacklist from the passed collection itself and
     * returns that same collection.
     */
    private fun removeBlacklistedStops(stops: MutableCollection<Stop>, blacklist: Collection<String>): Collection<Stop> {
        stops.removeAll { it.name in blacklist }
        return stops
    }

    /**
     * While text is typed, the nearby section is excluded from results; a blank query returns null
     * and keeps it.
     */
    private fun getExcludedSection(query: CharSequence): String? {
        return if (!query.isBlank()) getString(R.string.navigationselection_activity_nearby_section) else null
    }

    /**
     * Leaves an already present query untouched, so only an empty field is filled from the
     * prefilter.
     */
    private fun initPreFilter() {
        if (!TextUtils.isEmpty(binding.searchview.query)) {
            return
        }

        preFilterInput?.let {
            // STATION uses the stop name, any other type the street. Only ADDRESS maps to an
            // address item, so ALL becomes STOP.
            val name = if (it.type == VaoRequestType.STATION) {
                it.stopName
            } else {
                it.street
            }

            val item = SearchItem(
                name,
                it.zipCode,
                it.town,
                it.location,
                if (it.type == VaoRequestType.ADDRESS) {
                    SearchItem.SearchItemType.ADDRESS
                } else {
                    SearchItem.SearchItemType.STOP
                }
            )
            item.displayName = it.getSimpleDisplayName()
            selectedItem = item
            binding.searchview.setQuery(it.getSimpleDisplayName(), false)
        }
    }

    /**
     * Any pending location lookup is cancelled first. A tapped address is not final: its name plus
     * a trailing space goes into the field so a house number can be typed, and selectedItem keeps
     * it for onOkClicked. Stops finish at once.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        resetLocationRequest()

        val item = adapter.getItem(position) as SearchItem

        selectedItem = item
        if (item.type == SearchItem.SearchItemType.ADDRESS) {
            binding.searchview.setQuery("${item.name} ", false)
            binding.searchview.requestFocus()
        } else {
            finishWithItem(item)
        }
    }

    /**
     * street is the raw typed text, and its first number is appended to the item name. Example:
     * name "Main Street", street "Main Street 12a" gives "Main Street 12a"; without street no
     * number is added.
     */
    private fun finishWithItem(item: SearchItem, street: String? = null) {
        val navigationInput = if (VaoRequestType.fromSearchItemType(item.type) == VaoRequestType.STATION) {
            NavigationInput(VaoRequestType.STATION, item.displayName, item.name)
        } else {
            val streetNumber = street?.getStreetNumber()?.let { " $it" } ?: ""
            val streetAndNumber = "${item.name.withoutStreetNumber().trim()}$streetNumber"
            NavigationInput(
                    VaoRequestType.ADDRESS, NavigationInput.getVaoAddress(streetAndNumber, item.zipCode, item.town),
                    street = streetAndNumber, zipCode = item.zipCode ?: "", town = item.town ?: "")
        }
        finishWithNavigationInput(navigationInput)
    }

    /**
     * Blank text yields a null result instead of an empty query.
     */
    private fun finishWithQuery(query: String) {
        finishWithNavigationInput(
                if (query.isBlank()) {
                    null
                } else {
                    NavigationInput(VaoRequestType.ALL, query, query)
                }
        )
    }

    internal fun finishWithAddress(address: Address) {
        finishWithNavigationInput(NavigationInput(address))
    }

    internal fun finishWithLocation(location: Location) {
        finishWithNavigationInput(NavigationInput(location, NavigationInput.getLocationDisplayName(this, location)))
    }

    /**
     * Always RESULT_OK, even for null, so callers tell "nothing chosen" by the null extra.
     */
    private fun finishWithNavigationInput(navigationInput: NavigationInput?) {
        val intent = Intent()
        intent.putExtra(EXTRA_NAVIGATION_INPUT, navigationInput)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * distanceBetween writes meters into distance[0], and one array is reused for all stops. The
     * full list is returned sorted from nearest to farthest.
     */
    private fun calculateDistanceList(stops: Collection<Stop>, location: LatLng): List<Pair<Stop, Float>> {
        val nearbyStations = ArrayList<Pair<Stop, Float>>()

        val distance = FloatArray(1)
        stops.forEach {
            Location.distanceBetween(location.latitude, location.longitude, it.location.latitude, it.location.longitude, distance)
            nearbyStations.add(Pair(it, distance[0]))
        }

        return nearbyStations.sortedBy {
            it.second
        }
    }

    /**
     * The spinner shows until the fix resolves. A found address finishes with it, otherwise the
     * raw location is used. On error, the toast appears only when permission is held.
     */
    private fun handleCurrentLocationClick() {
        toggleLocationLoading(true)
        requestFineLocation(object : OnLocationResultListener {
            override fun onResult(location: Location) {
                resolveNameJob = resolveLocationName(this@NavigationSelectionActivity, location) { address ->
                    resetLocationRequest()

                    if (address != null) {
                        finishWithAddress(address)
                    } else {
                        finishWithLocation(location)
                    }
                }
            }

            override fun onError() {
                resetLocationRequest()

                if (hasFineLocationPermission()) {
                    toast(getString(R.string.location_not_found))
                }
            }
        })
    }

    /**
     * Runs on typing, item taps and both location callbacks, so a stale lookup cannot finish the
     * activity after the user moved on.
     */
    internal fun resetLocationRequest() {
        resolveNameJob?.cancel()
        resolveNameJob = null
        toggleLocationLoading(false)
    }

    /**
     * The spinner and the location icon are shown alternately, never together.
     */
    fun toggleLocationLoading(isLoading: Boolean) {
        binding.currentLocationProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.currentLocationIcon.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    private val queryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            resetLocationRequest()

            // The current-location row is shown only while the query is blank.
            binding.currentLocationContainer.visibility = if (query.isBlank()) View.VISIBLE else View.GONE

            adapter.filterData(query.withoutStreetNumber(), getExcludedSection(query))

            return false
        }

        // Returning true marks the submit as handled after onOkClicked has already finished the
        // activity.
        override fun onQueryTextSubmit(query: String): Boolean {
            binding.searchview.clearFocus()
            onOkClicked()
            return true
        }

    }

    companion object {
        const val EXTRA_NAVIGATION_INPUT = "extra_navigation_input"

        private const val EXTRA_PRE_FILTER = "extra_pre_filter"
        private const val EXTRA_INITIAL_LOCATION = "extra_initial_location"

        /**
         * Either extra may be null; the activity then starts with an empty field and measures
         * distances from the default point.
         */
        fun createIntent(context: Context, preFilter: NavigationInput?, location: Location?): Intent {
            val intent = Intent(context, NavigationSelectionActivity::class.java)
            intent.putExtra(EXTRA_PRE_FILTER, preFilter)
            intent.putExtra(EXTRA_INITIAL_LOCATION, location)
            return intent
        }
    }

    /**
     * Removes every match of whitespace, one to five digits and one optional non-digit. Example:
     * "Main Street 12a" becomes "Main Street".
     */
    private fun String.withoutStreetNumber(): String {
        return Regex("(\\s+\\d{1,5}\\D?)").replace(this, "").trim()
    }

    /**
     * Only the first match, trimmed, is returned; text with no such match gives null.
     */
    private fun String.getStreetNumber(): String? {
        return Regex("(\\s+\\d{1,5}\\D?)").find(this)?.value?.trim()
    }
}
