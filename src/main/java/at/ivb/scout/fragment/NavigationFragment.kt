/*
 * Lets the user choose an origin and a destination from history pages, selection screens or the
 * device location, then asks ContentManager for connections and acts on the answer. A search
 * starts in onSearchClick or after a completed refinement and runs through requestConnections. Its
 * callback does one of three things: it opens NavigationRefinementActivity, whose answer returns
 * through onActivityResult with REQUEST_REFINEMENT; it stores the route in the history model and
 * opens ConnectionListActivity; or it shows an error dialog. isFullScreenLoading is shared by the
 * refinement path, the callbacks and onStop. The binding exists only between onCreateView and
 * onDestroyView.
 */
package at.ivb.scout.fragment

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager

import at.ivb.scout.IvbApplication
import at.ivb.scout.R
import at.ivb.scout.activity.ConnectionListActivity
import at.ivb.scout.activity.LocationAwareActivity
import at.ivb.scout.activity.NavigationRefinementActivity
import at.ivb.scout.activity.NavigationSelectionActivity
import at.ivb.scout.adapter.HistoryPagerAdapter
import at.ivb.scout.databinding.FragmentNavigationBinding
import at.ivb.scout.extension.hasFineLocationPermission
import at.ivb.scout.extension.resolveLocationName
import at.ivb.scout.model.NavigationHistoryViewModel
import at.ivb.scout.model.NavigationRoute
import at.ivb.scout.model.data.ABNavigationObject
import at.ivb.scout.model.data.ConnectionWrapper
import at.ivb.scout.model.data.LocationRefinement
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.model.data.RefinementOption
import at.ivb.scout.utils.Preferences
import at.ivb.scout.view.NavigationCallback
import at.ivb.scout.webservice.ContentManager
import at.ivb.scout.webservice.WebserviceCallback

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Job

