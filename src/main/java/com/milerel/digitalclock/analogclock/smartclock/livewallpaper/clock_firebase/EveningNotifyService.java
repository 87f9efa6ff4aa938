/*
 * Service whose onCreate arms an exact wake-up alarm for the next 20:00, which broadcasts to
 * EveningReceiver with that time in the "evening_trigger_time" extra. EveningReceiver then re-arms
 * the same alarm each day, and this service cancels and re-arms it whenever it is created again.
 * onStartCommand hands foreground handling to RestartReceiver and asks to be restarted.
 * onTaskRemoved starts the service again, and onDestroy sends a "NeverKill" broadcast.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class EveningNotifyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground only when the intent carries RestartReceiver's foreground extra;
        // a null intent, which a START_STICKY restart may pass, skips it.
        RestartReceiver.startForeground(this, intent);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.e("Evening Service :: ", "Evening Service Start...");

        Calendar calendar = Calendar.getInstance();

        int morningHour = 20;
        int morningMinute = 0;
        calendar.set(Calendar.HOUR_OF_DAY, morningHour);
        calendar.set(Calendar.MINUTE, morningMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, at 21:15 today's 20:00 has passed, so the alarm moves to 20:00 tomorrow; at
        // 19:00 it stays today.
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        long triggerTime = calendar.getTimeInMillis();
        Intent intent = new Intent(this, EveningReceiver.class);
        intent.putExtra("evening_trigger_time", triggerTime);

        // Request code 5678 and the EveningReceiver target match the PendingIntents built by
        // EveningReceiver and ReBootReceiver, so all three address one alarm and
        // FLAG_UPDATE_CURRENT replaces its trigger-time extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 5678, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = ((AlarmManager) getSystemService(ALARM_SERVICE));
        // Any alarm already armed for this PendingIntent, such as one EveningReceiver set for a
        // later day, is dropped before the fresh 20:00 one is set.
        alarmManager.cancel(pendingIntent);

        // From API 23 setExactAndAllowWhileIdle lets the alarm fire during Doze; older versions
        // use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

        Log.e("Evening Alarm:", "Evening alarm start...");
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("Task Removed :: ", "Evening Task Removed...");

        Intent restartService = new Intent(this, EveningNotifyService.class);

        startService(restartService);
    }

    @Override
    public void onDestroy() {
        Log.e("Evening Service :: ", "Evening Service destroyed...");

        // The broadcast has an action but no component, so it reaches whichever receivers are
        // registered for "NeverKill".
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("NeverKill");
        sendBroadcast(broadcastIntent);
    }
}
