/*
 * Keeps alarms in a SQLite database with two tables: AlarmData, read and written field by field as
 * AlarmRecord objects, and alarms, whose rows are turned into Alarm objects and back through
 * AlarmDbConstants. SQLiteOpenHelper calls onCreate to build both tables when the database file is
 * first opened, and onUpgrade when DB_VERSION is higher than the stored version. The two update
 * methods only change rows that already exist; nothing here inserts a row. Each read opens a
 * cursor and closes it before returning.
 */
package app.alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.alarm.ui.AlarmRecord;

import java.util.ArrayList;

public class AlarmDatabase extends SQLiteOpenHelper {

    public AlarmDatabase(Context context) {
        // DB_NAME and DB_VERSION are static constants, so they can be used in the super call even
        // though they are declared below.
        super(context, DB_NAME, null, DB_VERSION);
    }

    // DB Version
    private static final int DB_VERSION = 1;

    // DB Name
    private static final String DB_NAME = "DB_AlarmData";

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The column names here must match the keys used in updateAlarmData and getAlarms, or
        // those calls fail at run time.
        database.execSQL("CREATE TABLE AlarmData(ALARM_ID INTEGER PRIMARY KEY,ALARM_NAME TEXT,KEY_ALARM_ON_OFF " +
                "TEXT,ALARM_TIME LONG,ALARM_REPEATDAYS TEXT,ALARM_TONE TEXT,ALARM_VIBRATE BOOLEAN," +
                "ALARM_SNOOZETIME INTEGER,ALARM_VOLUME INTEGER,ALARM_PLAYTIME INTEGER )");

        // Each weekday has its own INTEGER NOT NULL column, so a row cannot be inserted without a
        // value for all seven days and is_enabled.
        database.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL, " +
                "label TEXT, mon INTEGER NOT NULL, tues INTEGER NOT NULL, wed INTEGER NOT NULL, " +
                "thurs INTEGER NOT NULL, fri INTEGER NOT NULL, sat INTEGER NOT NULL, sun INTEGER NOT NULL, " +
                "is_enabled INTEGER NOT NULL);");
    }

    /**
     * Updating single alarm
     */
    public int updateAlarmData(AlarmRecord alarm) {
        // db.update returns the number of rows changed, so 0 means no row has this id, and no row
        // is created.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // ALARM_ID is part of the values too, but the WHERE clause matches the same id, so the key
        // is rewritten to its own value.
        values.put("ALARM_ID", alarm.id);
        values.put("ALARM_NAME", alarm.name);
        values.put("KEY_ALARM_ON_OFF", alarm.enabled);
        values.put("ALARM_TIME", alarm.time);
        values.put("ALARM_REPEATDAYS", alarm.repeatDays);
        values.put("ALARM_TONE", alarm.tone);
        values.put("ALARM_VIBRATE", alarm.vibrate);
        values.put("ALARM_SNOOZETIME", alarm.snoozeTime);
        values.put("ALARM_VOLUME", alarm.volume);
        values.put("ALARM_PLAYTIME", alarm.playTime);


        // updating row
        return db.update("AlarmData", values, "ALARM_ID = ?",
                new String[]{String.valueOf(alarm.id)});
    }

    /**
     * Get all alarms from the AlarmData table.
     *
     * @return A list of alarms.
     */
    public ArrayList<AlarmRecord> getAlarms() {
        ArrayList<AlarmRecord> alarmList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM AlarmData";

        SQLiteDatabase db = this.getWritableDatabase();
        // A null argument array is passed because the query has no placeholders.
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // do-while, because moveToFirst has already moved to the first row; an empty table
            // skips the loop, and an empty list is returned.
            do {
                AlarmRecord alarm = new AlarmRecord();
                alarm.id = c.getInt(c.getColumnIndex("ALARM_ID"));
                alarm.name = c.getString(c.getColumnIndex("ALARM_NAME"));
                // The on/off state is stored and read back as text, not as a number.
                alarm.enabled = c.getString(c.getColumnIndex("KEY_ALARM_ON_OFF"));
                alarm.time = c.getLong(c.getColumnIndex("ALARM_TIME"));
                alarm.repeatDays = c.getString(c.getColumnIndex("ALARM_REPEATDAYS"));
                alarm.tone = c.getString(c.getColumnIndex("ALARM_TONE"));
                // ALARM_VIBRATE is read as an int, so a stored true comes back as 1.
                alarm.vibrate = c.getInt(c.getColumnIndex("ALARM_VIBRATE"));
                alarm.snoozeTime = c.getInt(c.getColumnIndex("ALARM_SNOOZETIME"));
                alarm.volume = c.getInt(c.getColumnIndex("ALARM_VOLUME"));
                alarm.playTime = c.getInt(c.getColumnIndex("ALARM_PLAYTIME"));

                // Add to list
                alarmList.add(alarm);
            } while (c.moveToNext());
        }
        c.close();

        return alarmList;
    }

    /**
     * Getting single alarm
     */
    public app.alarm.ui.Alarm getAlarm(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM alarms WHERE _id = " + id, null);
        try {
            return AlarmDbConstants.alarmFromCursor(cursor);
        } finally {
            // Closes the cursor even when building the Alarm throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Update alarm
     */
    public int updateAlarm(app.alarm.ui.Alarm model) {
        SQLiteDatabase db = this.getWritableDatabase();
        // updating row
        return db.update("alarms", AlarmDbConstants.toContentValues(model),
                "_id=?", new String[]{Long.toString(model.alarmId)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older tables if existed
        db.execSQL("DROP TABLE IF EXISTS " + "AlarmData");
        // Both tables are dropped on any version change, so every stored alarm is lost before
        // onCreate builds empty tables again.
        db.execSQL("DROP TABLE IF EXISTS alarms");
        // create new tables
        onCreate(db);
    }
}
