/*
 * Click listener that fills a TextView with a date chosen in a DatePickerDialog. Every click
 * builds a new dialog set to today, and the listener writes the picked date straight into the
 * view. The picker starts on today, not on the date already in the TextView.
 */
package com.dalbelia.createbroadband.review.event;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Opens a date picker on today's date and writes the chosen date into the TextView as
 * "year-month-day" (month counted from 1, no zero padding).
 */
public class ChooseTimeOnclick implements View.OnClickListener {

    /**
     * Must be a Context that can show dialogs, such as the hosting Activity.
     */
    private Context context;
    private TextView textView;

    public ChooseTimeOnclick(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so the picker always opens on the current day.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence +1.
                textView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // A new dialog is built and shown on every click; nothing keeps the earlier one.
        dialog.show();
    }
}
