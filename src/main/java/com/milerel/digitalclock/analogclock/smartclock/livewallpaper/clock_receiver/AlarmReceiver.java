/*
 * Handles a fired alarm broadcast and schedules the next one. onReceive unpacks the Alarm from the
 * "bundle_extra"/"alarm_key" bundle and loads its AlarmData row into AlarmHolder.current. It then
 * posts a notification and opens AlarmPlayActivity. A one-shot alarm has its broadcast cancelled.
 * A repeating alarm gets a new time from getNextAlarmTime and is handed to AlarmScheduler, packed
 * under the same keys so the next onReceive can read it.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.milerel.digitalclock.analogclock.smartclock.common.AlarmHolder;
import app.alarm.db.AlarmDatabase;
import app.alarm.ui.Alarm;
import app.alarm.ui.AlarmRecord;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.AlarmPlayActivity;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import java.util.Calendar;

public final class AlarmReceiver extends BroadcastReceiver {
    /**
     * Replaced with a new instance on every onReceive; the opened database is closed once the row
     * has been read.
     */
    public AlarmDatabase database;

    // Moves the alarm time forward day by day until it is in the future and on a repeat day.
    public static Calendar getNextAlarmTime(Alarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.time);
        long now = System.currentTimeMillis();
        // Calendar runs Sunday=1 to Saturday=7, so Sunday gets index 6 and Monday falls to the
        // default branch as 0.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // index into repeatDays, which starts with Monday
        int dayIndex = 6;
        if (dayOfWeek != Calendar.SUNDAY) {
            switch (dayOfWeek) {
                case Calendar.TUESDAY:
                    dayIndex = 1;
                    break;
                case Calendar.WEDNESDAY:
                    dayIndex = 2;
                    break;
                case Calendar.THURSDAY:
                    dayIndex = 3;
                    break;
                case Calendar.FRIDAY:
                    dayIndex = 4;
                    break;
                case Calendar.SATURDAY:
                    dayIndex = 5;
                    break;
                default:
                    dayIndex = 0;
                    break;
            }
        }
        SparseBooleanArray repeatDays = alarm.repeatDays;
        int offset = 0;
        boolean found;
        do {
            // A day matches only if it is a repeat day and the candidate moment is still in the
            // future. For example, for an alarm set Wednesday (index 2) whose time has passed and
            // which repeats only on Friday, the loop skips Wednesday and Thursday and stops with
            // offset 2. The modulo wraps Sunday (6) to Monday (0).
            found = repeatDays.valueAt((dayIndex + offset) % 7) && calendar.getTimeInMillis() > now;
            if (!found) {
                calendar.add(Calendar.DATE, 1);
                offset++;
            }
        } while (!found && offset < 7);
        return calendar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extra = intent.getBundleExtra("bundle_extra");
        Alarm alarm = extra.getParcelable("alarm_key");
        // A missing alarm is logged with a NullPointerException for its stack trace, and nothing
        // is shown or rescheduled.
        if (alarm == null) {
            Log.e("AlarmReceiver", "Alarm is null", new NullPointerException());
            return;
        }
        database = new AlarmDatabase(context);
        int id = alarm.getId();
        AlarmRecord record = new AlarmRecord();
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        // The id is concatenated straight into the SQL. If several rows match, the fields of the
        // last row overwrite earlier ones; if none match, the record keeps its default values.
        Cursor rawQuery = writableDatabase.rawQuery("SELECT  * FROM AlarmData WHERE ALARM_ID = " + id, null);
        if (rawQuery.moveToFirst()) {
            do {
                record.id = rawQuery.getInt(rawQuery.getColumnIndex("ALARM_ID"));
                record.name = rawQuery.getString(rawQuery.getColumnIndex("ALARM_NAME"));
                record.enabled = rawQuery.getString(rawQuery.getColumnIndex("KEY_ALARM_ON_OFF"));
                record.time = rawQuery.getLong(rawQuery.getColumnIndex("ALARM_TIME"));
                record.repeatDays = rawQuery.getString(rawQuery.getColumnIndex("ALARM_REPEATDAYS"));
                record.tone = rawQuery.getString(rawQuery.getColumnIndex("ALARM_TONE"));
                record.vibrate = rawQuery.getInt(rawQuery.getColumnIndex("ALARM_VIBRATE"));
                record.snoozeTime = rawQuery.getInt(rawQuery.getColumnIndex("ALARM_SNOOZETIME"));
                record.volume = rawQuery.getInt(rawQuery.getColumnIndex("ALARM_VOLUME"));
                record.playTime = rawQuery.getInt(rawQuery.getColumnIndex("ALARM_PLAYTIME"));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        writableDatabase.close();
        // Publishes the loaded record through shared static state before the play screen is
        // started below.
        AlarmHolder.current = record;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                String channelName = context.getString(R.string.channel_name);
                if (notificationManager.getNotificationChannel(channelName) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("alarm_channel", channelName, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableVibration(true);
                    // Android patterns start with an off delay, so this waits 1000 ms, vibrates
                    // 500 ms, three times; the builder repeats it for pre-O devices.
                    notificationChannel.setVibrationPattern(new long[]{1000, 500, 1000, 500, 1000, 500});
                    notificationChannel.setBypassDnd(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm_channel");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(alarm.label);
        builder.setTicker(alarm.label);
        builder.setVibrate(new long[]{1000, 500, 1000, 500, 1000, 500});
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(createAlarmPendingIntent(context, alarm));
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        ((NotificationManager) context.getSystemService("notification")).notify(id, builder.build());
        Intent intent2 = new Intent(context, AlarmPlayActivity.class);
        // NEW_TASK is needed because a receiver context has no activity task to launch into.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent2);
        SparseBooleanArray repeatDays = alarm.repeatDays;
        boolean hasRepeatDay = false;
        // The loop stops at the first enabled day; an empty array leaves hasRepeatDay false.
        for (int i = 0; i < repeatDays.size() && !hasRepeatDay; i++) {
            hasRepeatDay = repeatDays.valueAt(i);
        }
        if (!hasRepeatDay) {
            ((AlarmManager) context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, alarm.getId(), new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
            return;
        }
        alarm.time = getNextAlarmTime(alarm).getTimeInMillis();
        // The intent carries the updated alarm under the keys onReceive reads. FLAG_UPDATE_CURRENT
        // replaces the extras of the existing PendingIntent with the new time.
        intent2 = new Intent(context, AlarmReceiver.class);
        extra = new Bundle();
        extra.putParcelable("alarm_key", alarm);
        intent2.putExtra("bundle_extra", extra);
        AlarmScheduler.getInstance(context).schedule(alarm, PendingIntent.getBroadcast(context, alarm.getId(), intent2, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Picks the strongest alarm API the running platform offers and schedules the broadcast for
     * alarm.time.
     */
    public static class AlarmScheduler {
        public final AlarmManager alarmManager;
        public final Context context;

        public AlarmScheduler(AlarmManager alarmManager, Context context) {
            this.alarmManager = alarmManager;
            this.context = context;
        }

        /**
         * Builds a new scheduler per call and fails fast with IllegalStateException when the
         * system returns no AlarmManager.
         */
        public static AlarmScheduler getInstance(Context context) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            if (alarmManager != null) {
                return new AlarmScheduler(alarmManager, context);
            }
            throw new IllegalStateException("AlarmManager is null");
        }

        public void schedule(Alarm alarm, PendingIntent pendingIntent) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // On API 22 and above, setAlarmClock fires exactly even in idle modes, and the
                // second intent opens AlarmPlayActivity when the user taps the system alarm
                // indicator.
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarm.time, AlarmReceiver.createAlarmPendingIntent(this.context, alarm));
                this.alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat, plain set may be batched and delayed, so setExact is used to keep
                // the wake-up on time.
                this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.time, pendingIntent);
            } else {
                this.alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.time, pendingIntent);
            }
        }
    }

    public static PendingIntent createAlarmPendingIntent(Context context, Alarm alarm) {
        // The alarm id as request code gives each alarm its own PendingIntent; CLEAR_TOP brings an
        // existing AlarmPlayActivity forward instead of stacking another.
        return PendingIntent.getActivity(context, alarm.getId(), new Intent(context, AlarmPlayActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
