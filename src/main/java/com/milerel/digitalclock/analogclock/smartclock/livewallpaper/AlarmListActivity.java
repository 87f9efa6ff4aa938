/*
 * Runs the alarm list screen: it shows the saved alarms and, when a time is picked, stores a new
 * one-shot alarm for that time. onTimeSet works out the next time the picked hour and minute
 * occur. It writes the alarm to the "alarms" table and a matching row to "AlarmData", reads the
 * alarm back to update it, then reloads the list. onCreate loads the alarms and, only when some
 * exist, registers alarmsReceiver and starts m_LoadAlarmsService. onResume reloads the list on
 * every return, and onDestroy unregisters the receiver.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.e.b.b.a.f;
import c.e.b.b.a.h;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import com.milerel.digitalclock.analogclock.smartclock.common.AddAlarmClickListener;
import app.clock.adapter.AlarmListAdapter;
import app.alarm.db.AlarmDbConstants;
import app.alarm.db.AlarmDatabase;
import app.alarm.ui.Alarm;
import app.alarm.ui.AlarmRecord;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver.LoadAlarmsReceiver;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.m_LoadAlarmsService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmListActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, LoadAlarmsReceiver.AlarmListCallback {
    public RecyclerView alarmList;
    public AlarmDatabase alarmDatabase;
    public ArrayList<AlarmRecord> alarms = new ArrayList<>();
    public LoadAlarmsReceiver alarmsReceiver;
    /**
     * The last picker result; onTimeSet sets hour, minute, timeText and dayName on each call
     * before it builds the alarm.
     */
    public int hour;
    public int minute;
    public String dayName;
    /**
     * Label for every alarm created here; AlarmPlayActivity shows its generic wake-up message when
     * the label is "Custom".
     */
    public String alarmName = "Custom";
    public String timeText = "";
    public ImageView addAlarmButton;

    public AlarmListActivity() {
        this.dayName = "";
    }


    @Override
    public void onTimeSet(TimePickerDialog timePicker, int hrs, int mins, int days_of_week) {
        this.hour = hrs;
        this.minute = mins;
        // The hour, minute and third picker argument are joined with spaces, so 7, 30 and 0 give
        // "7 30 0".
        this.timeText = hrs + " " + mins + " " + days_of_week;
        Date alarmTime = null;
        try {
            alarmTime = new SimpleDateFormat("HH mm ss").parse(this.timeText);
            alarmTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The repeat day is the weekday name of the alarm's date, in English as the checks below
        // are, not from the picker's day argument.
        dayName = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        // Worked case: picking 07:30 at 09:00 on a Tuesday gives today 07:30:00.000, which is not
        // after now, so a day is added and dayName becomes "Wednesday"; picking 10:00 instead
        // keeps today and "Tuesday".
        Calendar calendar = Calendar.getInstance();
        // A time already past today is set for tomorrow, on the minute.
        calendar.set(Calendar.MINUTE, this.minute);
        calendar.set(Calendar.HOUR_OF_DAY, this.hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
            dayName = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
        }
        String name = this.alarmName;
        // The label, trigger time and weekday name are captured here for the AlarmData row written
        // after the first insert.
        long timeInMillis = calendar.getTimeInMillis();
        String day = this.dayName;
        Alarm alarm = new Alarm(-1L);
        alarm.time = calendar.getTimeInMillis();
        alarm.label = this.alarmName;
        alarm.isEnabled = true;
        // Each weekday slot 1 (Monday) to 7 (Sunday) gets exactly one entry, so only the alarm
        // day's slot is true.
        if (this.dayName.equalsIgnoreCase("Monday")) {
            alarm.repeatDays.append(1, true);
        } else {
            alarm.repeatDays.append(1, false);
        }
        if (this.dayName.equalsIgnoreCase("Tuesday")) {
            alarm.repeatDays.append(2, true);
        } else {
            alarm.repeatDays.append(2, false);
        }
        if (this.dayName.equalsIgnoreCase("Wednesday")) {
            alarm.repeatDays.append(3, true);
        } else {
            alarm.repeatDays.append(3, false);
        }
        if (this.dayName.equalsIgnoreCase("Thursday")) {
            alarm.repeatDays.append(4, true);
        } else {
            alarm.repeatDays.append(4, false);
        }
        if (this.dayName.equalsIgnoreCase("Friday")) {
            alarm.repeatDays.append(5, true);
        } else {
            alarm.repeatDays.append(5, false);
        }
        if (this.dayName.equalsIgnoreCase("Saturday")) {
            alarm.repeatDays.append(6, true);
        } else {
            alarm.repeatDays.append(6, false);
        }
        if (this.dayName.equalsIgnoreCase("Sunday")) {
            alarm.repeatDays.append(7, true);
        } else {
            alarm.repeatDays.append(7, false);
        }
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
        // is used as ALARM_ID below.
        long alarmId = this.alarmDatabase.getWritableDatabase().insert("alarms", null, AlarmDbConstants.toContentValues(alarm));
        m_LoadAlarmsService.start(this);
        SQLiteDatabase sqLiteDatabase = this.alarmDatabase.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Both tables keep the alarm under the same id.
        cv.put("ALARM_ID", alarmId);
        // Fixed defaults for the new row: ALARM_SNOOZETIME 300 is the five-minute case in
        // AlarmPlayActivity, and ALARM_REPEATDAYS holds the weekday name as text rather than
        // per-day flags.
        cv.put("ALARM_NAME", name);
        cv.put("KEY_ALARM_ON_OFF", "True");
        cv.put("ALARM_TIME", timeInMillis);
        cv.put("ALARM_REPEATDAYS", day);
        cv.put("ALARM_TONE", "");
        cv.put("ALARM_VIBRATE", 1);
        cv.put("ALARM_SNOOZETIME", 300);
        cv.put("ALARM_VOLUME", 10);
        cv.put("ALARM_PLAYTIME", 40);
        sqLiteDatabase.insert("AlarmData", null, cv);
        sqLiteDatabase.close();
        // Reads back the alarm just inserted and writes the new time, name and weekday entries
        // onto it.
        Alarm findAlarm = this.alarmDatabase.getAlarm((int) alarmId);
        findAlarm.time = calendar.getTimeInMillis();
        findAlarm.label = alarm.label;
        // The same seven checks run again, appending each weekday slot on the alarm that was read
        // back, with the true entry in the same slot as before.
        if (this.dayName.equalsIgnoreCase("Monday")) {
            findAlarm.repeatDays.append(1, true);
        } else {
            findAlarm.repeatDays.append(1, false);
        }
        if (this.dayName.equalsIgnoreCase("Tuesday")) {
            findAlarm.repeatDays.append(2, true);
        } else {
            findAlarm.repeatDays.append(2, false);
        }
        if (this.dayName.equalsIgnoreCase("Wednesday")) {
            findAlarm.repeatDays.append(3, true);
        } else {
            findAlarm.repeatDays.append(3, false);
        }
        if (this.dayName.equalsIgnoreCase("Thursday")) {
            findAlarm.repeatDays.append(4, true);
        } else {
            findAlarm.repeatDays.append(4, false);
        }
        if (this.dayName.equalsIgnoreCase("Friday")) {
            findAlarm.repeatDays.append(5, true);
        } else {
            findAlarm.repeatDays.append(5, false);
        }
        if (this.dayName.equalsIgnoreCase("Saturday")) {
            findAlarm.repeatDays.append(6, true);
        } else {
            findAlarm.repeatDays.append(6, false);
        }
        if (this.dayName.equalsIgnoreCase("Sunday")) {
            findAlarm.repeatDays.append(7, true);
        } else {
            findAlarm.repeatDays.append(7, false);
        }
        // Saves the read-back alarm, with the time, label and weekday entries set above, under its
        // row id.
        this.alarmDatabase.updateAlarm(findAlarm);
        // clear() empties the list object the current adapter holds before the field points at a
        // freshly loaded list; after a successful insert that list has at least one row, so a new
        // adapter is set.
        this.alarms.clear();
        this.alarms = this.alarmDatabase.getAlarms();
        if (this.alarms.size() > 0) {
            this.alarmList.setAdapter(new AlarmListAdapter(this, this.alarms));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_alarm_list);
        this.alarmsReceiver = new LoadAlarmsReceiver(this);
        this.alarmDatabase = new AlarmDatabase(this);
        this.alarmList = (RecyclerView) findViewById(R.id.clock_alarm_list);
        this.alarmList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.addAlarmButton = (ImageView) findViewById(R.id.clock_add_alarm);
        // With no saved alarms the list gets no adapter, the receiver is not registered and the
        // load service is not started.
        this.alarms = this.alarmDatabase.getAlarms();
        if (this.alarms.size() > 0) {
            this.alarmList.setAdapter(new AlarmListAdapter(this, this.alarms));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.alarmsReceiver, new IntentFilter(m_LoadAlarmsService.ACTION_LOAD_ALARMS));
            m_LoadAlarmsService.start(this);
        }
        this.addAlarmButton.setOnClickListener(new AddAlarmClickListener(this));
        RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.banner_container);
        // The view is given a size and the unit id from R.string.banner_ad, loaded, then made the
        // only child of banner_container; removeAllViews first clears any earlier child.
        h adView = new h(this);
        adView.setAdSize(f.g);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad));
        adView.a(new c.e.b.b.a.e(new c.e.b.b.a.e.a_2()));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // If the reload throws, the catch drops the exception so resuming goes on, and the
            // list keeps its previous adapter.
            this.alarms.clear();
            this.alarms = this.alarmDatabase.getAlarms();
            // An empty list gets its adapter too, so no row of an alarm deleted elsewhere stays.
            this.alarmList.setAdapter(new AlarmListAdapter(this, this.alarms));
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onDestroy() {
        // onCreate registers the receiver only when alarms exist; unregistering one that was
        // never registered does nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.alarmsReceiver);
        super.onDestroy();
    }
}
