// Stand-in for com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker of SublimePicker (not served): only its RecurrenceOption enum.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {
    public enum RecurrenceOption {
        DOES_NOT_REPEAT,
        CUSTOM
    }

    private SublimeRecurrencePicker() {
    }
}
