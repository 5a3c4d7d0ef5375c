/*
 * An AlertDialog whose three wheels are set up entirely in the private constructor from the values
 * a DatePickerBuilder collected, so the builder is the only way to make one. The year wheel spans
 * YEAR_COUNT years from the minimum year. updateRanges runs once after setup and again on every
 * wheel change, trimming the month and day wheels to the minimum date and to the month's length.
 * The dialog keeps the builder and reads its fields while open, including the listener that the
 * buttons and the cancel path call.
 */
package com.sylarix.merchant.widgets.datePicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day dialog made with DatePickerBuilder. Dates before the minimum date cannot be
 * chosen; OK reports {year, month, day} (month 1-12), Cancel or Back reports onCancel.
 */
public class DatePickerDialog extends AlertDialog {
    /** 可选的年份个数（从最小年份起） */
    private static final int YEAR_COUNT = 10;

    private final DatePickerBuilder builder;
    private final NumberPicker yearPicker, monthPicker, dayPicker;

    private DatePickerDialog(Context context, final DatePickerBuilder builder) {
        super(context);
        this.builder = builder;
        // A null title leaves the dialog without one.
        if (builder.title != null) {
            setTitle(builder.title);
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        yearPicker = addPicker(layout);
        monthPicker = addPicker(layout);
        dayPicker = addPicker(layout);
        setView(layout);

        // Full ranges first so the selected values fit, then narrowed to the minimum date.
        setValue(yearPicker, builder.minYear, builder.minYear + YEAR_COUNT - 1, builder.selectYear);
        setValue(monthPicker, 1, 12, builder.selectMonth);
        setValue(dayPicker, 1, 31, builder.selectDay);
        // setValue does not fire onValueChange, so this first trim runs by hand and raises an
        // early selection, e.g. 2024-03-10 with minimum 2024-05-20 becomes 2024-05-20.
        updateRanges();

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The month sent is the wheel's 1-12 value, not Calendar's 0-based one.
                if (builder.listener != null) {
                    builder.listener.onDateSelected(new int[]{yearPicker.getValue(),
                            monthPicker.getValue(), dayPicker.getValue()});
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel rather than dismiss, so Cancel goes through the OnCancelListener below
                // just as Back does.
                cancel();
            }
        });
        // Runs for Cancel and Back; OK only dismisses, so it never reaches onCancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (builder.listener != null) {
                    builder.listener.onCancel();
                }
            }
        });
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(getContext());
        // The typed-entry field is blocked, so values change only by scrolling and updateRanges
        // sees every change.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        });
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * In the minimum year the months start at the minimum month, and in that month the days start
     * at the minimum day; the days stop at the month's length.
     */
    private void updateRanges() {
        int year = yearPicker.getValue();
        // Only the minimum year limits the months: a minimum of 2024-05-20 gives months 5-12 in
        // 2024 and 1-12 in later years.
        boolean atMin = year == builder.minYear;
        setRange(monthPicker, atMin ? builder.minMonth : 1, 12);

        int month = monthPicker.getValue();
        atMin = atMin && month == builder.minMonth;
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        // A cleared calendar on day 1 of that month gives its true length through
        // getActualMaximum, e.g. 29 for February 2024.
        monthCalendar.set(year, month - 1, 1);
        setRange(dayPicker, atMin ? builder.minDay : 1, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setValue(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // Clamped first so the wheel never keeps a value outside its new limits, e.g. 31 becomes
        // 28 in February 2023.
        int value = Math.min(Math.max(picker.getValue(), min), max);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    /**
     * Each setter only stores a field and returns the builder for chaining; create hands the
     * builder itself to the dialog, which reads these fields directly.
     */
    public static class DatePickerBuilder {
        private final Context context;
        private String title;
        private int selectYear, selectMonth, selectDay;
        /**
         * minMonth and minDay start at 1, so setting only the minimum year allows the whole of
         * that year.
         */
        private int minYear, minMonth = 1, minDay = 1;
        private DatePickerListener listener;

        /**
         * Starts with today selected and no minimum before this year.
         */
        public DatePickerBuilder(Context context) {
            this.context = context;
            Calendar today = Calendar.getInstance();
            selectYear = today.get(Calendar.YEAR);
            selectMonth = today.get(Calendar.MONTH) + 1;
            selectDay = today.get(Calendar.DAY_OF_MONTH);
            minYear = selectYear;
        }

        public DatePickerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DatePickerBuilder setSelectYear(int year) {
            selectYear = year;
            return this;
        }

        /** @param month 1-12 */
        public DatePickerBuilder setSelectMonth(int month) {
            selectMonth = month;
            return this;
        }

        public DatePickerBuilder setSelectDay(int day) {
            selectDay = day;
            return this;
        }

        public DatePickerBuilder setMinYear(int year) {
            minYear = year;
            return this;
        }

        /** @param month 1-12 */
        public DatePickerBuilder setMinMonth(int month) {
            minMonth = month;
            return this;
        }

        public DatePickerBuilder setMinDay(int day) {
            minDay = day;
            return this;
        }

        public DatePickerBuilder setOnDateSelectedListener(DatePickerListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog sharing this builder, so setter calls made later change
         * the listener and limits that dialog reads.
         */
        public DatePickerDialog create() {
            return new DatePickerDialog(context, this);
        }
    }

    public interface DatePickerListener {
        /**
         * @param date {year, month (1-12), day}
         */
        void onDateSelected(int[] date);

        void onCancel();
    }
}
