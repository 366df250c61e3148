// Stand-in for com.appeaser.sublimepickerlibrary.helpers.SublimeOptions of SublimePicker (not served): date, time and which picker to show.
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimeOptions {
    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    public enum Picker {
        DATE_PICKER,
        TIME_PICKER
    }

    private int displayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;
    private Picker pickerToShow = Picker.DATE_PICKER;
    private final int[] dateParams;
    private final int[] timeParams;
    private boolean is24HourView;
    private SublimeRecurrencePicker.RecurrenceOption recurrenceOption = SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT;
    private String recurrenceRule;

    public SublimeOptions() {
        Calendar now = Calendar.getInstance();
        dateParams = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)};
        timeParams = new int[]{now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
    }

    /**
     * Any value is stored unchecked and only the date and time bits are read; the library's
     * options can also activate a recurrence picker, which has no flag here.
     */
    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        pickerToShow = picker;
        return this;
    }

    /** month is zero-based, as in Calendar. */
    public SublimeOptions setDateParams(int year, int month, int dayOfMonth) {
        dateParams[0] = year;
        dateParams[1] = month;
        dateParams[2] = dayOfMonth;
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24HourView) {
        timeParams[0] = hourOfDay;
        timeParams[1] = minute;
        this.is24HourView = is24HourView;
        return this;
    }

    public SublimeOptions setRecurrenceParams(SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
        this.recurrenceOption = recurrenceOption;
        this.recurrenceRule = recurrenceRule;
        return this;
    }

    /** Only single days can be picked here. */
    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        return this;
    }

    public boolean isDatePickerActive() {
        return (displayOptions & ACTIVATE_DATE_PICKER) != 0;
    }

    public boolean isTimePickerActive() {
        return (displayOptions & ACTIVATE_TIME_PICKER) != 0;
    }

    public Picker getPickerToShow() {
        return pickerToShow;
    }

    public int[] getDateParams() {
        return dateParams;
    }

    public int[] getTimeParams() {
        return timeParams;
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public SublimeRecurrencePicker.RecurrenceOption getRecurrenceOption() {
        return recurrenceOption;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }
}
