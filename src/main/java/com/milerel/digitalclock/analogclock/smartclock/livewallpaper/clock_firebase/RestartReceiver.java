package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

/**
 * Starts both notify services again whenever this receiver gets a broadcast.
 */
public class RestartReceiver extends BroadcastReceiver {
    /**
     * Marks a service start made with startForegroundService.
     */
    public static final String EXTRA_FOREGROUND = "foreground";

    public Context context = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Restart Receiver :: ", "Service Restarted...");
        this.context = context;

        Intent intent1 = new Intent(this.context, MorningNotifyService.class);
        Intent intent2 = new Intent(this.context, EveningNotifyService.class);
        // From API 26, background apps must use startForegroundService, and the extra tells each
        // service to call startForeground, as such a start requires. The inner else branches
        // never run here because the outer check already guarantees API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent1.putExtra(EXTRA_FOREGROUND, true);
            intent2.putExtra(EXTRA_FOREGROUND, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent1);
            } else {
                context.startService(intent1);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent2);
            } else {
                context.startService(intent2);
            }
        } else {
            this.context.startService(intent1);
            this.context.startService(intent2);
        }
    }

    /**
     * Called by both notify services on each start: one started with startForegroundService runs
     * in the foreground under a silent notification on the reminders' channel.
     */
    public static void startForeground(Service service, Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_FOREGROUND, false)) {
            NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel("FCM Channel", "Product", NotificationManager.IMPORTANCE_DEFAULT));
            service.startForeground(1000, new NotificationCompat.Builder(service, "FCM Channel")
                    .setSmallIcon(R.drawable.eu_consent_ic_stat_notify)
                    .setContentTitle(service.getString(R.string.app_name))
                    .setSilent(true)
                    .build());
        }
    }
}
