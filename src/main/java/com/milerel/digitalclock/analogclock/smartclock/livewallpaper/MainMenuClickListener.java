/*
 * One listener serves several home menu views: it switches on the clicked view's id and starts the
 * analog clock screen, the digital design list or the alarm event screen, each from the home
 * activity.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.content.Intent;
import android.view.View;

/**
 * Opens the screen of the tapped home menu entry.
 */
public class MainMenuClickListener implements View.OnClickListener {
    public final clock_HomeActivity activity;

    public MainMenuClickListener(clock_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view whose id matches none of the three cases reaches default and nothing happens, so
        // attaching this listener to another view has no effect.
        switch (v.getId()) {
            case R.id.analog_clock:
                activity.startActivity(new Intent(activity, AnalogClockActivity.class));
                break;
            case R.id.digital_clock:
                activity.startActivity(new Intent(activity, clock_DigitalList.class));
                break;
            case R.id.clock_set_alarm:
                activity.startActivity(new Intent(activity, clock_SelectAlarmEvent.class));
                break;
            default:
                break;
        }
    }
}
