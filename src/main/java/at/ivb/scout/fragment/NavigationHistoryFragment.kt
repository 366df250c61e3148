/*
 * Shows a list of either past locations or past routes, picked by an integer type that the
 * companion factories put into the arguments. onViewCreated installs the matching adapter with the
 * empty text showing, then initModel subscribes to the view model's location and route LiveData.
 * Each observer feeds only the adapter type it matches and switches between list and empty text.
 * Adapter listeners point at the parent NavigationFragment from onResume until onPause, so clicks
 * made while paused reach nobody. The binding exists only between onCreateView and onDestroyView.
 */
package at.ivb.scout.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.R
import at.ivb.scout.databinding.FragmentNavigationHistoryBinding
import at.ivb.scout.extension.dimen
import at.ivb.scout.extension.withArguments
import at.ivb.scout.model.NavigationHistoryViewModel
import at.ivb.scout.model.NavigationRoute
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.model.data.VaoRequestType

class NavigationHistoryFragment : Fragment() {

    private var _binding: FragmentNavigationHistoryBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private lateinit var model: NavigationHistoryViewModel

    /**
     * Passed to a RouteAdapter only inside initRoutes, so setting it after onViewCreated does not
     * reach the current adapter; onResume then replaces the adapter's listener with the parent
     * fragment anyway.
     */
    var routeListener: RouteAdapter.RouteListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentNavigationHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fragmentNavigationHistoryList.layoutManager = LinearLayoutManager(context)

        // requireArguments throws if the fragment was not made through the companion factories,
        // and any type other than the two constants ends in IllegalStateException.
        when (requireArguments().get(BUNDLE_TYPE)) {
            TYPE_LOCATION -> initLocations()
            TYPE_ROUTE -> initRoutes()
            else -> throw IllegalStateException()
        }

