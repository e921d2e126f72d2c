/*
 * Shows an AlertDialog with a date picker above a 24-hour time picker, both seeded from the
 * EditText's text parsed as yyyy-MM-dd HH:mm:ss. On the positive button the picked values are
 * formatted back into the EditText, and then the listener's selectClick runs if one was given. The
 * same Calendar serves both the parse and the button handler, so any field the pickers don't set
 * carries over.
 */
package com.bralaren.huifeng.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker for a field holding "yyyy-MM-dd HH:mm:ss": starts from the field's value
 * (now if it doesn't parse), writes the picked time back and then calls selectClick().
 */
public class DateTimePickerDialog {
    private final Activity activity;
    private final OnClickListener listener;
    /**
     * The fixed locale keeps parsing and formatting independent of the device locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public DateTimePickerDialog(Activity activity, OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Shows the dialog before returning it, so the caller receives an already visible dialog.
     */
    public AlertDialog dateTimePicKDialog(final EditText target, int type) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // On unparseable text the ParseException is printed and calendar stays at now, so an
            // empty field opens at the current date and time.
            calendar.setTime(format.parse(target.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        // Month is zero-based in both Calendar and DatePicker, so it passes through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The title is the field's current text, typically the seeded time string.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(target.getText().toString())
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // set() changes only year through minute, so seconds keep their earlier
                        // value: the parsed second, or the current second when parsing failed. A
                        // field ending in :37 still ends in :37 after a new minute is picked.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        target.setText(format.format(calendar.getTime()));
                        // With no listener, only the field's text changes.
                        if (listener != null) {
                            listener.selectClick();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }

    public interface OnClickListener {
        void selectClick();
    }
}
