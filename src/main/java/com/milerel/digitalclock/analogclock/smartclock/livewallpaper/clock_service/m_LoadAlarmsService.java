/*
 * Started service that reads every row of the alarms table, sets each enabled alarm with at least
 * one repeat day through AlarmReceiver's scheduler, and hands the complete list to local
 * receivers. All work runs inside onStartCommand, then the service stops for that start request.
 * Each alarm's pending intent is keyed by its id, so a later run gets the same PendingIntent back
 * with its extras replaced rather than a second one.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alarm.db.AlarmDatabase;
import app.alarm.db.AlarmDbConstants;
import app.alarm.ui.Alarm;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver.AlarmReceiver;

import java.util.ArrayList;

/**
 * Sets every enabled alarm that has a repeat day with AlarmManager, at its next time, then
 * broadcasts the list of all alarms locally as ACTION_LOAD_ALARMS under "alarms_extra".
 */
public class m_LoadAlarmsService extends Service {
    public static final String ACTION_LOAD_ALARMS = "com.milerel.digitalclock.analogclock.smartclock.livewallpaper.LOAD_ALARMS";

    public static void start(Context context) {
        context.startService(new Intent(context, m_LoadAlarmsService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<Alarm> alarms = new ArrayList<>();
        // All-null query arguments select every column of every row.
        Cursor cursor = new AlarmDatabase(this).getReadableDatabase().query("alarms", null, null, null, null, null, null);
        try {
            // moveToNext leaves the cursor on a row, so alarmFromCursor reads that row instead of
            // moving to the first one.
            while (cursor.moveToNext()) {
                Alarm alarm = AlarmDbConstants.alarmFromCursor(cursor);
                // Every alarm joins the broadcast list, enabled or not; only the scheduling below
                // is filtered.
                alarms.add(alarm);
                // indexOfValue(true) is -1 when no day key maps to true, so an alarm without a
                // repeat day is listed but not set.
                if (alarm.isEnabled && alarm.repeatDays.indexOfValue(true) >= 0) {
                    // The next time overwrites alarm.time in memory only; the stored row keeps its
                    // old value, while the parcelled alarm and the broadcast list carry the new
                    // one.
                    alarm.time = AlarmReceiver.getNextAlarmTime(alarm).getTimeInMillis();
                    Intent alarmIntent = new Intent(this, AlarmReceiver.class);
                    Bundle extras = new Bundle();
                    extras.putParcelable("alarm_key", alarm);
                    alarmIntent.putExtra("bundle_extra", extras);
                    // FLAG_UPDATE_CURRENT with the alarm id as request code makes a repeat run
                    // reuse the existing PendingIntent and update its bundle to the latest alarm.
                    AlarmReceiver.AlarmScheduler.getInstance(this).schedule(alarm,
                            PendingIntent.getBroadcast(this, alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading or scheduling throws.
            cursor.close();
        }
        Intent loaded = new Intent(ACTION_LOAD_ALARMS);
        // Receivers read the list under "alarms_extra"; the Alarm objects must be Parcelable for
        // this extra.
        loaded.putParcelableArrayListExtra("alarms_extra", alarms);
        LocalBroadcastManager.getInstance(this).sendBroadcast(loaded);
        // stopSelf(startId) stops only if no newer start has arrived, so a start queued meanwhile
        // still runs.
        stopSelf(startId);
        // START_NOT_STICKY: if the process is killed the service is not restarted until started
        // again.
        return START_NOT_STICKY;
    }
}
