/*
 * Checks the daily reminder alarms. Each of the two reminder services, when set up, schedules its
 * receiver on AlarmManager: 9:30 for morning and 20:00 for evening, today if that time is still
 * ahead and otherwise tomorrow. Tests fix the local hour by moving the default time zone with
 * localTimeIs and restore the zone after each test. Firing an alarm must post a notification and
 * reschedule one day later. A full boot reschedules both, and stopping one service restarts both.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.alarms;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.app;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.idle;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.localTimeIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.EveningNotifyService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.EveningReceiver;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.MorningNotifyService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.MorningReceiver;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.ReBootReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Milliseconds in a day, used to check that a fired reminder moves exactly 86,400,000 ms on.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @After
    public void restoreZone() {
        // localTimeIs changes the JVM-wide default zone, so without this later tests would run in
        // the shifted zone.
        TimeZone.setDefault(TestSupport.ORIGINAL_ZONE);
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets the given receiver class, or
     * null when none does.
     */
    static ScheduledAlarm scheduledFor(Class<?> receiver) {
        for (ScheduledAlarm scheduled : alarms().getScheduledAlarms()) {
            if (shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return scheduled;
            }
        }
        return null;
    }

    /** hour:minute today, or tomorrow. */
    static long at(int hour, int minute, boolean tomorrow) {
        // Uses the default zone, so it follows localTimeIs. Example: with local time 22:00, at(9,
        // 30, true) gives tomorrow at 09:30:00.000.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        at.add(Calendar.DATE, tomorrow ? 1 : 0);
        return at.getTimeInMillis();
    }

    /**
     * Collects the text of every posted notification; a notification without EXTRA_TEXT would
     * throw a NullPointerException here.
     */
    static List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    @Test
    public void eachServiceSetsItsReminderForTheNextTimeTodayOrTomorrow() {
        // At hour 6 both times are still ahead, so both fall today; at hour 22 both have passed,
        // so both fall tomorrow, as hour > 9 and hour > 20 give.
        for (int hour : new int[]{6, 22}) {
            localTimeIs(hour);
            Robolectric.setupService(MorningNotifyService.class);
            Robolectric.setupService(EveningNotifyService.class);
            assertEquals(at(9, 30, hour > 9), scheduledFor(MorningReceiver.class).triggerAtTime);
            assertEquals(at(20, 0, hour > 20), scheduledFor(EveningReceiver.class).triggerAtTime);
            // Both services run twice in one alarm manager, so exactly two alarms means the second
            // run replaced the first run's alarms instead of adding to them.
            assertEquals(2, alarms().getScheduledAlarms().size());
        }
    }

    @Test
    public void aReminderNotifiesAndSetsItselfADayOn() {
        // At noon the morning reminder falls tomorrow and the evening one today.
        localTimeIs(12);
        Robolectric.setupService(MorningNotifyService.class);
        Robolectric.setupService(EveningNotifyService.class);
        long morning = scheduledFor(MorningReceiver.class).triggerAtTime;
        long evening = scheduledFor(EveningReceiver.class).triggerAtTime;

        // Firing runs the receiver; idle lets posted work finish before the notification and the
        // new alarm are read.
        alarms().fireAlarm(scheduledFor(MorningReceiver.class));
        idle();
        assertTrue(notificationTexts().contains("Click here to set analog clock as live wallpaper."));
        // The new trigger is the old one plus one day, not a time counted from now.
        assertEquals(morning + DAY, scheduledFor(MorningReceiver.class).triggerAtTime);

        alarms().fireAlarm(scheduledFor(EveningReceiver.class));
        idle();
        assertTrue(notificationTexts().contains("Click here to set digital clock as live wallpaper."));
        assertEquals(evening + DAY, scheduledFor(EveningReceiver.class).triggerAtTime);
    }

    @Test
    public void afterABootBothRemindersAreSetAgain() {
        localTimeIs(12);
        // The locked-boot broadcast schedules nothing; only ACTION_BOOT_COMPLETED does.
        new ReBootReceiver().onReceive(app(), new Intent("android.intent.action.LOCKED_BOOT_COMPLETED"));
        assertNull(scheduledFor(MorningReceiver.class));
        new ReBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(at(9, 30, true), scheduledFor(MorningReceiver.class).triggerAtTime);
        assertEquals(at(20, 0, false), scheduledFor(EveningReceiver.class).triggerAtTime);
    }

    @Test
    public void aStoppedReminderServiceIsStartedAgainWithTheOther() {
        // Creating and then destroying the evening service is enough to make the app start both
        // services again.
        Robolectric.buildService(EveningNotifyService.class).create().destroy();
        idle();
        Intent morning = shadowOf(app()).getNextStartedService();
        // Started services are read in order, morning first.
        Intent evening = shadowOf(app()).getNextStartedService();
        assertEquals(MorningNotifyService.class.getName(), morning.getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), evening.getComponent().getClassName());
        // Started with startForegroundService, each goes into the foreground as that start requires.
        assertNotNull(shadowOf(Robolectric.buildService(MorningNotifyService.class, morning).create().startCommand(0, 1).get()).getLastForegroundNotification());
        assertNotNull(shadowOf(Robolectric.buildService(EveningNotifyService.class, evening).create().startCommand(0, 1).get()).getLastForegroundNotification());
    }
}
