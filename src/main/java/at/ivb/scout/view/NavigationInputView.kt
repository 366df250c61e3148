/*
 * A ConstraintLayout widget for planning a trip: the user picks origin, destination, time and
 * departure or arrival, and each tap is forwarded to a NavigationCallback. The origin and
 * destination setters update their labels and write the value to Preferences, so inflateViews
 * reloads the last chosen pair. The time setter formats its label as today, tomorrow or a full
 * date, and null means "now". Because every setter touches the lateinit binding, inflation must
 * come before any assignment. The search and time clicks turn "now" into the current Calendar, and
 * StateSaver carries origin, destination and time across instance-state saves.
 */
package at.ivb.scout.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.ivb.scout.R
import at.ivb.scout.databinding.ViewNavInputBinding
import at.ivb.scout.extension.toast
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.utils.Preferences
import com.evernote.android.state.StateSaver
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SetTextI18n")
class NavigationInputView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    private lateinit var binding: ViewNavInputBinding
    /**
     * Looked up on each access, so it always uses the current context.
     */
    private val preferences: Preferences
        get() = Preferences.getInstance(context)

    var callback: NavigationCallback? = null

    /**
     * The navigation input, may be null if no value has been set yet.
     */
    var origin: NavigationInput? = null
        set(value) {
            field = value

            binding.navOrigin.text = field?.displayName

            // Runs on every assignment, including null, the swap and state restore, so the stored
            // value always matches the label.
            preferences.setABNavigationOrigin(value)
        }

    var destination: NavigationInput? = null
        set(value) {
            field = value

            binding.navDestination.text = field?.displayName ?: ""

            preferences.setABNavigationDestination(value)
        }

    var time: Calendar? = null
        set(value) {
            field = value

            if (value == null) {
                binding.navTime.text = context.getString(R.string.fragment_navigation_now)
                binding.navNowButton.visibility = View.INVISIBLE
            } else {
                // Calendar months start at zero and Joda months at one, so Calendar MONTH 0
                // (January) becomes 1 here. Seconds and milliseconds come from the moment of the
                // call.
                val date = DateTime()
                    .withYear(value[Calendar.YEAR])
                    .withMonthOfYear(value[Calendar.MONTH] + 1)
                    .withDayOfMonth(value[Calendar.DAY_OF_MONTH])
                    .withHourOfDay(value[Calendar.HOUR_OF_DAY])
                    .withMinuteOfHour(value[Calendar.MINUTE])

                val formatterTime = SimpleDateFormat("HH:mm")

                // For example, a value for today at 08:30 reads "<today string>, 08:30". A value
                // two days ahead falls through to the else branch and reads as "dd.MM.yyyy,
                // HH:mm".
                when {
                    isToday(date) -> {
                        val dateString = formatterTime.format(value.time)

                        binding.navTime.text = "${context.getString(R.string.fragment_navigation_today)}, $dateString"
                    }
                    isTomorrow(date) -> {
                        val dateString = formatterTime.format(value.time)

                        binding.navTime.text = "${context.getString(R.string.fragment_navigation_tomorrow)}, $dateString"
                    }
                    else -> {
                        val formatter = SimpleDateFormat("dd.MM.yyyy, HH:mm")

                        binding.navTime.text = formatter.format(value.time)
                    }
                }

                binding.navNowButton.visibility = View.VISIBLE
            }
        }

    /**
     * The property initializers above assign backing fields without calling setters. This block
     * then inflates the binding before anything can use it, and click listeners are attached only
     * once the views exist.
     */
    init {
        inflateViews()
        setupClickListeners()
    }

    /**
     * Falls back to the current moment while time is null ("now").
     */
    val timeDate: Date
        get() = time?.time ?: Date()

    val isDeparture: Boolean
        get() = binding.navTimeType.checkedRadioButtonId == R.id.nav_time_type_departure

    private fun inflateViews() {
        // Passing this as the parent attaches the inflated children directly to this layout.
        binding = ViewNavInputBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)

        // These assignments go through the setters, so the loaded values are written straight back
        // to Preferences.
        origin = preferences.getABNavigationOrigin()
        destination = preferences.getABNavigationDestination()

        binding.navTimeType.check(R.id.nav_time_type_departure)
        binding.navTime.text = resources.getString(R.string.fragment_navigation_now)

        binding.navNowButton.visibility = View.INVISIBLE
    }

    private fun setupClickListeners() {
        binding.navSwapInputs.setOnClickListener  { swapInputs() }
        binding.navOrigin.setOnClickListener  { onOriginClick() }
        binding.navDestination.setOnClickListener  { onDestinationClick() }
        binding.navLocateMe.setOnClickListener  { onLocateMeClick() }
        binding.navTimeContainer.setOnClickListener  { onTimeClick() }
        binding.navSearchButton.setOnClickListener  { onSearchClick() }
        binding.navNowButton.setOnClickListener { onNowClick() }
    }

    /**
     * Each assignment persists its side, so after the swap Preferences holds the reversed pair.
     */
    fun swapInputs() {
        val oldOrigin = origin
        origin = destination
        destination = oldOrigin
    }

    private fun onOriginClick() {
        callback?.onOriginClick()
    }

    private fun onDestinationClick() {
        callback?.onDestinationClick()
    }

    private fun onLocateMeClick() {
        callback?.onLocateMeClick()
    }

    private fun onTimeClick() {
        // Copied into a local so the null check can smart-cast the mutable property.
        val callback = callback

        if (callback != null) {
            // While the "now" label is shown, the current time is used instead of the stored one
            val time = if (binding.navTime.text == resources.getString(R.string.fragment_navigation_now))
                Calendar.getInstance()
            else
                this.time as Calendar

            callback.onTimeClick(time)
        }
    }

    private fun onSearchClick() {
        if (origin != null && destination != null) {
            // Compared with NavigationInput's equals, so picking the same place for both ends only
            // shows a toast.
            if (origin == destination) {
                context.toast(R.string.fragment_navigation_duplicate_input)
            } else {
                val time = if (binding.navTime.text == resources.getString(R.string.fragment_navigation_now))
                                Calendar.getInstance()
                           else
                                this.time as Calendar

                // Explicit casts are needed because mutable properties are not smart-cast after
                // the null check.
                callback?.onSearchClick(origin as NavigationInput, destination as NavigationInput, time, isDeparture)
            }
        } else {
            context.toast(R.string.fragment_navigation_input_missing)
        }
    }

    private fun onNowClick() {
        // The setter already shows the "now" label and hides this button; the next two lines set
        // the same state again.
        time = null
        binding.navTime.text = resources.getString(R.string.fragment_navigation_now)
        binding.navNowButton.visibility = View.INVISIBLE
    }

    fun toggleSearch(loading: Boolean) {
        binding.navSearchButton.setLoading(loading)
    }

    fun toggleLocationLoading(loading: Boolean) {
        // The locate button becomes INVISIBLE rather than GONE, so it keeps its space while the
        // progress indicator is shown.
        binding.navLocateMe.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.navLocateMeProgress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun isToday(time: DateTime): Boolean {
        val now = DateTime()
        // Both fields are compared, so the same date in another year does not count as today.
        return time.dayOfYear == now.dayOfYear && time.year == now.year
    }

    private fun isTomorrow(time: DateTime): Boolean {
        // plusDays handles the year boundary: on 31 December, tomorrow is day 1 of the next year.
        val tomorrow = DateTime().plusDays(1)
        return time.dayOfYear == tomorrow.dayOfYear && time.year == tomorrow.year
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The superclass state is nested inside the bundle that StateSaver builds.
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState())
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state))
    }
}
