package app.alarm.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.alarm.ui.Alarm;

/**
 * Maps an Alarm to and from a row of the alarms table. Day keys 1 to 7 of repeatDays are Monday
 * to Sunday, stored in the columns mon to sun as 1 or 0.
 */
public final class AlarmDbConstants {
    /**
     * Index day - 1 holds the column for repeat day key day, so the order must stay Monday first.
     * Reordering it makes every key read and write another day's column.
     */
    public static final String[] DAY_COLUMNS = {"mon", "tues", "wed", "thurs", "fri", "sat", "sun"};

    public static ContentValues toContentValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("time", alarm.time);
        values.put("label", alarm.label);
        for (int day = 1; day <= 7; day++) {
            values.put(DAY_COLUMNS[day - 1], alarm.repeatDays.get(day) ? 1 : 0);
        }
        values.put("is_enabled", alarm.isEnabled ? 1 : 0);
        return values;
    }

    /**
     * Reads the cursor's current row; a cursor that has not been moved yet is moved to its first
     * row. Returns null when there is no row.
     */
    public static Alarm alarmFromCursor(Cursor cursor) {
        // A cursor already on a row, as in a moveToNext loop, is read where it stands and not
        // moved again, so no row is skipped.
        if (cursor.isBeforeFirst() && !cursor.moveToFirst()) {
            return null;
        }
        Alarm alarm = new Alarm(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                cursor.getString(cursor.getColumnIndexOrThrow("label")));
        for (int day = 1; day <= 7; day++) {
            // Any stored value other than 1 reads as not repeating.
            alarm.repeatDays.put(day, cursor.getInt(cursor.getColumnIndexOrThrow(DAY_COLUMNS[day - 1])) == 1);
        }
        alarm.isEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("is_enabled")) == 1;
        return alarm;
    }
}
