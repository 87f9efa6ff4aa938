/*
 * Creates alarms from a time picker and offers a dialog listing named events. onCreate opens
 * AlarmDatabase, loads the saved alarms and starts an ad request. The set-alarm button opens the
 * picker only when no alarms were stored; otherwise it goes to AlarmListActivity. onTimeSet turns
 * the picked hour and minute into the next matching moment and inserts it into the alarms table.
 * It then starts m_LoadAlarmsService, writes an AlarmData row under the same id, reads the alarm
 * back, updates it and opens the alarm list. A picked event goes to EventSelectListener together
 * with the dialog.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.clock.adapter.EventAdapter;
import app.alarm.ui.AlarmRecord;
import app.alarm.ui.Alarm;
import app.alarm.ui.RecyclerTouchListener;
import app.alarm.db.AlarmDatabase;
import app.alarm.db.AlarmDbConstants;
import app.settings.SettingsStore;
import com.milerel.digitalclock.analogclock.smartclock.common.NativeAdListener;
import c.e.b.b.a.d_2;
import c.e.b.b.e.a.f50;
import c.e.b.b.e.a.gt;
import c.e.b.b.e.a.ht;
import c.e.b.b.e.a.m80;
import c.e.b.b.e.a.mr;
import c.e.b.b.e.a.nq;
import c.e.b.b.e.a.rt;
import c.e.b.b.e.a.st;
import c.e.b.b.e.a.tq;
import c.e.b.b.e.a.up;
import c.e.b.b.e.a.vq;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.m_LoadAlarmsService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user set an alarm from a time picker or choose an event from a list; it receives the
 * picked time through the onTimeSet callback.
 */
