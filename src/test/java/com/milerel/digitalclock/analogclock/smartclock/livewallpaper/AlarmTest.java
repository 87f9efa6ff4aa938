/*
 * Robolectric tests of the alarm flow: setting an event alarm from clock_SelectAlarmEvent, the
 * AlarmListActivity rows with their toggle and delete, and ringing and snoozing on
 * AlarmPlayActivity. Before each test localTimeIs(10) runs and a fresh AlarmDatabase is opened;
 * afterwards the default zone is restored. Tests drive the time picker through TestSupport and run
 * m_LoadAlarmsService so the shadow AlarmManager holds what the app sets, then compare the alarms
 * table read by getAlarm, the AlarmData rows from getAlarms and the scheduled alarms against each
 * other.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.alarms;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.app;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.idle;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.localTimeIs;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.pickTime;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.runLoadAlarmsService;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alarm.db.AlarmDatabase;
import app.alarm.ui.Alarm;
import app.alarm.ui.AlarmRecord;

import com.milerel.digitalclock.analogclock.smartclock.common.AlarmHolder;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.m_LoadAlarmsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Badge ids in repeat-day key order, so DAY_BADGES[day - 1] is the badge for key day, Monday
     * first, matching AlarmDbConstants.DAY_COLUMNS.
     */
    static final int[] DAY_BADGES = {R.id.clock_monday_a, R.id.clock_tuesday_a, R.id.clock_wednesday_a,
            R.id.clock_thursday_a, R.id.clock_friday_a, R.id.clock_saturday_a, R.id.clock_sunday_a};
    AlarmDatabase database;

    @Before
    public void tenInTheMorning() {
        // The expectations below assume the local time is before 10:02: 10:02, 10:30 and 14:45
        // still fall today while 9:00 and 9:15 are past.
        localTimeIs(10);
        database = new AlarmDatabase(app());
    }

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so resetting it keeps later test classes from inheriting
        // whatever zone a test left.
        TimeZone.setDefault(TestSupport.ORIGINAL_ZONE);
    }

    /** Repeat day key of today: 1 is Monday, 7 is Sunday. */
    static int todayKey() {
        // Calendar counts Sunday as 1 and Saturday as 7; adding 5 modulo 7 plus 1 shifts that, so
        // Monday 2 gives 7 % 7 + 1 = 1 and Sunday 1 gives 6 % 7 + 1 = 7.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    static boolean registered(BroadcastReceiver receiver) throws Exception {
        // LocalBroadcastManager has no public query for registration, so its private mReceivers
        // map is read by reflection; the check depends on that androidx field name.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app()))).containsKey(receiver);
    }

    static void assertAt(long time, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // The date check also fails a time that rolled over to tomorrow, not just a wrong hour or
        // minute.
        assertEquals(Calendar.getInstance().get(Calendar.DATE), at.get(Calendar.DATE));
    }

    static Alarm alarmOf(ScheduledAlarm scheduled) {
        // Recovers the Alarm parcelled into the PendingIntent from the shadow's saved Intent,
        // under bundle_extra and alarm_key as m_LoadAlarmsService stores it.
        return shadowOf(scheduled.operation).getSavedIntent().getBundleExtra("bundle_extra").getParcelable("alarm_key");
    }

    static ScheduledAlarm scheduledFor(int id) {
        // Searches every scheduled alarm for the id and returns the first match, or null when that
        // alarm is not set.
        for (ScheduledAlarm scheduled : alarms().getScheduledAlarms()) {
            if (alarmOf(scheduled).getId() == id) {
                return scheduled;
            }
        }
        return null;
    }

    /**
     * Arguments come in hour, minute pairs, so (10, 30, 14, 45) adds 10:30 then 14:45; an odd
     * count reads past the array.
     */
    static AlarmListActivity listWithAlarmsAt(int... hoursAndMinutes) {
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        for (int i = 0; i < hoursAndMinutes.length; i += 2) {
            list.findViewById(R.id.clock_add_alarm).performClick();
            pickTime(list.getSupportFragmentManager(), hoursAndMinutes[i], hoursAndMinutes[i + 1]);
            // Running the service after each pick sets the new alarm, so every pair leaves one
            // scheduled alarm.
            runLoadAlarmsService();
        }
        idle();
        return list;
    }

    static View row(AlarmListActivity list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so only bound
        // positions can be asked for.
        return list.alarmList.findViewHolderForAdapterPosition(position).itemView;
    }

    static int imageOf(View row, int id) {
        // Compares drawables by the resource id the shadow recorded at creation, not by pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingAnAlarmForAnEventStoresItInBothTablesAndSetsIt() {
        clock_SelectAlarmEvent screen = Robolectric.buildActivity(clock_SelectAlarmEvent.class).setup().get();
        screen.findViewById(R.id.clock_img_add_event).performClick();
        Dialog events = ShadowDialog.getLatestDialog();
        // Position 1 of the event list is the one named Meeting.
        tapItem(events.findViewById(R.id.clock_rv_events), 1);
        assertEquals("Meeting", screen.alname);
        assertFalse(events.isShowing());
        // Picking a time saves the alarm and moves on to the alarm list.
        pickTime(screen.getSupportFragmentManager(), 10, 2);
        assertEquals(AlarmListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The first AlarmData row and the alarms row are found by the same id, which is what links
        // the two tables.
        AlarmRecord record = database.getAlarms().get(0);
        Alarm alarm = database.getAlarm(record.id);
        assertEquals("Meeting", record.name);
        assertEquals("Meeting", alarm.label);
        assertEquals("True", record.enabled);
        assertTrue(alarm.isEnabled);
        assertEquals(record.time, alarm.time);
        assertAt(alarm.time, 10, 2);
        // AlarmData keeps the weekday name of the alarm's own date, while the alarms table marks
        // only the todayKey() column.
        assertEquals(android.text.format.DateFormat.format("EEEE", alarm.time).toString(), record.repeatDays);
        for (int day = 1; day <= 7; day++) {
            assertEquals(day == todayKey(), alarm.repeatDays.get(day));
        }

        runLoadAlarmsService();
        // With one alarm stored, the next scheduled alarm must be it, at exactly the stored time.
        assertEquals(alarm.time, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(alarm.getId(), alarmOf(alarms().peekNextScheduledAlarm()).getId());

        // With an alarm stored, "set alarm" opens the alarm list.
        screen = Robolectric.buildActivity(clock_SelectAlarmEvent.class).setup().get();
        screen.findViewById(R.id.clock_set_alarm).performClick();
        assertEquals(AlarmListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A time already past today is set for tomorrow, on the minute, and repeats on that weekday.
        screen.showTimePicker();
        pickTime(screen.getSupportFragmentManager(), 9, 15);
        Alarm early = database.getAlarm(database.getAlarms().get(1).id);
        assertEquals(ReminderTest.at(9, 15, true), early.time);
        runLoadAlarmsService();
        // Two alarms now exist, so the 9:15 one is looked up by id rather than taken as the next.
        assertEquals(early.time, scheduledFor(early.getId()).triggerAtTime);
    }

    @Test
    public void alarmListShowsEachStoredAlarmAndItsAddButtonAddsOne() {
        // Both times are still ahead, so both are set today and two alarms are scheduled.
        AlarmListActivity first = listWithAlarmsAt(10, 30, 14, 45);
        assertEquals(2, first.alarmList.getAdapter().getItemCount());
        assertEquals(2, alarms().getScheduledAlarms().size());

        // A freshly built list must read the stored alarms itself rather than reuse the first
        // instance's state.
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        idle();
        // Rows use 12-hour text with AM or PM, so 14:45 reads 02:45 PM.
        String[] times = {"10:30 AM", "02:45 PM"};
        for (int position = 0; position < 2; position++) {
            View row = row(list, position);
            AlarmRecord record = list.alarms.get(position);
            // Alarms added from the list are named Custom.
            assertEquals("Custom", ((TextView) row.findViewById(R.id.clock_txt_alarmName)).getText().toString());
            assertEquals(times[position], ((TextView) row.findViewById(R.id.clock_txt_alarmTime)).getText().toString());
            assertEquals(R.drawable.toggle_on, imageOf(row, R.id.clock_toggle_onoff));
            for (int day = 1; day <= 7; day++) {
                // Only today's badge is white; every other day uses notselectedtext.
                int expected = list.getColor(day == todayKey() ? R.color.white : R.color.notselectedtext);
                assertEquals(expected, ((TextView) row.findViewById(DAY_BADGES[day - 1])).getCurrentTextColor());
            }
            assertEquals(record.time, database.getAlarm(record.id).time);
            // Every control of the row lies wholly on the screen.
            for (int id : new int[]{DAY_BADGES[6], R.id.clock_toggle_onoff, R.id.clock_img_delete}) {
                View control = row.findViewById(id);
                int[] at = new int[2];
                control.getLocationOnScreen(at);
                // The Sunday badge, last in its row, checks the whole badge row; each control's
                // left and right edges must lie within the display width.
                assertTrue(at[0] >= 0 && at[0] + control.getWidth() <= list.getResources().getDisplayMetrics().widthPixels);
            }
        }
        // Rows keep insertion order, so position 1 is the 14:45 alarm.
        assertAt(list.alarms.get(1).time, 14, 45);
    }

    @Test
    public void toggleTurnsTheAlarmOffAndOnAgain() {
        AlarmListActivity list = listWithAlarmsAt(10, 30);
        AlarmRecord record = list.alarms.get(0);
        long time = database.getAlarm(record.id).time;

        // Switching off rewrites both tables but keeps label, time and repeat day, and the pending
        // alarm is gone without running the service.
        row(list, 0).findViewById(R.id.clock_toggle_onoff).performClick();
        assertEquals(R.drawable.toggle_off, imageOf(row(list, 0), R.id.clock_toggle_onoff));
        assertEquals("False", database.getAlarms().get(0).enabled);
        Alarm off = database.getAlarm(record.id);
        assertFalse(off.isEnabled);
        assertEquals("Custom", off.label);
        assertEquals(time, off.time);
        assertTrue(off.repeatDays.get(todayKey()));
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        row(list, 0).findViewById(R.id.clock_toggle_onoff).performClick();
        assertEquals(R.drawable.toggle_on, imageOf(row(list, 0), R.id.clock_toggle_onoff));
        assertEquals("True", database.getAlarms().get(0).enabled);
        assertTrue(database.getAlarm(record.id).isEnabled);
        // After switching back on, the service pass sets the alarm again at its unchanged time.
        runLoadAlarmsService();
        assertEquals(time, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void deleteAsksFirstThenRemovesBothRowsAndThePendingAlarm() throws Exception {
        AlarmListActivity list = listWithAlarmsAt(10, 30);
        int id = list.alarms.get(0).id;
        // A second list is opened before the delete to check it later shows the change.
        ActivityController<AlarmListActivity> other = Robolectric.buildActivity(AlarmListActivity.class).setup();
        idle();

        row(list, 0).findViewById(R.id.clock_img_delete).performClick();
        // Answering No leaves both rows and the scheduled alarm in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.clock_btn_no).performClick();
        assertEquals(1, database.getAlarms().size());
        assertEquals(id, database.getAlarm(id).getId());
        assertEquals(1, alarms().getScheduledAlarms().size());

        row(list, 0).findViewById(R.id.clock_img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only Yes closes the dialog and removes the rows, the pending alarm and the adapter item.
        dialog.findViewById(R.id.btn_yesclock).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(database.getAlarms().isEmpty());
        assertNull(database.getAlarm(id));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, list.alarmList.getAdapter().getItemCount());
        // Another list open meanwhile shows no row of it when it comes back, and lets go of its
        // receiver when closed.
        other.pause().resume();
        idle();
        assertEquals(0, other.get().alarmList.getChildCount());
        // The receiver stays registered while the activity lives and is gone once it is destroyed.
        assertTrue(registered(other.get().alarmsReceiver));
        other.pause().stop().destroy();
        assertFalse(registered(other.get().alarmsReceiver));

        // An alarm added after the delete keeps one id in both tables; a time past today is
        // tomorrow's.
        list.findViewById(R.id.clock_add_alarm).performClick();
        pickTime(list.getSupportFragmentManager(), 9, 0);
        // The new alarm's AlarmData id must find its alarms row, so ids stay aligned after a row
        // is deleted.
        assertEquals(ReminderTest.at(9, 0, true), database.getAlarm(database.getAlarms().get(0).id).time);
    }

    static ActivityController<AlarmPlayActivity> openPlayScreen(Intent intent) {
        // Registers a 500 ms tone with no preparation delay under the android.resource URI of
        // R.raw.tone, so the shadow MediaPlayer can prepare it when setup runs the screen through
        // create and resume.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.tone),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        return Robolectric.buildActivity(AlarmPlayActivity.class, intent).setup();
    }

    @Test
    public void ringingNotifiesOpensThePlayScreenAndSetsTheAlarmAWeekOn() throws Exception {
        listWithAlarmsAt(10, 2, 10, 3);
        // The second alarm falls due now.
        Alarm due = database.getAlarm(database.getAlarms().get(1).id);
        // Moving the stored time 200 ms ahead makes the second alarm due; the 300 ms sleep lets
        // that moment pass before it fires.
        due.time = System.currentTimeMillis() + 200;
        database.updateAlarm(due);
        m_LoadAlarmsService.start(app());
        runLoadAlarmsService();
        Thread.sleep(300);
        alarms().fireAlarm(scheduledFor(due.getId()));
        idle();

        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(due.getId());
        assertEquals("Custom", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(AlarmPlayActivity.class.getName(), play.getComponent().getClassName());
        // The receiver hands the ringing row to the play screen through AlarmHolder.current.
        assertEquals(due.getId(), AlarmHolder.current.id);
        // Firing sets the same alarm one week on: 7 × 24 × 3600 × 1000 = 604,800,000 ms after its
        // due time.
        assertEquals(due.time + 7 * 24 * 3600 * 1000L, scheduledFor(due.getId()).triggerAtTime);
        // The count stays two, so the week-on entry replaces the fired one instead of adding a
        // third.
        assertEquals(2, alarms().getScheduledAlarms().size());

        String before = android.text.format.DateFormat.format("hh:mm", System.currentTimeMillis()).toString();
        AlarmPlayActivity screen = openPlayScreen(play).get();
        String after = android.text.format.DateFormat.format("hh:mm", System.currentTimeMillis()).toString();
        assertEquals("Hello this is your wake up time..", screen.messageTextView.getText().toString());
        String shown = screen.timeTextView.getText().toString();
        // The shown time is sampled between two clock readings, so it matches one of them even
        // when the minute turns during setup.
        assertTrue(shown.equals(before) || shown.equals(after));
        screen.findViewById(R.id.btn_cancel).performClick();
        assertFalse(screen.mediaPlayer.isPlaying());
        assertTrue(screen.isFinishing());

        // Left with Back, the screen stops its tone and releases the player.
        ActivityController<AlarmPlayActivity> left = openPlayScreen(play);
        left.get().getOnBackPressedDispatcher().onBackPressed();
        left.pause().stop().destroy();
        // State END means release() was called on the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left.get().mediaPlayer).getState());
    }

    @Test
    public void snoozeSetsTheRingingAlarmAgainAfterItsStoredLength() {
        listWithAlarmsAt(10, 2, 10, 3);
        AlarmRecord ringing = database.getAlarms().get(1);
        // Snooze lengths are in seconds, so 300 is five minutes.
        int[] lengths = {300, 600, 900, 1200, 0};
        for (int length : lengths) {
            ringing.snoozeTime = length;
            // Set directly because the play screen reads the ringing row from AlarmHolder.current,
            // not from its intent.
            AlarmHolder.current = ringing;
            AlarmPlayActivity screen = openPlayScreen(new Intent(app(), AlarmPlayActivity.class)).get();
            long before = System.currentTimeMillis();
            screen.findViewById(R.id.btn_snooze).performClick();
            long after = System.currentTimeMillis();
            assertTrue(screen.isFinishing());
            assertFalse(screen.mediaPlayer.isPlaying());
            ScheduledAlarm snoozed = scheduledFor(ringing.id);
            if (length == 0) {
                // A length the screen does not know keeps the alarm's own time.
                assertEquals(ringing.time, snoozed.triggerAtTime);
            } else {
                // The trigger is bounded by clock readings around the click: for 300 s it must
                // fall between before + 300,000 and after + 300,000 ms.
                assertTrue(snoozed.triggerAtTime >= before + length * 1000L && snoozed.triggerAtTime <= after + length * 1000L);
            }
        }
        // Each snooze replaces the ringing alarm's pending entry, so the count stays at the two
        // alarms.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }
}
