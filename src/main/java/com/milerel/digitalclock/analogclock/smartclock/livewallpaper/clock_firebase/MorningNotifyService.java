/*
 * Service whose onCreate arms an exact wake-up alarm for the next 09:30, which broadcasts to
 * MorningReceiver with that time in the "morning_trigger_time" extra. MorningReceiver then re-arms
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

public class MorningNotifyService extends Service {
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
        Log.e("Morning Service :: ", "Morning Service Start...");

        Calendar calendar = Calendar.getInstance();

        int morningHour = 9;
        int morningMinute = 30;
        calendar.set(Calendar.HOUR_OF_DAY, morningHour);
        calendar.set(Calendar.MINUTE, morningMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, at 08:00 the alarm stays at 09:30 today; at 10:00 that time has passed, so
        // it moves to 09:30 tomorrow.
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        long triggerTime = calendar.getTimeInMillis();

        Intent intent = new Intent(this, MorningReceiver.class);
        intent.putExtra("morning_trigger_time", triggerTime);

        // Request code 1234 and the MorningReceiver target match the PendingIntents built by
        // MorningReceiver and ReBootReceiver, so all three address one alarm and
        // FLAG_UPDATE_CURRENT replaces its trigger-time extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = ((AlarmManager) getSystemService(ALARM_SERVICE));
        // Any alarm already armed for this PendingIntent, such as one MorningReceiver set for a
        // later day, is dropped before the fresh 09:30 one is set.
        alarmManager.cancel(pendingIntent);

        // From API 23 setExactAndAllowWhileIdle lets the alarm fire during Doze; older versions
        // use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        Log.e("Morning Alarm:", "Morning alarm start...");
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("Task Removed :: ", "Morning Task Removed...");

        Intent restartService = new Intent(this, MorningNotifyService.class);

        startService(restartService);
    }

    @Override
    public void onDestroy() {
        Log.e("Morning Service :: ", "Morning Service destroyed...");

        // The broadcast has an action but no component, so it reaches whichever receivers are
        // registered for "NeverKill".
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("NeverKill");
        sendBroadcast(broadcastIntent);
    }
}
