// Stand-in for com.appeaser.sublimepickerlibrary.SublimePicker (not served): Android's DatePicker and TimePicker with a switch, Cancel and OK.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final Button switchButton;
    private SublimeOptions options;
    private SublimeListenerAdapter listener;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SublimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        addView(datePicker);
        addView(timePicker);
        LinearLayout buttons = new LinearLayout(context);
        switchButton = new Button(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(switchButton);
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons);
        switchButton.setOnClickListener(v -> show(datePicker.getVisibility() == VISIBLE ? SublimeOptions.Picker.TIME_PICKER : SublimeOptions.Picker.DATE_PICKER));
        cancel.setOnClickListener(v -> listener.onCancelled());
        // OK passes back the recurrence option and rule from the options unchanged, because this
        // stub offers no recurrence picker, while the library's picker lets the user choose one
        // when its options activate it.
        ok.setOnClickListener(v -> listener.onDateTimeRecurrenceSet(this, new SelectedDate(pickedDate()), timePicker.getHour(),
                timePicker.getMinute(), options.getRecurrenceOption(), options.getRecurrenceRule()));
    }

    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        this.options = options;
        this.listener = listener;
        int[] date = options.getDateParams();
        datePicker.updateDate(date[0], date[1], date[2]);
        timePicker.setIs24HourView(options.is24HourView());
        timePicker.setHour(options.getTimeParams()[0]);
        timePicker.setMinute(options.getTimeParams()[1]);
        show(options.getPickerToShow());
    }

    /** Shows one picker; the switch button, labelled with the other picker's value, shows the other when both are active. */
    private void show(SublimeOptions.Picker picker) {
        boolean date = picker == SublimeOptions.Picker.DATE_PICKER ? options.isDatePickerActive() : !options.isTimePickerActive();
        datePicker.setVisibility(date ? VISIBLE : GONE);
        timePicker.setVisibility(date ? GONE : VISIBLE);
        switchButton.setVisibility(options.isDatePickerActive() && options.isTimePickerActive() ? VISIBLE : GONE);
        Calendar picked = pickedDate();
        picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        picked.set(Calendar.MINUTE, timePicker.getMinute());
        switchButton.setText((date ? DateFormat.getTimeFormat(getContext()) : DateFormat.getDateFormat(getContext())).format(picked.getTime()));
    }

    private Calendar pickedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar;
    }
}
