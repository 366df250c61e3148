/*
 * One row for a stop inside a section: its scheduled time, its name and a delay label. The caller
 * decides through hasDelay whether the label is shown, while its text and colour come from the
 * minutes between the scheduled time and the prognosis arrival time. Every constructor sets
 * horizontal orientation and full-width layout params with a bottom margin.
 */
package at.ivb.scout.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ViewIntermediateStopItemBinding
import at.ivb.scout.model.data.VaoSectionStop
import java.time.temporal.ChronoUnit

class IntermediateStopItemView : LinearLayout {
    private val binding: ViewIntermediateStopItemBinding
    /**
     * Assigned at the start of each setData before anything reads it.
     */
    private lateinit var sectionStop: VaoSectionStop

    constructor(context: Context) : super(context) {
        binding = ViewIntermediateStopItemBinding.inflate(
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this
        )
        orientation = HORIZONTAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // 20 raw pixels, not converted from dp.
            bottomMargin = 20
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewIntermediateStopItemBinding.inflate(
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this
        )
        orientation = HORIZONTAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = 20
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        binding = ViewIntermediateStopItemBinding.inflate(
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this
        )
        orientation = HORIZONTAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = 20
        }
    }

    /**
     * hasDelay only sets visibility; without a prognosis or its arrival time, the label keeps the
     * text and colour it already had.
     */
    fun setData(data: VaoSectionStop, hasDelay: Boolean) {
        val onTimeColor = ContextCompat.getColor(context, R.color.connectio_on_time)
        val delayColor = ContextCompat.getColor(context, R.color.connection_delay)

        this.sectionStop = data

        when {
            hasDelay -> {
                binding.intermediateItemDepartureTimeDelay.visibility = View.VISIBLE
            }
            else -> {
                binding.intermediateItemDepartureTimeDelay.visibility = View.GONE
            }
        }

        sectionStop.prognosis?.let { prognosis ->
            prognosis.arrivalDateTime?.let {
                // Whole minutes from the scheduled time, the stop's arrival, to the prognosis
                // arrival time, e.g. 10:00 to 10:03 gives 3. Dates count too, so 23:58 to 00:01 of
                // the next day gives 3.
                val delay = sectionStop.scheduledDateTime.until(
                    it, ChronoUnit.MINUTES
                )
                // Zero minutes gets the on-time colour; any other count, early or late, gets the
                // delay colour.
                binding.intermediateItemDepartureTimeDelay.setTextColor(when (delay) {
                    0L -> onTimeColor
                    else -> delayColor
                })
                // A negative count, e.g. -1 for arriving a minute early, uses the negative format
                // string.
                binding.intermediateItemDepartureTimeDelay.text = context.getString(when (delay < 0) {
                    true -> R.string.departure_delay_negative
                    false -> R.string.departure_delay
                },
                    delay
                )
            }
        }

        // LocalTime.toString gives HH:mm, or HH:mm:ss when the seconds are not zero.
        binding.intermediateItemDepartureTime.text = data.scheduledDateTime.toLocalTime().toString()
        binding.intermediateItemStopName.text = data.location.name

        invalidate()
    }
}
