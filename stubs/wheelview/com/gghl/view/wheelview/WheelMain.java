// Stand-in for the wheel date picker's WheelMain (com.gghl.view.wheelview): drives the year, month and day
// pickers of the timepicker layout; the day picker follows the chosen year and month.
package com.gghl.view.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.zf.iosdialog.R;

import java.util.Calendar;

public class WheelMain {
    private static final int START_YEAR = 1900, END_YEAR = 2100;

    public int screenheight; // set by the caller; the NumberPickers size themselves
    private final NumberPicker wv_year;
    private final NumberPicker wv_month;
    private final NumberPicker wv_day;

    public WheelMain(View view) {
        wv_year = (NumberPicker) view.findViewById(R.id.year);
        wv_month = (NumberPicker) view.findViewById(R.id.month);
        wv_day = (NumberPicker) view.findViewById(R.id.day);
    }

    /** month is 0-based, as Calendar.MONTH gives it. */
    public void initDateTimePicker(int year, int month, int day) {
        wv_year.setMinValue(START_YEAR);
        wv_year.setMaxValue(END_YEAR);
        wv_year.setValue(year);
        wv_month.setMinValue(1);
        wv_month.setMaxValue(12);
        wv_month.setValue(month + 1);
        wv_day.setMinValue(1);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wv_year.setOnValueChangedListener(listener);
        wv_month.setOnValueChangedListener(listener);
        updateDays();
        wv_day.setValue(day);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
        wv_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
