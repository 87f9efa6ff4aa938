/*
 * Checks rules in app code away from the screens: the next alarm time for repeat days, Alarm's
 * parcel and database round trips, the database upgrade, grid spacing offsets, and where ClockFace
 * draws its hands. Native graphics mode is on, so decoded bitmaps and drawn pixels hold real
 * values that can be compared. Times come from a default zone shifted by localTimeIs and restored
 * after each test.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.app;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.idle;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.localTimeIs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.db.AlarmDatabase;
import app.alarm.db.AlarmDbConstants;
import app.alarm.ui.Alarm;
import app.alarm.ui.GridSpacingItemDecoration;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver.AlarmReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import shared.clock.analog.render.face.view.drawable.ClockFace;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    static final long HOUR = 3600 * 1000L;
    static final long DAY = 24 * HOUR;

    @After
    public void restoreZone() {
        TimeZone.setDefault(TestSupport.ORIGINAL_ZONE);
    }

    /** Repeat day key of a time: 1 is Monday, 7 is Sunday. */
    static int dayKey(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar counts Sunday as 1 and Saturday as 7, so (1 + 5) % 7 + 1 gives 7 for Sunday and
        // (2 + 5) % 7 + 1 gives 1 for Monday.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /**
     * The alarm's next trigger from AlarmReceiver.getNextAlarmTime, in milliseconds.
     */
    static long next(Alarm alarm) {
        return AlarmReceiver.getNextAlarmTime(alarm).getTimeInMillis();
    }

    @Test
    public void nextAlarmTimeIsTheFirstRepeatDayStillAhead() {
        // At noon, now plus or minus one hour stays on today's date, so dayKey(now) also names the
        // day of soon and of now - HOUR.
        localTimeIs(12);
        long now = System.currentTimeMillis();
        long soon = now + HOUR;
        // A time still ahead on one of its repeat days comes back unchanged.
        assertEquals(soon, next(new Alarm(1, soon, "a", dayKey(soon))));
        // a time already past on its repeat day: the same day next week
        assertEquals(now - HOUR + 7 * DAY, next(new Alarm(1, now - HOUR, "a", dayKey(now))));
        // a day that is not a repeat day: on to the next one that is
        assertEquals(soon + 2 * DAY, next(new Alarm(1, soon, "a", dayKey(soon + 2 * DAY), dayKey(soon + 5 * DAY))));
        // no repeat day at all: a week on
        assertEquals(soon + 7 * DAY, next(new Alarm(1, soon, "a")));
    }

    @Test
    public void alarmComesBackWholeFromAParcel() {
        // The arguments after the label are repeat day keys, here 2 and 6.
        Alarm alarm = new Alarm(42, 123456789L, "Gym", 2, 6);
        alarm.isEnabled = true;
        Parcel parcel = Parcel.obtain();
        alarm.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the data just written rather than at its end.
        parcel.setDataPosition(0);
        Alarm back = Alarm.CREATOR.createFromParcel(parcel);
        assertEquals(42, back.alarmId);
        assertEquals(123456789L, back.time);
        assertEquals("Gym", back.label);
        assertTrue(back.isEnabled);
        assertEquals(alarm.repeatDays.toString(), back.repeatDays.toString());
        assertEquals(alarm.hashCode(), back.hashCode());
        // Two alarms with a null label must hash without throwing and to the same value.
        assertEquals(new Alarm(7, 5L, null).hashCode(), new Alarm(7, 5L, null).hashCode());
    }

    @Test
    public void alarmRowsKeepWeekdaysInTheirColumnsAndComeBackByTheirOwnId() {
        Alarm mondayAndSaturday = new Alarm(-1, 1000L, "Gym", 1, 6);
        mondayAndSaturday.isEnabled = true;
        // Monday is key 1 and Saturday key 6, so columns 0 and 5 of DAY_COLUMNS hold 1 and the
        // rest hold 0.
        ContentValues row = AlarmDbConstants.toContentValues(mondayAndSaturday);
        int[] columns = new int[7];
        for (int day = 0; day < 7; day++) {
            columns[day] = row.getAsInteger(AlarmDbConstants.DAY_COLUMNS[day]);
        }
        assertArrayEquals(new int[]{1, 0, 0, 0, 0, 1, 0}, columns);
        assertEquals(1, (int) row.getAsInteger("is_enabled"));

        AlarmDatabase database = new AlarmDatabase(app());
        // Both rows go in with alarm id -1; the database assigns the row ids, and each alarm read
        // back must carry its assigned id.
        long first = database.getWritableDatabase().insert("alarms", null, AlarmDbConstants.toContentValues(new Alarm(-1, 5L, "First", 3)));
        long second = database.getWritableDatabase().insert("alarms", null, row);
        Alarm back = database.getAlarm((int) second);
        assertEquals(second, back.alarmId);
        assertEquals("Gym", back.label);
        assertEquals(1000L, back.time);
        assertTrue(back.isEnabled);
        assertEquals(mondayAndSaturday.repeatDays.toString(), back.repeatDays.toString());
        assertEquals("First", database.getAlarm((int) first).label);
        // An id with no row gives null.
        assertNull(database.getAlarm((int) second + 1));

        // A raised version makes both tables again, empty.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        // The row inserted before the upgrade is gone.
        assertNull(database.getAlarm((int) first));
        assertTrue(database.getAlarms().isEmpty());
    }

    @Test
    public void gridSpacingSharesEachGapBetweenThreeColumns() {
        // The analog screen is opened only for its laid-out clockList, whose item views and list
        // getItemOffsets needs.
        AnalogClockActivity screen = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        idle();
        // With 3 columns and 30 px spacing, the expected offsets split each 30 px gap between
        // neighbours: column 0's right 20 plus column 1's left 10, and column 1's right 10 plus
        // column 2's left 20. The outer edges get 0.
        GridSpacingItemDecoration spacing = new GridSpacingItemDecoration(3, 30, false);
        int[][] leftRightTop = {{0, 20, 0}, {10, 10, 0}, {20, 0, 0}, {0, 20, 30}, {20, 0, 30}};
        // Positions 0 to 2 form the first row, with top 0; 3 and 5 are the first and last columns
        // of the second row, with top 30.
        int[] positions = {0, 1, 2, 3, 5};
        for (int i = 0; i < positions.length; i++) {
            Rect offsets = new Rect();
            spacing.getItemOffsets(offsets, screen.clockList.findViewHolderForAdapterPosition(positions[i]).itemView,
                    screen.clockList, new RecyclerView.State());
            assertArrayEquals(leftRightTop[i], new int[]{offsets.left, offsets.right, offsets.top});
        }
    }

    /**
     * Pixel at radius px from the centre along an angle measured clockwise from 12 o'clock; y is
     * subtracted because screen y grows downward. Example: 90 degrees at radius 25 reads (centreX
     * + 25, centreY), on the 3 o'clock side.
     */
    static int pixelAt(Bitmap frame, int centreX, int centreY, double degrees, int radius) {
        double radians = Math.toRadians(degrees);
        return frame.getPixel((int) Math.round(centreX + radius * Math.sin(radians)), (int) Math.round(centreY - radius * Math.cos(radians)));
    }

    @Test
    public void clockFacePointsTheHandsAtTheLocalTime() {
        // At 7:00 and a few seconds the hour hand points near 210 degrees and the minute hand near
        // 0, well apart.
        localTimeIs(7);
        Bitmap hour = BitmapFactory.decodeResource(app().getResources(), R.drawable.h1);
        Bitmap minute = BitmapFactory.decodeResource(app().getResources(), R.drawable.m1);
        // The hands are static fields of ClockFace and are set here before the face draws.
        ClockFace.hourHand = hour;
        ClockFace.minuteHand = minute;
        ClockFace face = new ClockFace(app());
        face.configure(160, 240, new Date(), new Paint(), null, false, Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        Calendar now = Calendar.getInstance();
        face.draw(new Canvas(frame));

        // The dial's centre: (canvas width / 2, 25 + canvas height / 2 - canvas height / 20).
        int centreX = 160;
        // For a 320 x 480 canvas: 25 + 480 / 2 - 480 / 20 = 25 + 240 - 24 = 241.
        int centreY = 25 + 240 - 24;
        double minuteAngle = (now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60.0) * 6;
        // Calendar.HOUR runs from 0 to 11 at 30 degrees each, plus half a degree per minute; at
        // 7:00 that gives 210 degrees.
        double hourAngle = (now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60.0) * 30;
        // A point 25 px out along the hour hand must carry the hour bitmap's pixel at (80, 60).
        assertEquals(hour.getPixel(80, 60), pixelAt(frame, centreX, centreY, hourAngle, 25));
        assertEquals(minute.getPixel(80, 30), pixelAt(frame, centreX, centreY, minuteAngle, 55));
        // The opposite direction at the same radius must be fully transparent, so the hour hand
        // was not drawn reversed.
        assertEquals(0, pixelAt(frame, centreX, centreY, hourAngle + 180, 25));
    }
}