        // Runs after the adapter is set, because the observers in initModel decide what to do by
        // checking the adapter's type.
        initModel()
    }

    override fun onResume() {
        super.onResume()

        with(binding) {
            // The parent fragment must be a NavigationFragment, or the cast throws; the
            // assignments compile only because that type serves as both a location and a route
            // listener.
            if (fragmentNavigationHistoryList.adapter is LocationAdapter) {
                (fragmentNavigationHistoryList.adapter as LocationAdapter).listener = parentFragment as NavigationFragment
            }
            else {
                (fragmentNavigationHistoryList.adapter as RouteAdapter).listener = parentFragment as NavigationFragment
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing the listener here means row clicks between onPause and the next onResume are
        // ignored.
        with(binding) {
            if (fragmentNavigationHistoryList.adapter is LocationAdapter) {
                (fragmentNavigationHistoryList.adapter as LocationAdapter).listener = null
            }
            else {
                (fragmentNavigationHistoryList.adapter as RouteAdapter).listener = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initLocations() {
        binding.fragmentNavigationHistoryList.adapter = LocationAdapter(requireContext())

        // Starts in the empty state, with the list hidden, until the first non-null location list
        // arrives.
        updateEmptyView(true, R.string.fragment_navigation_history_empty_location)
    }

    private fun initRoutes() {
        binding.fragmentNavigationHistoryList.adapter = RouteAdapter(requireContext())
            .apply { listener = routeListener }

        updateEmptyView(true, R.string.fragment_navigation_history_empty_connection)
    }

    /**
     * Either the text or the list is visible, never both; for example isEmpty false hides the text
     * and shows the list.
     */
    private fun updateEmptyView(isEmpty: Boolean, @StringRes emptyTextRes: Int) {
        with(binding) {
            fragmentNavigationHistoryEmpty.setText(emptyTextRes)
            fragmentNavigationHistoryEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
            fragmentNavigationHistoryList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }

    @Suppress("NAME_SHADOWING")
    private fun initModel() {
        // Keeps the binding of the current view in a local, so the observer lambdas do not go
        // through the non-null getter again.
        val binding = binding

        model = NavigationHistoryViewModel.create(requireActivity())
        // requireNotNull throws if the fragment is not attached to an activity when this runs.
        model.init(requireNotNull(activity?.application))

        // Observed with viewLifecycleOwner, so updates stop after onDestroyView; null values are
        // skipped, and in a route fragment location updates are dropped by the type check.
        model.locations.observe(viewLifecycleOwner) { locations ->
            locations?.let {
                if (binding.fragmentNavigationHistoryList.adapter is LocationAdapter) {
                    (binding.fragmentNavigationHistoryList.adapter as LocationAdapter).locations = it
                    updateEmptyView(it.isEmpty(), R.string.fragment_navigation_history_empty_location)
                }
            }
        }

        model.routes.observe(viewLifecycleOwner) { routes ->
            routes?.let {
                if (binding.fragmentNavigationHistoryList.adapter is RouteAdapter) {
                    (binding.fragmentNavigationHistoryList.adapter as RouteAdapter).routes = it
                    updateEmptyView(it.isEmpty(), R.string.fragment_navigation_history_empty_connection)
                }
            }
        }

        // Called last, once both observers are registered.
        model.update()
    }

    companion object {
        fun newLocationInstance(): NavigationHistoryFragment {
            return newInstance(TYPE_LOCATION)
        }

        fun newRouteInstance(): NavigationHistoryFragment {
            return newInstance(TYPE_ROUTE)
        }

        private fun newInstance(type: Int): NavigationHistoryFragment {
            return NavigationHistoryFragment().withArguments(
                    BUNDLE_TYPE to type
            )
        }

        /**
         * The type is stored as a plain Int, so onViewCreated compares the boxed bundle value
         * against these two constants.
         */
        private const val BUNDLE_TYPE = "type"
        private const val TYPE_LOCATION = 0
        private const val TYPE_ROUTE = 1
    }

    class LocationAdapter(val context: Context) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {

        var listener: LocationListener? = null

        /**
         * Each assignment replaces the whole list and redraws every row through
         * notifyDataSetChanged, with no item diffing.
         */
        var locations: List<NavigationInput> = mutableListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_navigation_history_location, parent, false).let {
                val holder = ViewHolder(it)
                it.setOnClickListener {
                    // The position is read from the holder at click time rather than bind time, so
                    // a recycled row reports the item it currently shows.
                    listener?.onLocationClicked(locations[holder.adapterPosition])
                }
                holder
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val location = locations[position]
            // Stations get the stop icon and a left padding; every other type gets the address
            // icon.
            val isStation = location.type === VaoRequestType.STATION

            holder.icon.setImageResource(if (isStation) R.drawable.icon_search_stop else R.drawable.icon_search_address)
            // The padding is set in both cases, including back to 0, because recycled holders keep
            // whatever padding an earlier binding gave them.
            holder.icon.setPadding(if (isStation) holder.itemView.context.dimen(R.dimen.navigation_history_stop_padding) else 0, 0, 0, 0)
            holder.name.text = location.displayName
        }

        override fun getItemCount() = locations.size

        /**
         * An inner class, so its click handlers read the adapter's current listener and locations
         * list.
         */
        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var icon: ImageView = item.findViewById(R.id.navigation_history_location_icon)
            var name: TextView = item.findViewById(R.id.navigation_history_location_name)
            var originIcon: ImageView = item.findViewById(R.id.navigation_history_location_origin)
            var destinationIcon: ImageView = item.findViewById(R.id.navigation_history_location_destination)

            /**
             * Click handlers are attached once per holder and look up the item by its position
             * when clicked.
             */
            init {
                originIcon.setOnClickListener {
                    listener?.onOriginClicked(locations[adapterPosition])
                }

                destinationIcon.setOnClickListener {
                    listener?.onDestinationClicked(locations[adapterPosition])
                }
            }
        }

        interface LocationListener {
            fun onLocationClicked(location: NavigationInput)
            fun onOriginClicked(location: NavigationInput)
            fun onDestinationClicked(location: NavigationInput)
        }
    }

    class RouteAdapter(val context: Context) : RecyclerView.Adapter<RouteAdapter.ViewHolder>() {

        var listener: RouteListener? = null

        var routes: List<NavigationRoute> = mutableListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_navigation_history_route, parent, false).let {
                ViewHolder(it)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Destructures the first two components of the route, the origin and the destination
            // inputs.
            val (inputOrigin, inputDestination) = routes[position]

            holder.origin.text = inputOrigin.displayName
            holder.destination.text = inputDestination.displayName
        }

        override fun getItemCount() = routes.size

        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var origin: TextView = item.findViewById(R.id.navigation_history_route_origin)
            var destination: TextView = item.findViewById(R.id.navigation_history_route_destination)

            init {
                // The whole row is the click target, reporting the route at the holder's position
                // at click time.
                itemView.setOnClickListener {
                    listener?.onRouteClicked(routes[adapterPosition])
                }
            }
        }

        interface RouteListener {
            fun onRouteClicked(route: NavigationRoute)
        }
    }
}
