package com.milerel.digitalclock.analogclock.smartclock.common;

import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.AlarmListActivity;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * Opens the time picker at the current time in 12-hour mode; the picked time reaches the
 * activity's onTimeSet.
 */
public class AddAlarmClickListener implements View.OnClickListener {
    public final AlarmListActivity activity;

    public AddAlarmClickListener(AlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY passes 0 to 23, even though false asks for 12-hour display. The activity
        // must implement the picker's time-set listener, since it is passed as that listener.
        TimePickerDialog.newInstance(activity, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false)
                .show(activity.getSupportFragmentManager(), "TimepickerDialog");
    }
}
