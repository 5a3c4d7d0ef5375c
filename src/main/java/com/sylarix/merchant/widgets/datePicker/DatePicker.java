/*
 * Builds, on each show, a dialog of NumberPicker wheels whose allowed values follow from the
 * limits parsed in the constructor and from the wheels before them. show clamps the wanted date
 * into the limits and fills every wheel with its full range. updateRanges then narrows each wheel
 * in the order year, month, day, hour, minute, and every later wheel change runs it again through
 * the listener that addPicker installs. The picker fields are shared by updateRanges, the OK
 * handler and getSelectedTime, and each show replaces them, so setTimeShown takes effect on the
 * next show.
 */
package com.sylarix.merchant.widgets.datePicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog of year / month / day (and hour / minute unless setTimeShown(false)) wheels limited to
 * the range [startDate, endDate]. Dates go in and out as "yyyy-MM-dd HH:mm".
 */
public class DatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final DateSelectListener listener;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    private boolean timeShown = true;
    private boolean loop = true;

    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    /**
     * @param startDate earliest date that can be chosen, "yyyy-MM-dd HH:mm"
     * @param endDate   latest date that can be chosen, "yyyy-MM-dd HH:mm"
     */
    public DatePicker(Context context, DateSelectListener listener, String startDate, String endDate) {
        this.context = context;
        this.listener = listener;
        // A limit that does not parse is left at the moment of construction; see parse.
        this.startCalendar = parse(startDate);
        this.endCalendar = parse(endDate);
    }

    /**
     * 是否显示时、分
     */
    public void setTimeShown(boolean show) {
        timeShown = show;
    }

    /**
     * 滚轮是否循环
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Opens the dialog with time selected (clamped to the range); OK reports the choice through
     * DateSelectListener.handle.
     */
    public void show(String time) {
        // A time that does not parse falls back to now, and the clamp below then moves it into
        // range.
        Calendar selected = parse(time);
        if (selected.before(startCalendar)) {
            // Clamping here keeps the full-range setValue calls below inside [start, end], e.g. a
            // time before start opens on the start date and minute.
            selected = (Calendar) startCalendar.clone();
        } else if (selected.after(endCalendar)) {
            selected = (Calendar) endCalendar.clone();
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        yearPicker = addPicker(layout);
        monthPicker = addPicker(layout);
        dayPicker = addPicker(layout);
        if (timeShown) {
            hourPicker = addPicker(layout);
            minutePicker = addPicker(layout);
        }

        setValue(yearPicker, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR),
                selected.get(Calendar.YEAR));
        // Only the year wheel gets its wrap setting here; setRange sets it on the other wheels
        // after each narrowing.
        yearPicker.setWrapSelectorWheel(loop);
        // Full ranges first, so the values fit; updateRanges then narrows them to the limits,
        // which keeps these values since selected lies inside [start, end].
        setValue(monthPicker, 1, 12, selected.get(Calendar.MONTH) + 1);
        setValue(dayPicker, 1, 31, selected.get(Calendar.DAY_OF_MONTH));
        if (timeShown) {
            setValue(hourPicker, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
            setValue(minutePicker, 0, 59, selected.get(Calendar.MINUTE));
        }
        // Called by hand because setValue does not fire the value-change listener that normally
        // runs it.
        updateRanges();

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the wheels at tap time, so the result is whatever updateRanges
                        // last left in range.
                        listener.handle(getSelectedTime());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks the inner text field, so a value changes only by scrolling and always passes
        // through onValueChange and updateRanges.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        });
        // Width 0 with weight 1 splits the row equally among the three or five wheels.
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Limits each wheel by the ones before it, e.g. in the start year the months begin at the
     * start month, and in the end month the days stop at the end day.
     */
    private void updateRanges() {
        int year = yearPicker.getValue();
        boolean atStart = year == startCalendar.get(Calendar.YEAR);
        boolean atEnd = year == endCalendar.get(Calendar.YEAR);
        // With start 2020-03-15 10:30 the limits narrow step by step: year 2020 gives months 3-12,
        // March gives days 15-31, day 15 gives hours 10-23 and hour 10 gives minutes 30-59; any
        // other choice along the way opens the wheels below to their full range.
        setRange(monthPicker, atStart ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endCalendar.get(Calendar.MONTH) + 1 : 12);

        int month = monthPicker.getValue();
        atStart = atStart && month == startCalendar.get(Calendar.MONTH) + 1;
        atEnd = atEnd && month == endCalendar.get(Calendar.MONTH) + 1;
        // A cleared calendar set to day 1 of the chosen month gives that month's real length, e.g.
        // 29 for February 2024 and 28 for February 2023.
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(year, month - 1, 1);
        setRange(dayPicker, atStart ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endCalendar.get(Calendar.DAY_OF_MONTH) : monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // With the time hidden, the hour and minute wheels are not part of this dialog.
        if (!timeShown) {
            return;
        }

        int day = dayPicker.getValue();
        atStart = atStart && day == startCalendar.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day == endCalendar.get(Calendar.DAY_OF_MONTH);
        setRange(hourPicker, atStart ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23);

        int hour = hourPicker.getValue();
        atStart = atStart && hour == startCalendar.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour == endCalendar.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker, atStart ? startCalendar.get(Calendar.MINUTE) : 0,
                atEnd ? endCalendar.get(Calendar.MINUTE) : 59);
    }

    private void setValue(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // The value is clamped before the limits change and set back after them, e.g. day 31 moved
        // into a 30-day month becomes 30.
        int value = Math.min(Math.max(picker.getValue(), min), max);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Applied again after each range change, using the current loop flag.
        picker.setWrapSelectorWheel(loop);
    }

    private String getSelectedTime() {
        // Without the time wheels the result ends in 00:00, e.g. 2024-03-05 00:00.
        int hour = timeShown ? hourPicker.getValue() : 0;
        int minute = timeShown ? minutePicker.getValue() : 0;
        // Locale.US gives ASCII digits in any device language, the same form that parse reads.
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", yearPicker.getValue(),
                monthPicker.getValue(), dayPicker.getValue(), hour, minute);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public interface DateSelectListener {
        /**
         * @param time the chosen date, "yyyy-MM-dd HH:mm"
         */
        void handle(String time);
    }
}
