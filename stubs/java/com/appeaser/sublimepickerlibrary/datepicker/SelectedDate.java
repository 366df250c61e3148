// Stand-in for com.appeaser.sublimepickerlibrary.datepicker.SelectedDate of SublimePicker (not served): a single picked day.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {
    private final Calendar firstDate;

    public SelectedDate(Calendar date) {
        firstDate = date;
    }

    public Calendar getFirstDate() {
        return firstDate;
    }
}
