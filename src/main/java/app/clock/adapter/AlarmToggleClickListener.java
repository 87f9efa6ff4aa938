/*
 * Handles a tap on one alarm row's toggle, using the position and holder captured when the row was
 * bound. The in-memory record is changed first, so the list and the toggle image agree at once;
 * the database writes and the scheduling then follow from the new state.
 */
package app.clock.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.alarm.ui.Alarm;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver.AlarmReceiver;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.m_LoadAlarmsService;

/**
 * Flips one alarm's enabled flag, swaps the toggle image, writes the change through two database
 * calls, and sets the alarm again or cancels its pending broadcast.
 */
public class AlarmToggleClickListener implements View.OnClickListener {
    public final AlarmListAdapter adapter;
    public final int position;
    /**
     * The holder bound at this position; its toggle image is swapped directly rather than by
     * rebinding the row.
     */
    public final AlarmListAdapter.AlarmViewHolder holder;

    public AlarmToggleClickListener(AlarmListAdapter adapter, int position, AlarmListAdapter.AlarmViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Re-reads the record, because a later bind may have pointed the shared selectedAlarm at
        // another row.
        adapter.selectedAlarm = adapter.alarms.get(position);
        boolean isEnabled;
        Alarm alarmData;

        // Uses the same case-insensitive test as the bind, so the image flips from exactly what
        // was shown; any value other than "True" counts as off and is turned on.
        if (adapter.selectedAlarm.enabled.equalsIgnoreCase("True")) {
            holder.toggle.setImageResource(R.drawable.toggle_off);
            adapter.selectedAlarm.enabled = "False";
            alarmData = adapter.database.getAlarm(adapter.selectedAlarm.id);
            isEnabled = false;
        } else {
            holder.toggle.setImageResource(R.drawable.toggle_on);
            adapter.selectedAlarm.enabled = "True";
            alarmData = adapter.database.getAlarm(adapter.selectedAlarm.id);
            isEnabled = true;
        }

        // The stored Alarm with only its flag changed goes to updateAlarm. The edited record goes
        // to updateAlarmData.
        alarmData.isEnabled = isEnabled;
        adapter.database.updateAlarm(alarmData);
        adapter.database.updateAlarmData(adapter.selectedAlarm);
        // Turning on starts m_LoadAlarmsService with the adapter's context. Turning off cancels
        // the broadcast built from the stored alarm's id as request code and an AlarmReceiver
        // intent, which matches only if both equal the ones used when the alarm was set.
        if (isEnabled) {
            m_LoadAlarmsService.start(adapter.context);
        } else {
            ((AlarmManager) adapter.context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(adapter.context, alarmData.getId(), new Intent(adapter.context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
