/*
 * Shows one connection row: times, duration, transfer count, a section timeline, delay labels and
 * a box of real-time notes. setData fills these in a fixed order, delay labels first, then the
 * impossible-connection override, then the notes, and resets what an earlier call may have
 * changed, so one view can show different connections in turn. A click on the row reaches the
 * listener with the connection from the last setData; before any setData, or with no listener, it
 * does nothing.
 */
package at.ivb.scout.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ViewConnectionBinding
import at.ivb.scout.extension.dip
import at.ivb.scout.model.data.VAORealTimeNote
import at.ivb.scout.model.data.VaoConnection

class ConnectionView : RelativeLayout {
    private val binding: ViewConnectionBinding
    /**
     * Null until the first setData, which is why the click handlers check it before calling the
     * listener.
     */
    private var connection: VaoConnection? = null

    private var clickListener: ConnectionClickListener? = null

    // The times' colour from the layout, read by the first setData before anything turns it red.
    private val timeColors by lazy { binding.connectionDepartureTime.textColors }

    /**
     * All three constructors inflate the layout attached to this view and install the same click
     * handler.
     */
    constructor(context: Context) : super(context) {
        binding = ViewConnectionBinding.inflate(
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true
        )
        setOnClickListener {
            connection?.let {
                clickListener?.onConnectionClick(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewConnectionBinding.inflate(
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true
        )
        setOnClickListener {
            connection?.let {
                clickListener?.onConnectionClick(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        binding = ViewConnectionBinding.inflate(
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true
        )
        setOnClickListener {
            connection?.let {
                clickListener?.onConnectionClick(it)
            }
        }
    }

    fun setData(connection: VaoConnection) {
        val onTimeColor = ContextCompat.getColor(context, R.color.connectio_on_time)
        val delayColor = ContextCompat.getColor(context, R.color.connection_delay)
        // Local copy used by the else branch below to give the times their plain colour back.
        val timeColors = this.timeColors

        this.connection = connection
        binding.connectionTimeline.setConnectionData(connection.sections)

        binding.connectionDepartureTime.text = connection.departureTime.toString()
        binding.connectionArrivalTime.text = connection.arrivalTime.toString()
        binding.connectionDuration.text = connection.getDurationString()
        binding.connectionTransfers.text = context.getString(R.string.connection_transfers, connection.transfers)

        binding.connectionDepartureTimeDelay.apply {
            visibility = when {
                // Only a delay of exactly Int.MIN_VALUE hides the label; any other value, zero
                // included, shows it.
                connection.departureDelay > Int.MIN_VALUE -> View.VISIBLE
                else -> View.GONE
            }
            // Zero gets the on-time colour; any other value, early or late, gets the delay colour.
            setTextColor(when (connection.departureDelay) {
                0 -> onTimeColor
                else -> delayColor
            })
            // Negative delays pick the negative format, e.g. -2 uses departure_delay_negative and
            // 3 uses departure_delay.
            text = context.getString(when (connection.departureDelay < 0) {
                true -> R.string.departure_delay_negative
                false -> R.string.departure_delay
            },
                connection.departureDelay
            )
        }

        binding.connectionArrivalTimeDelay.apply {
            visibility = when {
                connection.arrivalDelay > Int.MIN_VALUE -> View.VISIBLE
                else -> View.GONE
            }
            setTextColor(when (connection.arrivalDelay) {
                0 -> onTimeColor
                else -> delayColor
            })
            // The condition is inverted from the departure block but picks the same way: zero and
            // positive values use departure_delay, negative ones the negative format.
            text = context.getString(when (connection.arrivalDelay >= 0) {
                true -> R.string.departure_delay
                false -> R.string.departure_delay_negative
            },
                connection.arrivalDelay
            )
        }

        when {
            // An impossible connection strikes through the times and duration, shows an error
            // clock and hides both delay labels. This must run after the delay blocks above, or
            // their visibility would override it. Any other connection gets the plain times back,
            // as a reused view may still show the previous one as impossible.
            connection.realTimeNotes.any { it.isConnectionImpossibleNote() } -> {
                listOf(binding.connectionDepartureTime, binding.connectionDuration, binding.connectionArrivalTime).forEach {
                    it.setTextColor(delayColor)
                    // OR adds the strike-through bit and keeps the other paint flags.
                    it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                listOf(binding.connectionDepartureTime, binding.connectionArrivalTime).forEach {
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_error, 0, 0, 0)
                }

                listOf(binding.connectionDepartureTimeDelay, binding.connectionArrivalTimeDelay).forEach {
                    it.visibility = View.GONE
                }
            }
            else -> {
                listOf(binding.connectionDepartureTime, binding.connectionDuration, binding.connectionArrivalTime).forEach {
                    it.setTextColor(timeColors)
                    // ANDing with the inverted flag clears only the strike-through bit.
                    it.paintFlags = it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

                listOf(binding.connectionDepartureTime, binding.connectionArrivalTime).forEach {
                    // Zero resource ids remove the error clock an earlier impossible connection
                    // may have set.
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }

        setupRealTimeNotes(connection.realTimeNotes)
    }

    private fun setupRealTimeNotes(notes: List<VAORealTimeNote>) {
        binding.connectionAlertBox.apply {
            visibility = when {
                // The box is hidden whenever there are no notes.
                notes.isEmpty() -> View.GONE
                else -> View.VISIBLE
            }
        }

        // Old note views are removed first, so a reused row does not pile up notes from earlier
        // connections.
        binding.connectionAlertBox.removeAllViews()
        notes.forEach { note ->
            binding.connectionAlertBox.addView(
                TextView(context).apply {
                    text = note.message
                    // The when covers every note type without an else, so each note gets a yellow
                    // or red warning icon.
                    setCompoundDrawablesWithIntrinsicBounds(when (note.type) {
                        VAORealTimeNote.VAORealTimeNoteType.WARNING -> R.drawable.ic_warning_yellow
                        VAORealTimeNote.VAORealTimeNoteType.CRITICAL -> R.drawable.ic_warning_red
                    }, 0, 0, 0)

                    compoundDrawablePadding = context.dip(8)
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    // Equal top and bottom padding from dip(4) and none at the sides.
                    context.dip(4).let { padding -> setPadding(0, padding, 0, context.dip(4)) }
                },
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Passing null removes the listener, so clicks do nothing.
     */
    fun setConnectionClickListener(clickListener: ConnectionClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * Receives the connection last passed to setData when the row is clicked.
     */
    interface ConnectionClickListener {
        fun onConnectionClick(connection: VaoConnection)
    }
}
