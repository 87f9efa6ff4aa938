/*
 * After a device reboot, arms both daily alarms again. The morning alarm goes to the next 09:30
 * for MorningReceiver with request code 1234, and the evening alarm to the next 20:00 for
 * EveningReceiver with request code 5678. Each carries its time in the extra that its receiver
 * reads. Alarms set through AlarmManager do not survive a reboot; from here on, each receiver
 * keeps its own chain going.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class ReBootReceiver extends BroadcastReceiver {
    public Context context = null;
    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        // Any other action leaves both alarms as they are.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            Calendar calendar = Calendar.getInstance();

            int morningHour = 9;
            int morningMinute = 30;
            calendar.set(Calendar.HOUR_OF_DAY, morningHour);
            calendar.set(Calendar.MINUTE, morningMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // For example, booting at 10:00 puts the morning alarm at 09:30 tomorrow, while the
            // evening alarm below stays at 20:00 today.
            if (Calendar.getInstance().after(calendar)) {
                calendar.add(Calendar.DATE, 1);
            }

            long triggerTime = calendar.getTimeInMillis();

            Intent intent1 = new Intent(this.context, MorningReceiver.class);
            intent1.putExtra("morning_trigger_time", triggerTime);

            // Request code 1234 and the MorningReceiver target match MorningNotifyService and
            // MorningReceiver, so all of them address one alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 1234, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            }else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            }



            Calendar calendar1 = Calendar.getInstance();


            int evenHour = 20;
            int eveMinute = 0;

            calendar1.set(Calendar.HOUR_OF_DAY, evenHour);
            calendar1.set(Calendar.MINUTE, eveMinute);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);

            // Booting at 21:00 moves this alarm to 20:00 tomorrow; booting at 10:00 keeps it at
            // 20:00 today.
            if (Calendar.getInstance().after(calendar1)) {
                calendar1.add(Calendar.DATE, 1);
            }

            long eveTime = calendar1.getTimeInMillis();

            Intent intent2 = new Intent(this.context, EveningReceiver.class);
            intent2.putExtra("evening_trigger_time", eveTime);
            // Request code 5678 and the EveningReceiver target match EveningNotifyService and
            // EveningReceiver, so this arming replaces any alarm armed for that PendingIntent.
            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this.context, 5678, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager1 = ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // calendar1.getTimeInMillis() equals eveTime, so the alarm time and the extra
                // agree.
                alarmManager1.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), pendingIntent1);
            }else {
                alarmManager1.setExact(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), pendingIntent1);
            }
        }
    }
}
