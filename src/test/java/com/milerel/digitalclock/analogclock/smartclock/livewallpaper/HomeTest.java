/*
 * Checks the start and home screens under Robolectric, moving the main looper's clock by hand to
 * test timings. The splash must wait exactly five seconds before opening home. Home's menu entries
 * shrink while touched and then open their screens. Back opens a confirm dialog that also offers a
 * store link. Creating home turns on the reboot receiver and starts the morning and then the
 * evening reminder service.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.app;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.EveningNotifyService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.MorningNotifyService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.ReBootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Class name of the next intent the activity started; if it started none this throws a
     * NullPointerException, which fails the test.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensHomeAfterFiveSecondsAndFinishes() {
        ActivityController<clock_Splash> splash = Robolectric.buildActivity(clock_Splash.class).setup();
        // At 4900 ms nothing has started and 100 ms later home has, which pins the delay to the
        // 5000 ms boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(clock_HomeActivity.class.getName(), started(splash.get()));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void eachMenuEntryShrinksWhilePressedAndOpensItsScreen() {
        clock_HomeActivity home = Robolectric.buildActivity(clock_HomeActivity.class).setup().get();
        // entries and screens are parallel arrays: entry i must open screens[i].
        int[] entries = {R.id.analog_clock, R.id.digital_clock, R.id.clock_set_alarm};
        Class<?>[] screens = {AnalogClockActivity.class, clock_DigitalList.class, clock_SelectAlarmEvent.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = home.findViewById(entries[i]);
            long now = SystemClock.uptimeMillis();
            entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // Gives the press animation 100 ms to reach its smaller scale.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // 10 dp narrower than its width
            assertEquals((entry.getWidth() - 10f) / entry.getWidth(), entry.getScaleX(), 0.001f);
            entry.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
            // After the finger lifts, 200 ms lets the entry grow back to full scale and start its
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(1f, entry.getScaleX(), 0.001f);
            assertEquals(screens[i].getName(), started(home));
        }
    }

    @Test
    public void backAsksBeforeTheAppExits() {
        clock_HomeActivity home = Robolectric.buildActivity(clock_HomeActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rate button opens this package's store page through its market URI.
        dialog.findViewById(R.id.rate_btn_yes).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // No closes the dialog and leaves home running.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back press shows a new dialog; its yes button both dismisses it and finishes
        // home.
        home.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_yes).performClick();
        assertFalse(again.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void startUpWhileUnpaidTurnsOnTheRebootReceiverAndBothReminders() {
        PackageManager packages = app().getPackageManager();
        ComponentName reboot = new ComponentName(app(), ReBootReceiver.class);
        // Before home is created the receiver is in its manifest default state, so the enabled
        // state seen afterwards comes from home's start-up.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packages.getComponentEnabledSetting(reboot));
        Robolectric.buildActivity(clock_HomeActivity.class).setup();
        idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(reboot));
        // Started services are read in order, so morning must come before evening.
        assertEquals(MorningNotifyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
