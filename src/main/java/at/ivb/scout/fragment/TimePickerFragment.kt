/*
 * Shows a date-and-time picker dialog and reports the user's choice to a caller-supplied callback.
 * newInstance packs the initial time, date and 24-hour flag into the fragment arguments.
 * onViewCreated reads them back and uses getOptions to turn them into picker options. The picker's
 * listener forwards either a cancel or the chosen values to timePickerCallback and then closes the
 * dialog. The view binding exists only between onCreateView and onDestroyView.
 */
package at.ivb.scout.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import at.ivb.scout.databinding.DialogTimePickerBinding
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import java.util.Calendar

class TimePickerFragment : DialogFragment() {

    /**
     * The keys are instance properties, so newInstance reads them through the new instance. Writer
     * and reader therefore use the same strings.
     */
    private val EXTRA_HOUR = "extraHour"
    private val EXTRA_MINUTE = "extraMinute"
    private val EXTRA_24_HOUR = "extra24Hour"
    private val EXTRA_YEAR = "extraYear"
    private val EXTRA_MONTH = "extraMonth"
    private val EXTRA_DAY_OF_MONTH = "extraDayOfMonth"

    private var _binding: DialogTimePickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Not saved in the arguments bundle, so the caller assigns it after creating the fragment.
     * While it is null, picker results are dropped but the dialog still dismisses.
     */
    var timePickerCallback: TimePickerCallback? = null
    private lateinit var calendar: Calendar

    companion object {
        @JvmStatic
        fun newInstance(hour: Int, minute: Int, is24Hour: Boolean,
                        year: Int, month: Int, dayOfMonth: Int):
                TimePickerFragment {
            val instance = TimePickerFragment()

            val args = Bundle()
            args.putInt(instance.EXTRA_HOUR, hour)
            args.putInt(instance.EXTRA_MINUTE, minute)
            args.putBoolean(instance.EXTRA_24_HOUR, is24Hour)
            args.putInt(instance.EXTRA_YEAR, year)
            args.putInt(instance.EXTRA_MONTH, month)
            args.putInt(instance.EXTRA_DAY_OF_MONTH, dayOfMonth)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = DialogTimePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current date and time are only fallbacks for when no arguments exist; in that case
        // is24Hour defaults to true.
        calendar = Calendar.getInstance()
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        var minute = calendar.get(Calendar.MINUTE)
        var is24Hour = true
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

        // When arguments exist, every value comes from them, and a missing key reads as 0 or false
        // rather than the current time.
        arguments?.let {
            hour = it.getInt(EXTRA_HOUR)
            minute = it.getInt(EXTRA_MINUTE)
            year = it.getInt(EXTRA_YEAR)
            month = it.getInt(EXTRA_MONTH)
            dayOfMonth = it.getInt(EXTRA_DAY_OF_MONTH)
            is24Hour = it.getBoolean(EXTRA_24_HOUR)
        }

        // Passing the adapter here routes every cancel or selection through
        // timePickerListenerAdapter.
        binding.dateTimePicker.initializePicker(
                getOptions(hour, minute, is24Hour, year, month, dayOfMonth),
                timePickerListenerAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding's reference to the destroyed view hierarchy; the view is created
        // again if the fragment returns.
        _binding = null
    }

    private fun getOptions(hour: Int, minute: Int, is24Hour: Boolean,
                           year: Int, month: Int, dayOfMonth: Int): SublimeOptions {
        val options = SublimeOptions()
        // The display options form a bitmask. Each ACTIVATE_ flag is ORed in, so both date and
        // time pickers are available and the time picker is shown first. No recurrence flag is
        // set, even though recurrence params are given below.
        var displayOptions = 0

        displayOptions = displayOptions or SublimeOptions.ACTIVATE_DATE_PICKER
        displayOptions = displayOptions or SublimeOptions.ACTIVATE_TIME_PICKER
        options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER)

        options.setTimeParams(hour, minute, is24Hour)
        options.setDateParams(year, month, dayOfMonth)
        options.setRecurrenceParams(SublimeRecurrencePicker.RecurrenceOption.CUSTOM, "")
        options.setDisplayOptions(displayOptions)
        // Only a single date can be chosen, not a start-end range.
        options.setCanPickDateRange(false)
        return options
    }

    private val timePickerListenerAdapter: SublimeListenerAdapter =
        object : SublimeListenerAdapter() {
            override fun onCancelled() {
                timePickerCallback?.onCancelled()
                dismiss()
            }

            override fun onDateTimeRecurrenceSet(sublimeMaterialPicker: SublimePicker,
                                                 selectedDate: SelectedDate,
                                                 hourOfDay: Int,
                                                 minute: Int,
                                                 recurrenceOption:
                                                 SublimeRecurrencePicker.RecurrenceOption,
                                                 recurrenceRule: String?) {

                // A null recurrence rule from the picker is forwarded as an empty string, and the
                // dialog dismisses only after the callback returns.
                timePickerCallback?.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute,
                        recurrenceOption, recurrenceRule ?: "")
                dismiss()
            }
        }

    /**
     * Implemented by the host to receive the outcome from timePickerListenerAdapter: either a
     * cancel, or the chosen date, time and recurrence.
     */
    interface TimePickerCallback {
        fun onCancelled()
        fun onDateTimeRecurrenceSet(selectedDate: SelectedDate, hourOfDay: Int,
                                    minute: Int,
                                    recurrenceOption:
                                    SublimeRecurrencePicker.RecurrenceOption?,
                                    recurrenceRule: String?)
    }
}
