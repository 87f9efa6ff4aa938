package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.m_LoadAlarmsService;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** What a person or the system does around the app's code in the tests. */
final class TestSupport {
    /**
     * Captured when the class loads, before any test moves the default zone.
     */
    static final TimeZone ORIGINAL_ZONE = TimeZone.getDefault();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Moves the default time zone so that the local time now is hour:00 and a few seconds. */
    static void localTimeIs(int hour) {
        // Minute of the day counted in UTC. Example: at 13:37 UTC it is 817, and hour 6 gives
        // ((360 - 817) % 1440 + 1440) % 1440 = 983.
        long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 - minuteOfDay) % 1440 + 1440) % 1440;
        // Offsets over 14 h are taken as negative: 983 becomes -457 min, so UTC 13:37 reads 06:00.
        // The offset stays between -10 h and +14 h, and this zone has no daylight saving.
        TimeZone.setDefault(new SimpleTimeZone((int) ((offset > 14 * 60 ? offset - 1440 : offset) * 60000), "test"));
    }

    /** Sets the open time picker to hour:minute and presses OK. */
    static void pickTime(FragmentManager fragments, int hour, int minute) {
        idle();
        // The first idle lets the show transaction finish. The cast of a missing fragment gives
        // null, and the next line then throws.
        TimePickerDialog picker = (TimePickerDialog) fragments.findFragmentByTag("TimepickerDialog");
        RadialPickerLayout dial = picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker);
        dial.setTime(new Timepoint(hour, minute));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** Touches a view and lifts the finger, as a tap does. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press at the same point, so it reads as a tap, not a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the item at position in a laid out list. */
    static void tapItem(RecyclerView list, int position) {
        idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The point is in the list's coordinates at the item's centre. It is sent to the list so
        // the list's touch listener sees it.
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        idle();
    }

    /** Runs the m_LoadAlarmsService start that the app asked for, as the system does. */
    static void runLoadAlarmsService() {
        Intent started;
        // Skips every other service start queued ahead of it. It throws if no m_LoadAlarmsService
        // start is queued.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(m_LoadAlarmsService.class.getName()));
        // Uses flags 0 and start id 1 for the single start being replayed.
        Robolectric.buildService(m_LoadAlarmsService.class, started).create().startCommand(0, 1);
    }

    private TestSupport() {
    }
}
