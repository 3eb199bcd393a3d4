/*
 * Stand-in for the Persian date-time picker library's time dialog, which no registry serves: a
 * clock view; OK hands the hour and minute to the listener.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * newInstance keeps the listener, the starting hour and minute and the 24-hour flag;
 * onCreateDialog puts them on a platform time picker in an alert dialog, and only its OK button
 * reports the picked hour and minute.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hourOfDay, minute;
    private boolean is24HourMode;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout clock = new RadialPickerLayout(getActivity());
        clock.setIs24HourView(is24HourMode);
        clock.setHour(hourOfDay);
        clock.setMinute(minute);
        return new AlertDialog.Builder(getActivity())
                .setView(clock)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onTimeSet(clock, clock.getHour(), clock.getMinute());
                    }
                })
                .create();
    }
}
