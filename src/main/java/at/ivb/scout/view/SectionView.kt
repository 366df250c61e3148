/*
 * Renders one VaoSection of a connection as a timeline row: scheduled time with delay, stop name,
 * direction, duration with distance, platform and a collapsible list of intermediate stops.
 * setData stores the section and the delay flag and resets the position to MIDDLE without drawing
 * anything. setItemPosition then fills the views, so it must follow setData. The position decides
 * which side the row shows: LAST and MIDDLE_END show the arrival and hide the detail views, and
 * every other position shows the departure. setItemPosition adds child views each time it runs.
 */
package at.ivb.scout.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ViewSectionBinding
import at.ivb.scout.model.data.VaoSection
import java.text.NumberFormat
import java.time.temporal.ChronoUnit
import java.util.Locale

class SectionView : RelativeLayout {
    /**
     * Set by setData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var section : VaoSection
    private val DISTANCE_CONVERSION_THRESHOLD = 2000
    lateinit var position: Position
    /**
     * Target angle of the stops toggle, flipped between 0 and 180 on each tap.
     */
    private var rotationAngle: Float = 0f
    private var hasDelay: Boolean = false
    private lateinit var binding: ViewSectionBinding

    /**
     * All three constructors inflate the same binding into this view.
     */
    constructor(context: Context?) : super(context) {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewSectionBinding.inflate(inflater, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewSectionBinding.inflate(inflater, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewSectionBinding.inflate(inflater, this)
    }

    enum class Position {
        FIRST, MIDDLE, MIDDLE_START, MIDDLE_END, LAST
    }

    fun setData(section: VaoSection, hasDelay: Boolean) {
        this.section = section
        position = Position.MIDDLE
        this.hasDelay = hasDelay

        // timeDelay is only shown when the caller reports a delay; setTime fills its text later.
        if (hasDelay) {
            binding.timeDelay.visibility = View.VISIBLE
        } else {
            binding.timeDelay.visibility = View.GONE
        }
    }

    private fun setTime() {
        val green = ContextCompat.getColor(context, R.color.connectio_on_time)
        val red = ContextCompat.getColor(context, R.color.connection_delay)

        // When no prognosis time exists, the delay text is left unchanged and only the scheduled
        // time is set.
        when (position) {
            Position.MIDDLE, Position.FIRST, Position.MIDDLE_START -> {
                if (section.departure.prognosis != null && section.departure.prognosis.departureDateTime != null) {
                    val scheduledDeparture = section.departure.scheduledDateTime
                    val expectedDeparture = section.departure.prognosis.departureDateTime

                    // The delay is counted in whole minutes between the two date-times. For
                    // example, 10:00 to 10:03 gives 3, as does 23:58 to 00:01 of the next day, and
                    // is shown in red; 0 is shown in green; a negative value uses the negative
                    // string.
                    val delay = scheduledDeparture.until(expectedDeparture, ChronoUnit.MINUTES)
                    binding.timeDelay.setTextColor(if (delay != 0L) red else green)
                    binding.timeDelay.text = context.getString(if (delay >= 0) R.string.departure_delay else R.string.departure_delay_negative, delay)
                }

                // LocalTime.toString gives, for example, 10:05, and appends seconds only when they
                // are not zero.
                binding.time.text = section.departure.scheduledDateTime.toLocalTime().toString()
            }

            Position.LAST, Position.MIDDLE_END -> {
                if (section.arrival.prognosis != null && section.arrival.prognosis.arrivalDateTime != null) {
                    val scheduledArrival = section.arrival.scheduledDateTime
                    val expectedArrival = section.arrival.prognosis.arrivalDateTime

                    // The arrival delay is counted the same way as the departure delay above and
                    // uses the same strings.
                    val delay = scheduledArrival.until(expectedArrival, ChronoUnit.MINUTES)
                    binding.timeDelay.setTextColor(if (delay != 0L) red else green)
                    binding.timeDelay.text = context.getString(if (delay >= 0) R.string.departure_delay else R.string.departure_delay_negative, delay)
                }

                binding.time.text = section.arrival.scheduledDateTime.toLocalTime().toString()
            }
        }
    }

    fun setItemPosition(pos: Position) {
        position = pos

        // setupViewVisibility must run before setupIntermediates, which hides openStopsToggle
        // again when there are no stops to show.
        setupIndicator()
        setupViewVisibility()
        setTime()

        binding.title.text = if (position == Position.LAST || position == Position.MIDDLE_END) section.arrival.location.name else section.departure.location.name
        setDirection()
        binding.durationInfo.text = if (section.distance != null) {
            val distance = section.distance!!.toInt()
            // Example: 2500 m gives 2500 / 1000 = 2 km by integer division, while 1500 m stays in
            // metres and is grouped with the German locale as 1.500.
            if (distance >= DISTANCE_CONVERSION_THRESHOLD) {
                context.getString(R.string.section_duration_distance_km, section.getDurationString(context), distance / 1000)
            } else {
                context.getString(R.string.section_duration_distance_m, section.getDurationString(context), NumberFormat.getNumberInstance(Locale.GERMAN).format(distance))
            }
        } else {
            context.getString(R.string.section_duration_wo_distance, section.getDurationString(context))
        }

        setupIndicator()
        setupIntermediates()

        // Each call replaces any earlier listener.
        binding.openStopsToggle.setOnClickListener { togglePassList() }

        setupActionIcon()

        setArrivalPlatform(getPlatform(position))
    }

    /**
     * LAST and MIDDLE_END show the arrival stop and read its platform, every other position reads
     * the departure platform. A null platform becomes "", which hides the label.
     */
    private fun getPlatform(position: Position) = when (position) {
        Position.FIRST -> section.departure.platform ?: ""
        Position.LAST, Position.MIDDLE_END -> section.arrival.platform ?: ""
        else -> section.departure.platform ?: ""
    }

    /**
     * Callers may also pass their own string; an empty one hides the label.
     */
    fun setArrivalPlatform(platformString: String) {
        if (platformString.isNotEmpty()) {
            binding.platform.text = context.getString(R.string.platform, platformString)
            binding.platform.visibility = View.VISIBLE
        } else {
            binding.platform.visibility = View.GONE
        }
    }

    private fun togglePassList() {
        // Each tap rotates the toggle to the absolute target angle over 250 ms and flips the stops
        // container between shown and GONE.
        rotationAngle = if (rotationAngle == 0.0f) {
            180.0f
        } else {
            0.0f
        }

        binding.openStopsToggle.animate().rotation(rotationAngle).duration = 250
        binding.openStopsToggle.animate().start()

        binding.intermediateStopsContainer.run {
            // Any state other than GONE, including INVISIBLE, counts as open and becomes GONE.
            visibility = when (visibility) {
                View.GONE -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    private fun setDirection() {
        // IVB sections show only their direction; any other type not listed shows "name -
        // direction".
        when (section.type) {
            VaoSection.Type.FOOT_TRANSFER -> binding.direction.text = context.getString(R.string.section_view_transfer)
            VaoSection.Type.FOOT_SECTION -> binding.direction.text = context.getString(R.string.section_view_walk)
            VaoSection.Type.IVB -> binding.direction.text = section.direction
            else -> binding.direction.text = "${section.name} - ${section.direction}"
        }
    }

    /**
     * The top line is hidden for FIRST and MIDDLE_START, and the bottom line for MIDDLE_END and
     * LAST. INVISIBLE keeps the space, so the rows stay aligned. FIRST and LAST get their own
     * drawables, and the three middle positions share one.
     */
    private fun setupIndicator() {
        when (position) {
            Position.FIRST -> {
                binding.lineTop.visibility = View.INVISIBLE
                binding.lineBottom.visibility = View.VISIBLE
                binding.indicator.setImageResource(R.drawable.ic_circle_a)
                binding.intermediateStopsLine.visibility = View.VISIBLE
            }

            Position.MIDDLE -> {
                binding.lineTop.visibility = View.VISIBLE
                binding.lineBottom.visibility = View.VISIBLE
                binding.indicator.setImageResource(R.drawable.ic_circle_h)
                binding.intermediateStopsLine.visibility = View.VISIBLE
            }

            Position.MIDDLE_START -> {
                binding.lineTop.visibility = View.INVISIBLE
                binding.lineBottom.visibility = View.VISIBLE
                binding.indicator.setImageResource(R.drawable.ic_circle_h)
                binding.intermediateStopsLine.visibility = View.VISIBLE
            }

            Position.MIDDLE_END -> {
                binding.lineTop.visibility = View.VISIBLE
                binding.lineBottom.visibility = View.INVISIBLE
                binding.indicator.setImageResource(R.drawable.ic_circle_h)
                binding.intermediateStopsLine.visibility = View.INVISIBLE
            }

            Position.LAST -> {
                binding.lineTop.visibility = View.VISIBLE
                binding.lineBottom.visibility = View.INVISIBLE
                binding.indicator.setImageResource(R.drawable.ic_circle_b)
                binding.intermediateStopsLine.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupIntermediates() {
        val intermediateStops = section.passList

        // Stops are listed only on departure-side rows with a non-empty pass list. Each stop
        // becomes an IntermediateStopItemView that shares this row's delay flag. New views are
        // appended, so earlier items stay.
        if (intermediateStops != null && intermediateStops.isNotEmpty()
            && position != Position.LAST && position != Position.MIDDLE_END) {
            binding.openStopsToggle.visibility = View.VISIBLE
            intermediateStops.forEach {
                val itemView = IntermediateStopItemView(context)
                itemView.setData(it, hasDelay)
                binding.intermediateStopsInnerContainer.addView(itemView)
            }
        } else {
            binding.openStopsToggle.visibility = View.GONE
        }
    }

    private fun setupViewVisibility() {
        val visibility = when (position) {
            Position.LAST, Position.MIDDLE_END -> View.GONE
            else -> View.VISIBLE
        }

        binding.actionIcon.visibility = visibility
        binding.durationInfo.visibility = visibility
        binding.direction.visibility = visibility

        binding.openStopsToggle.visibility = visibility

        binding.bottomSeparator.visibility = visibility
        // The top separator is hidden only for MIDDLE_END, while LAST keeps it.
        binding.topSeparator.visibility = if (position == Position.MIDDLE_END) View.GONE else View.VISIBLE

        // Arrival-side rows add a bottom spacer in place of the hidden details.
        binding.bottomSpacer.visibility = if (position == Position.MIDDLE_END || position == Position.LAST) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setupActionIcon() {
        // Each call appends a new indicator view, built from the section, to actionIcon.
        binding.actionIcon.addView(VaoSectionTypeIndicatorView(context).apply {
            setupSection(section)
        })
    }
}
