/*
 * Receives a broadcast carrying an "alarms_extra" list and checks that the callback given at
 * construction is an AlarmListActivity.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.AlarmListActivity;

import java.util.Objects;

public final class LoadAlarmsReceiver extends BroadcastReceiver {
    public AlarmListCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The list is read but not kept or passed on.
        intent.getParcelableArrayListExtra("alarms_extra");
        // the callback is expected to be the AlarmListActivity
        Objects.requireNonNull((AlarmListActivity) this.callback);
    }

    public LoadAlarmsReceiver(AlarmListCallback alarmListCallback) {
        this.callback = alarmListCallback;
    }

    public LoadAlarmsReceiver() {
    }

    public interface AlarmListCallback {
    }
}
