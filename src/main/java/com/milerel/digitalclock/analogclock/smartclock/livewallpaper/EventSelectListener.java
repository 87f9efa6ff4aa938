package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.Dialog;
import android.view.View;

import app.alarm.ui.RecyclerTouchListener;

/**
 * Names the next alarm after the tapped event, closes the event list and opens the time picker.
 */
public class EventSelectListener implements RecyclerTouchListener.OnItemClickListener {
    public final clock_SelectAlarmEvent activity;
    public final Dialog dialog;

    public EventSelectListener(clock_SelectAlarmEvent activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The name is stored before the picker opens, so the alarm saved from the picked time
        // carries it. position must lie within events.
        activity.alname = activity.events[position];
        dialog.dismiss();
        activity.showTimePicker();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
