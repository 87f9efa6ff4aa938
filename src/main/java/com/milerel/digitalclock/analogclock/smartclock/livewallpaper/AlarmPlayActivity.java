/*
 * Runs the ringing screen for the alarm held in AlarmHolder.current, which must be set before
 * launch because onCreate reads its name, time and snoozeTime. A looping tone starts at once, with
 * the current time and date shown. Cancel stops the tone. Snooze works out a new trigger time from
 * the stored snooze length and schedules the alarm again through AlarmReceiver.AlarmScheduler.
 * Either button then finishes the activity, and onDestroy releases the player.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milerel.digitalclock.analogclock.smartclock.common.AlarmHolder;
import app.alarm.db.AlarmDatabase;
import app.alarm.ui.Alarm;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

public class AlarmPlayActivity extends AppCompatActivity implements View.OnClickListener {
    public AlarmDatabase alarmDatabase;
    public RelativeLayout cancelButton;
    public TextView dateTextView;
    public MediaPlayer mediaPlayer;
    public TextView messageTextView;
    public RelativeLayout snoozeButton;
    /**
     * Starts as the alarm's stored time and is replaced only when snooze is tapped with a known
     * snooze length.
     */
    public long snoozeAt;
    public int snoozeMinutes;
    public TextView timeTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.clock_alarm_play);
        alarmDatabase = new AlarmDatabase(this);
        snoozeButton = (RelativeLayout) findViewById(R.id.btn_snooze);
        cancelButton = (RelativeLayout) findViewById(R.id.btn_cancel);
        messageTextView = (TextView) findViewById(R.id.clock_txt_alarmMessage);
        timeTextView = (TextView) findViewById(R.id.clock_txt_Time);
        dateTextView = (TextView) findViewById(R.id.clock_txt_dateTime);
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AlarmPlayActivity.this.onClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AlarmPlayActivity.this.onClick(v);
            }
        });
        // The tone loops until a button stops it or the activity is destroyed.
        mediaPlayer = MediaPlayer.create(this, R.raw.tone);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        // "hh" is the 12-hour clock, so the AM/PM marker appears on the date line through "a": at
        // 14:05 the time line reads "02:05" and the date line ends in "PM".
        String formatTime = DateFormat.format("hh:mm", new Date()).toString();
        String formatDay = DateFormat.format("dd MMM, EEEE a", new Date()).toString();
        timeTextView.setText(formatTime);
        dateTextView.setText(formatDay);
        if (AlarmHolder.current.name.equalsIgnoreCase("Custom")) {
            messageTextView.setText("Hello this is your wake up time..");
        } else {
            messageTextView.setText("Hello this is your " + AlarmHolder.current.name + " time, please complete the event..");
        }
        snoozeAt = AlarmHolder.current.time;
        snoozeMinutes = AlarmHolder.current.snoozeTime;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view return without finishing, so only the two buttons close the
        // screen.
        switch (v.getId()) {
            case R.id.btn_cancel:
                mediaPlayer.stop();
                break;
            case R.id.btn_snooze:
                Calendar snoozeCal = Calendar.getInstance();
                long currentTimeInMillis = System.currentTimeMillis();
                // snooze length is stored in seconds
                if (snoozeMinutes == 300) {
                    // This calendar's result is discarded and only snoozeAt is used.
                    snoozeCal.add(Calendar.SECOND, 300);
                    snoozeAt = currentTimeInMillis + 300000;
                    snoozeCal.getTimeInMillis();
                } else if (snoozeMinutes == 600) {
                    snoozeCal.add(Calendar.SECOND, 600);
                    snoozeAt = currentTimeInMillis + 600000;
                    snoozeCal.getTimeInMillis();
                } else if (snoozeMinutes == 900) {
                    snoozeCal.add(Calendar.SECOND, 900);
                    snoozeAt = currentTimeInMillis + 900000;
                    snoozeCal.getTimeInMillis();
                } else if (snoozeMinutes == 1200) {
                    snoozeCal.add(Calendar.SECOND, 1200);
                    snoozeAt = currentTimeInMillis + 1200000;
                    snoozeCal.getTimeInMillis();
                }
                Alarm foundAlarm = alarmDatabase.getAlarm(AlarmHolder.current.id);
                // The alarm's time is set to snoozeAt first, so getNextAlarmTime receives the
                // alarm with the snoozed time and the next line stores its result.
                foundAlarm.time = snoozeAt;
                foundAlarm.time = AlarmReceiver.getNextAlarmTime(foundAlarm).getTimeInMillis();
                Intent intent = new Intent(this, AlarmReceiver.class);
                Bundle extras = new Bundle();
                // The alarm travels as a Parcelable under "alarm_key" inside a Bundle under
                // "bundle_extra", the keys the receiving side must read.
                extras.putParcelable("alarm_key", foundAlarm);
                intent.putExtra("bundle_extra", extras);
                // With FLAG_UPDATE_CURRENT and the alarm id as request code, this replaces any
                // pending intent already created for the same alarm.
                AlarmReceiver.AlarmScheduler.getInstance(this).schedule(foundAlarm, PendingIntent.getBroadcast(this, foundAlarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // The tone is stopped only if it is still playing, and both paths go on to
                // finish().
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    break;
                }
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // However the screen is left, by a button or by Back, the tone stops and its player goes.
        mediaPlayer.release();
        super.onDestroy();
    }
}