class NavigationFragment : BaseFragment(), BackPressHandler, NavigationCallback, TimePickerFragment.TimePickerCallback,
                           NavigationHistoryFragment.LocationAdapter.LocationListener,
                           NavigationHistoryFragment.RouteAdapter.RouteListener {

    /**
     * Set in onViewCreated and used only by requestConnections, so no search can run before the
     * view has been created.
     */
    private lateinit var contentManager: ContentManager

    /**
     * Cleared in onDestroyView; the binding getter below throws NullPointerException if anything
     * reaches it after that.
     */
    private var _binding: FragmentNavigationBinding? = null
    private val binding get() = _binding!!

    /**
     * Pending reverse-geocoding job from "locate me"; resetLocationRequest cancels it so a late
     * name cannot overwrite an origin the user has since chosen.
     */
    private var resolveNameJob: Job? = null
    /**
     * Set only in getInitialLocation and handed to NavigationSelectionActivity; it stays null when
     * the activity has no last known location.
     */
    private var lastLocation: Location? = null

    // saved and restored by NavigationFragment$$StateSaver
    var isFullScreenLoading: Boolean = false

    /**
     * Both are assigned in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: IvbApplication
    private lateinit var model: NavigationHistoryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        _binding = FragmentNavigationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        application = requireContext().applicationContext as IvbApplication
        contentManager = ContentManager.getInstance(requireContext())

        binding.fragmentNavigationInputView.callback = this
        binding.fragmentNavigationLoadingFullscreen.setMessage(getString(R.string.fragment_navigation_load_connection))

        // The pager adapter is built before the history model is created and initialised from the
        // activity.
        initHistoryPager()
        model = NavigationHistoryViewModel.create(requireActivity())
        model.init(application)

        // Casts the host activity, so this fragment works only inside a LocationAwareActivity.
        getInitialLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initHistoryPager() {
        val pager = binding.fragmentNavigationPager
        pager.adapter = HistoryPagerAdapter(requireContext(), childFragmentManager)
        // The saved page is restored before the listener is added, so restoring it does not write
        // the preference back.
        pager.currentItem = Preferences.getInstance(requireContext()).navigationHistoryItemPreference.itemIndex

        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                Preferences.getInstance(requireContext()).navigationHistoryItemPreference =
                        (pager.adapter as HistoryPagerAdapter).getItemPreference(position)
            }
        })
    }

    /**
     * Fills the destination only when the origin is set and the destination is empty; in every
     * other case the origin is replaced, e.g. with both filled, a click overwrites the origin.
     */
    override fun onLocationClicked(location: NavigationInput) {
        val view = binding.fragmentNavigationInputView
        if (view.origin != null && view.destination == null) {
            view.destination = location
        } else {
            view.origin = location
        }
    }

    override fun onOriginClicked(location: NavigationInput) {
        binding.fragmentNavigationInputView.origin = location
    }

    override fun onDestinationClicked(location: NavigationInput) {
        binding.fragmentNavigationInputView.destination = location
    }

    override fun onRouteClicked(route: NavigationRoute) {
        with(binding.fragmentNavigationInputView) {
            origin = route.origin
            destination = route.destination
        }
    }

    /**
     * The menu button acts as back while a child fragment is on the back stack, matching
     * handleBackPressed.
     */
    override fun menuButtonIsBack(): Boolean = childFragmentManager.backStackEntryCount > 0

    override fun handleBackPressed(): Boolean {
        // Pops one child entry and consumes the press; returns false to let the host handle it
        // when the stack is empty.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
            return true
        }
        return false
    }

    override fun onOriginClick() {
        // Cancels any locate-me lookup first, so its result cannot overwrite the field while the
        // selection screen is open.
        resetLocationRequest()

        val intent = NavigationSelectionActivity.createIntent(requireContext(),
                binding.fragmentNavigationInputView.origin, lastLocation)

        startActivityForResult(intent, REQUEST_ORIGIN)
    }

    override fun onDestinationClick() {
        resetLocationRequest()

        val intent = NavigationSelectionActivity.createIntent(requireContext(),
                binding.fragmentNavigationInputView.destination, lastLocation)

        startActivityForResult(intent, REQUEST_DESTINATION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        with(binding) {
            // The origin and destination cases ignore resultCode; when no data comes back, data?.
            // yields null and the field is cleared.
            when (requestCode) {
                REQUEST_ORIGIN -> fragmentNavigationInputView.origin =
                        data?.getParcelableExtra(NavigationSelectionActivity.EXTRA_NAVIGATION_INPUT)
                REQUEST_DESTINATION -> fragmentNavigationInputView.destination =
                        data?.getParcelableExtra(NavigationSelectionActivity.EXTRA_NAVIGATION_INPUT)
                // Refinement results are used only on RESULT_OK with data; each side is replaced
                // only if its option is present.
                REQUEST_REFINEMENT -> if (resultCode == Activity.RESULT_OK && data != null) {
                    val originRefinement: RefinementOption? = data.getParcelableExtra(EXTRA_REFINEMENT_ORIGIN_RESULT)
                    if (originRefinement != null) {
                        fragmentNavigationInputView.origin = NavigationInput(requireContext(), originRefinement)
                    }

                    val destinationRefinement: RefinementOption? = data.getParcelableExtra(EXTRA_REFINEMENT_DESTINATION_RESULT)
                    if (destinationRefinement != null) {
                        fragmentNavigationInputView.destination = NavigationInput(requireContext(), destinationRefinement)
                    }

                    // A new search starts only when the refinement reports completion and both
                    // fields are filled, which makes the !! below non-throwing. The flag is set
                    // first so that onStop leaves the overlay running.
                    if (data.getBooleanExtra(EXTRA_REFINEMENT_COMPLETE, false)
                            && fragmentNavigationInputView.origin != null && fragmentNavigationInputView.destination != null) {
                        isFullScreenLoading = true
                        fragmentNavigationLoadingFullscreen.startLoading()

                        val originNew = fragmentNavigationInputView.origin!!
                        val destinationNew = fragmentNavigationInputView.destination!!
                        // The returned Job is not kept, so this request cannot be cancelled from
                        // here.
                        requestConnections(originNew, destinationNew,
                                fragmentNavigationInputView.timeDate,
                                fragmentNavigationInputView.isDeparture)
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onTimeClick(currentTime: Calendar) {
        val timeFragment = TimePickerFragment.newInstance(
                currentTime.get(Calendar.HOUR_OF_DAY),
                currentTime.get(Calendar.MINUTE),
                true,
                currentTime.get(Calendar.YEAR),
                currentTime.get(Calendar.MONTH),
                currentTime.get(Calendar.DAY_OF_MONTH))
        timeFragment.timePickerCallback = this
        // The callback is set on the instance directly, and the dialog goes into the child
        // fragment manager.
        timeFragment.show(childFragmentManager, "Time Picker")
    }

    override fun onLocateMeClick() {
        binding.fragmentNavigationInputView.toggleLocationLoading(true)

        // The !! throws if the fragment is detached, and the cast requires a LocationAwareActivity
        // host.
        val fragmentActivity = activity!! as LocationAwareActivity
        fragmentActivity.requestFineLocation(object : LocationAwareActivity.OnLocationResultListener {
            override fun onResult(location: Location) {
                // When the context is gone no lookup starts and the loading indicator keeps
                // running; otherwise the resolved name reaches showResolvedLocation.
                resolveNameJob = context?.resolveLocationName(this@NavigationFragment, location) {
                    showResolvedLocation(it, location)
                }
            }

            override fun onError() {
                resetLocationRequest()

                // The toast appears only when the fine-location permission is held, so a refused
                // permission gives no "not found" message.
                if (context != null && context!!.hasFineLocationPermission()) {
                    Toast.makeText(context, getString(R.string.location_not_found), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * With no geocoded address, falls back to the raw coordinates and a display name built from
     * them.
     */
    internal fun showResolvedLocation(address: Address?, location: Location) {
        resetLocationRequest()

        binding.fragmentNavigationInputView.origin = if (address != null) {
            NavigationInput(address)
        } else {
            NavigationInput(location, NavigationInput.getLocationDisplayName(requireContext(), location))
        }
    }

    private fun resetLocationRequest() {
        // Cancelling and nulling the job makes repeated calls harmless; the spinner is hidden in
        // either case.
        resolveNameJob?.cancel()
        resolveNameJob = null

        binding.fragmentNavigationInputView.toggleLocationLoading(false)
    }

    override fun onSearchClick(
            origin: NavigationInput?,
            destination: NavigationInput?,
            time: Calendar,
            isTimeDeparture: Boolean
    ) {
        // If either side is null the method returns without any feedback and no search indicator
        // is shown.
        requestConnections(origin ?: return, destination ?: return, time.time, isTimeDeparture)
    }

    private fun requestConnections(
            origin: NavigationInput,
            destination: NavigationInput,
            time: Date,
            isDeparture: Boolean
    ): Job? {
        // Captured so the error paths reuse these views instead of the binding getter, which
        // throws once onDestroyView has run.
        val currentBinding = binding
        currentBinding.fragmentNavigationInputView.toggleSearch(true)

        // coordinates are only sent for locations or when no VAO name is known
        val originName = origin.getVAOName().takeUnless { it.isNullOrBlank() }
        val destinationName = destination.getVAOName().takeUnless { it.isNullOrBlank() }
        val job = contentManager.getABNavigation(this, originName,
                if (origin.isLocation() || originName == null) origin.location.latitude else null,
                if (origin.isLocation() || originName == null) origin.location.longitude else null,
                destinationName,
                if (destination.isLocation() || destinationName == null) destination.location.latitude else null,
                if (destination.isLocation() || destinationName == null) destination.location.longitude else null,
                time,
                object : WebserviceCallback<ConnectionWrapper?> {
                    override fun onResult(result: ConnectionWrapper?) {
                        // A null result is treated as a broken contract and throws rather than
                        // showing a dialog.
                        if (result == null) {
                            throw IllegalStateException()
                        }

                        val refinement = result.locationRefinement
                        val connection = result.connection
                        val error = result.error
                        // Refinement wins over connection, and connection wins over error; when
                        // all three are null, no branch runs and the search indicator stays on.
                        when {
                            refinement != null -> handleRefinementResult(refinement)
                            connection != null -> handleConnectionResult(connection)
                            error != null -> {
                                isFullScreenLoading = false
                                currentBinding.fragmentNavigationLoadingFullscreen.stopLoading()
                                currentBinding.fragmentNavigationInputView.toggleSearch(false)

                                val errorDialogBuilder = AlertDialog.Builder(requireContext())
                                errorDialogBuilder.setPositiveButton(android.R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                                errorDialogBuilder.setTitle(R.string.fragment_navigation_error_dialog_title)
                                errorDialogBuilder.setMessage(
                                        error.message ?: getString(R.string.fragment_navigation_error_dialog_default_msg))
                                errorDialogBuilder.show()
                            }
                        }
                    }

                    override fun onError() {
                        // A transport failure resets the same state as a server error but always
                        // shows the default message.
                        isFullScreenLoading = false
                        currentBinding.fragmentNavigationLoadingFullscreen.stopLoading()
                        currentBinding.fragmentNavigationInputView.toggleSearch(false)

                        val errorDialogBuilder = AlertDialog.Builder(requireContext())
                        errorDialogBuilder.setPositiveButton(android.R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                        errorDialogBuilder.setTitle(R.string.fragment_navigation_error_dialog_title)
                        errorDialogBuilder.setMessage(R.string.fragment_navigation_error_dialog_default_msg)
                        errorDialogBuilder.show()
                    }
                },
                origin.type.vaoValue,
                destination.type.vaoValue,
                !isDeparture)

        return job
    }

    /**
     * The current inputs go to the refinement screen, and its choices come back through
     * onActivityResult with REQUEST_REFINEMENT; the overlay keeps running meanwhile.
     */
    private fun handleRefinementResult(locationRefinement: LocationRefinement) {
        with(binding) {
            val intent = NavigationRefinementActivity.createIntent(requireContext(), locationRefinement,
                    fragmentNavigationInputView.origin,
                    fragmentNavigationInputView.destination)
            startActivityForResult(intent, REQUEST_REFINEMENT)
        }
    }

    private fun handleConnectionResult(connection: ABNavigationObject) {
        with(binding) {
            // The inputs are rebuilt from the server's departure and arrival, so history and the
            // fields show the names the server returned.
            val originInput = NavigationInput(requireContext(), connection.departure)
            val destinationInput = NavigationInput(requireContext(), connection.arrival)
            val route = NavigationRoute(originInput, destinationInput)
            model.insert(route)

            fragmentNavigationInputView.origin = route.origin
            fragmentNavigationInputView.destination = route.destination

            startActivity(ConnectionListActivity.createIntent(requireContext(), connection,
                    route.origin.displayName, route.destination.displayName))
            // Cleared only after the list screen starts, so the onStop that follows stops the
            // overlay.
            isFullScreenLoading = false
        }
    }

    override fun onStop() {
        // The search indicator is always cleared; the full-screen overlay stays only while
        // isFullScreenLoading is true.
        with(binding) {
            super.onStop()
            fragmentNavigationInputView.toggleSearch(false)
            if (!isFullScreenLoading) {
                fragmentNavigationLoadingFullscreen.stopLoading()
            }
        }
    }

    /**
     * Cancelling the picker leaves the chosen time unchanged.
     */
    override fun onCancelled() {
    }

    override fun onDateTimeRecurrenceSet(
            selectedDate: SelectedDate,
            hourOfDay: Int,
            minute: Int,
            recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
            recurrenceRule: String?
    ) {
        val inputView = binding.fragmentNavigationInputView
        // Starts from now, so seconds and milliseconds keep their current values; the date comes
        // from firstDate and the hour and minute from the picker.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.YEAR, selectedDate.firstDate.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, selectedDate.firstDate.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, selectedDate.firstDate.get(Calendar.DAY_OF_MONTH))
        inputView.time = calendar
    }

    private fun getInitialLocation() {
        (activity as LocationAwareActivity).lastKnownLocation
                ?.let { lastLocation = it }
                ?: resetLocationRequest()
    }

    companion object {

        /**
         * Intent extra keys read in onActivityResult for refinement results; they are public so
         * other classes can use the same keys.
         */
        const val EXTRA_REFINEMENT_ORIGIN_RESULT = "origin_refinement_result"
        const val EXTRA_REFINEMENT_DESTINATION_RESULT = "destination_refinement_result"
        const val EXTRA_REFINEMENT_COMPLETE = "refinement_completed"
        /**
         * Request codes that tell the three activity results apart in onActivityResult.
         */
        private const val REQUEST_ORIGIN = 10
        private const val REQUEST_DESTINATION = 11
        private const val REQUEST_REFINEMENT = 12
    }
}
