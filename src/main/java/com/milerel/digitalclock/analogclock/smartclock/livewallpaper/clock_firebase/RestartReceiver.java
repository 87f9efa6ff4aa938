package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Starts both notify services again whenever this receiver gets a broadcast.
 */
public class RestartReceiver extends BroadcastReceiver {
    public Context context = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Restart Receiver :: ", "Service Restarted...");
        this.context = context;

        Intent intent1 = new Intent(this.context, MorningNotifyService.class);
        Intent intent2 = new Intent(this.context, EveningNotifyService.class);
        // From API 26, background apps must use startForegroundService. The inner else branches
        // never run here because the outer check already guarantees API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
}
