/*
 * Each show() builds a fresh AlertDialog holding three NumberPicker wheels. The setters only take
 * effect when called before show(), because the wheels read the range, the start date and the wrap
 * flag as they are built. Whenever the year or month changes, the day wheel's maximum is reset to
 * that month's length. On confirm, the picked day at midnight is stored back into time and handed
 * to the listener.
 */
package com.bralaren.huifeng.timepick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker on year / month / day wheels; the chosen day (at 00:00) goes to OnTimeSelectListener.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private int startYear = 1900;
    private int endYear = 2100;
    private boolean cyclic;
    private boolean cancelable = true;
    /**
     * Holds the date shown on the next show(). Confirming overwrites it, so reopening the picker
     * starts at the last pick.
     */
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        // A null date means the current moment.
        time.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // The start year is clamped into [startYear, endYear]: a year above endYear opens at
        // endYear, and one below startYear opens at startYear.
        final NumberPicker year = wheel(wheels, startYear, endYear,
                Math.min(Math.max(time.get(Calendar.YEAR), startYear), endYear));
        // Calendar months run from 0 to 11, while the wheel shows 1 to 12.
        final NumberPicker month = wheel(wheels, 1, 12, time.get(Calendar.MONTH) + 1);
        final NumberPicker day = wheel(wheels, 1, 31, time.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // clear() drops leftover fields, and day 1 makes sure the date exists, so
                // getActualMaximum gives the month's true length (28, 29, 30 or 31). Lowering the
                // maximum also pulls a larger current day down to it, e.g. day 31 becomes 30 in a
                // 30-day month.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        days.onValueChange(year, 0, 0);
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear() zeroes the hour, minute, second and millisecond, so the result
                        // is 00:00:00.000 of the chosen day.
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(year.getValue(), month.getValue() - 1, day.getValue());
                        time.setTime(c.getTime());
                        if (listener != null) {
                            listener.onTimeSelect(c.getTime());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Uses the cyclic value as it was when show() ran.
        picker.setWrapSelectorWheel(cyclic);
        // Width 0 with weight 1 gives each of the three wheels an equal third of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