public class clock_SelectAlarmEvent extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Set in onCreate and used by every write in onTimeSet.
     */
    public AlarmDatabase db;
    /**
     * Filled from R.array.EventArray each time the event dialog opens, so its length follows that
     * resource.
     */
    public String[] events;
    /**
     * Last picked hour, 0 to 23; m is the last picked minute, 0 to 59.
     */
    public int h;
    public int m;
    /**
     * Label given to every alarm made in onTimeSet; nothing in this class changes it from
     * "Custom".
     */
    public String alname = "Custom";
    /**
     * Read once in onCreate, and onTimeSet does not add to it, so the set-alarm button keeps its
     * choice until onCreate runs again.
     */
    public ArrayList<AlarmRecord> alarms = new ArrayList<AlarmRecord>();
    /**
     * English weekday name, such as "Friday", of the day the alarm first rings; it feeds both the
     * repeat flags and ALARM_REPEATDAYS.
     */
    public String repeatDay = "";

    /**
     * Picked time as hour, minute and second joined by single spaces; 7:05:00 gives "7 5 0".
     */
    public String timeSet = "";

    /**
     * Called only when no alarms were stored; the chosen time comes back to onTimeSet on this
     * activity.
     */
    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time; false selects 12 hour mode.
        TimePickerDialog prev = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        // The picker fragment is shown under the tag "TimepickerDialog".
        prev.show(getSupportFragmentManager(), "TimepickerDialog");
    }

    /**
     * Seconds are kept only in timeSet; the alarm itself is set on a whole minute.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        this.h = hourOfDay;
        this.m = minute;
        this.timeSet = hourOfDay + " " + minute + " " + second;
        try {
            new SimpleDateFormat("HH mm ss").parse(this.timeSet).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The weekday name is English in every locale, as the equalsIgnoreCase checks below are.
        this.repeatDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        Calendar calendar = Calendar.getInstance();
        // The picked hour and minute, on the minute; a time already past today is set for
        // tomorrow and repeats on tomorrow's weekday.
        calendar.set(Calendar.MINUTE, this.m);
        calendar.set(Calendar.HOUR_OF_DAY, this.h);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 22:30, picking 07:00 gives today's 07:00, which has passed, so one day is
        // added and repeatDay becomes tomorrow's name; picking 23:00 keeps today. A time equal to
        // now also moves to tomorrow because of <=.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
            this.repeatDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
        }

        String alarmName = this.alname;
        long alarmTime = calendar.getTimeInMillis();

        String repeatDays = this.repeatDay;
        // Built with id -1L; the id used afterwards is the row id that insert returns.
        Alarm modelAlarm = new Alarm(-1L);
        modelAlarm.time = calendar.getTimeInMillis();
        modelAlarm.label = this.alname;
        modelAlarm.isEnabled = true;
        // Keys 1 to 7 run from Monday to Sunday, and only the alarm's weekday is set to true.
        if (this.repeatDay.equalsIgnoreCase("Monday")) {
            // Exactly one of the seven keys is true, for example key 5 alone when repeatDay is
            // "Friday".
            modelAlarm.repeatDays.append(1, true);
        } else {
            modelAlarm.repeatDays.append(1, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Tuesday")) {
            modelAlarm.repeatDays.append(2, true);
        } else {
            modelAlarm.repeatDays.append(2, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Wednesday")) {
            modelAlarm.repeatDays.append(3, true);
        } else {
            modelAlarm.repeatDays.append(3, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Thursday")) {
            modelAlarm.repeatDays.append(4, true);
        } else {
            modelAlarm.repeatDays.append(4, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Friday")) {
            modelAlarm.repeatDays.append(5, true);
        } else {
            modelAlarm.repeatDays.append(5, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Saturday")) {
            modelAlarm.repeatDays.append(6, true);
        } else {
            modelAlarm.repeatDays.append(6, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Sunday")) {
            modelAlarm.repeatDays.append(7, true);
        } else {
            modelAlarm.repeatDays.append(7, false);
        }
        // insert returns the new row id, or -1 if the insert fails; that value becomes ALARM_ID
        // and the key used to read the alarm back.
        long alarmId = this.db.getWritableDatabase().insert("alarms", null, AlarmDbConstants.toContentValues(modelAlarm));
        // Started right after the first insert, before the AlarmData row and the update below are
        // written.
        m_LoadAlarmsService.start(this);
        SQLiteDatabase writableDatabase = this.db.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Both tables keep the alarm under the same id.
        contentValues.put("ALARM_ID", alarmId);
        contentValues.put("ALARM_NAME", alarmName);
        contentValues.put("KEY_ALARM_ON_OFF", "True");
        contentValues.put("ALARM_TIME", alarmTime);
        // Stored here as the weekday name, for example "Saturday", while the alarms table holds
        // the 1 to 7 flags.
        contentValues.put("ALARM_REPEATDAYS", repeatDays);
        // Every alarm made here gets the same tone, vibrate, snooze, volume and play-time values;
        // only id, name, time and weekday differ.
        contentValues.put("ALARM_TONE", "");
        contentValues.put("ALARM_VIBRATE", 1);
        contentValues.put("ALARM_SNOOZETIME", 300);
        contentValues.put("ALARM_VOLUME", 10);
        contentValues.put("ALARM_PLAYTIME", 40);
        writableDatabase.insert("AlarmData", null, contentValues);
        // This handle is closed before getAlarm reads from db again below.
        writableDatabase.close();
        // Reads back the alarm just inserted, changes it to the picked time, name and weekday, then
        // saves it.
        final Alarm newaltar = this.db.getAlarm((int) alarmId);
        newaltar.time = calendar.getTimeInMillis();
        newaltar.label = this.alname;
        // The flags are appended again with the same values already given to modelAlarm.
        if (this.repeatDay.equalsIgnoreCase("Monday")) {
            newaltar.repeatDays.append(1, true);
        } else {
            newaltar.repeatDays.append(1, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Tuesday")) {
            newaltar.repeatDays.append(2, true);
        } else {
            newaltar.repeatDays.append(2, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Wednesday")) {
            newaltar.repeatDays.append(3, true);
        } else {
            newaltar.repeatDays.append(3, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Thursday")) {
            newaltar.repeatDays.append(4, true);
        } else {
            newaltar.repeatDays.append(4, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Friday")) {
            newaltar.repeatDays.append(5, true);
        } else {
            newaltar.repeatDays.append(5, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Saturday")) {
            newaltar.repeatDays.append(6, true);
        } else {
            newaltar.repeatDays.append(6, false);
        }
        if (this.repeatDay.equalsIgnoreCase("Sunday")) {
            newaltar.repeatDays.append(7, true);
        } else {
            newaltar.repeatDays.append(7, false);
        }
        // Saved before the alarm list opens, so AlarmListActivity starts after the final values
        // are written.
        db.updateAlarm(newaltar);
        startActivity(new Intent(clock_SelectAlarmEvent.this, AlarmListActivity.class));
        // 0, 0 turns off the enter and exit transition animations.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onClick(View v) {
        // The default case returns early, so the call at the end of this method runs only after a
        // handled click.
        switch (v.getId()) {
            case R.id.clock_img_add_event:
                final Dialog dialog = new Dialog(clock_SelectAlarmEvent.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background and full-screen size let the dialog layout's own
                // background show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setContentView(R.layout.clock_dialog_event_list);
                RecyclerView dialogRecyclerView = (RecyclerView) dialog.findViewById(R.id.clock_rv_events);
                dialogRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                this.events = new String[11];
                this.events = getResources().getStringArray(R.array.EventArray);
                // Taps on an event go to EventSelectListener, which is also given the dialog.
                dialogRecyclerView.setAdapter(new EventAdapter(clock_SelectAlarmEvent.this, this.events));
                // register the item touch listener on the event list
                RecyclerTouchListener itemClickListener = new RecyclerTouchListener(clock_SelectAlarmEvent.this, dialogRecyclerView, new EventSelectListener(clock_SelectAlarmEvent.this, dialog));
                dialogRecyclerView.addOnItemTouchListener(itemClickListener);
                dialog.show();
                break;
            case R.id.clock_set_alarm:
                // The size comes from the list loaded in onCreate; with any stored alarm the
                // button opens the list screen and not the picker.
                if (this.alarms.size() == 0) {
                    showTimePicker();
                } else {
                    startActivity(new Intent(clock_SelectAlarmEvent.this, AlarmListActivity.class));
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                return;
        }
        // Runs after both handled cases, once the dialog is shown or the picker or list is opened.
        b.v.a_2.d(clock_SelectAlarmEvent.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectalarm_event);
        // Set up with this context before the database and the ad request.
        SettingsStore.init(this);
        // db has to exist before any picker callback, since onTimeSet writes through it.
        this.db = new AlarmDatabase(this);
        this.alarms = this.db.getAlarms();
        findViewById(R.id.clock_set_alarm).setOnClickListener(clock_SelectAlarmEvent.this);
        findViewById(R.id.clock_img_add_event).setOnClickListener(clock_SelectAlarmEvent.this);
        String adUnitId = getResources().getString(R.string.appnativebanner);
        c.e.b.b.b.i.j.d(this, "context cannot be null");
        tq adClient = vq.a.c;
        f50 adapterCreator = new f50();
        mr loaderBuilder = (mr) new nq(adClient, this, adUnitId, adapterCreator).d(this, false);
        NativeAdListener adListener = new NativeAdListener(clock_SelectAlarmEvent.this);
        try {
            // A failed listener registration is only logged, and the loader is still built.
            loaderBuilder.S3(new m80(adListener));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.d3("Failed to add google native ad listener", e);
        }
        d_2 adLoader;
        try {
            // On failure a fallback d_2 wraps an rt around a new st, so adLoader is set on both
            // paths.
            adLoader = new d_2(this, loaderBuilder.b(), up.a);
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to build AdLoader.", e);
            st stub = new st();
            adLoader = new d_2(this, new rt(stub), up.a);
        }
        gt requestBuilder = new gt();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        ht adRequest = new ht(requestBuilder);
        try {
            // A failed load is only logged; alarms can still be set without an ad.
            adLoader.c_4.Z(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to load ad.", e);
        }
    }
}
