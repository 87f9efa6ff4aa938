/*
 * Handles each morning alarm. Unless the REMOVE_ADS setting is true, it posts a reminder
 * notification that opens clock_HomeActivity. It then re-arms the same alarm one calendar day
 * after the trigger time it was delivered with. The first alarm of the chain comes from
 * MorningNotifyService or ReBootReceiver, and all of them use request code 1234, so each new
 * arming replaces the previous one. onReceive stores the static context and appName before
 * showNotification reads them, so showNotification must not run before onReceive has.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.settings.SettingsStore;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class MorningReceiver extends BroadcastReceiver {
    /**
     * appName is read by showNotification as the title; message is passed to it as the text.
     */
    public String message = "", appName = "";
    public Bitmap logoBitmap;
    public String channelId;
    /**
     * Static, so it holds the context most recently stored by onReceive, and that is what
     * showNotification reads; it is null before the first delivery.
     */
    public static Context context;
    public long triggerTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Morning Receiver:", "Morning Receiver called!");

        MorningReceiver.context = context;

        appName = context.getResources().getString(R.string.app_name);
        message = "Click here to set analog clock as live wallpaper.";

        // An exception in this block is only logged, so the re-arming below still runs and the
        // daily chain continues even when the notification fails.
        try {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);

            SettingsStore.init(MorningReceiver.context);
            // A missing key reads as false, so reminders show by default; true suppresses only the
            // notification, not the next alarm.
            boolean isRemoveAds = SettingsStore.getInstance().getBoolean("REMOVE_ADS", false);

            if (!isRemoveAds) {
                showNotification(message, logoBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "Exception in Notification!");
        }

        // Without the extra the current time is used, so the next alarm lands one day from now;
        // for example, a delivery at 09:34 re-arms for 09:34 the next day.
        long triggerTimeMain = intent.getLongExtra("morning_trigger_time", System.currentTimeMillis());
        triggerTime = triggerTimeMain;

        // Both formatted times are used only for logging.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(triggerTimeMain);
        String morningReminderTime = simpleDateFormat.format(calendar.getTime());
        Log.e("Morning Trigger Time 1:", morningReminderTime+"");


        // The next alarm is the previous trigger one calendar day on. For example, 09:30 on day 1
        // becomes 09:30 on day 2, across a DST change too, and the chain does not drift when
        // delivery is late.
        calendar.add(Calendar.DATE, 1);
        triggerTime = calendar.getTimeInMillis();

        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(triggerTime);
        morningReminderTime = simpleDateFormat.format(calendar.getTime());
        Log.e("Morning Trigger Time 2:", morningReminderTime+"");

        Calendar calendar1 = Calendar.getInstance();


        int evenHour = 9;
        int eveMinute = 30;

        calendar1.set(Calendar.HOUR_OF_DAY, evenHour);
        calendar1.set(Calendar.MINUTE, eveMinute);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        if (Calendar.getInstance().after(calendar1)) {
            calendar1.add(Calendar.DATE, 1);
        }

        Intent intent1 = new Intent(context, MorningReceiver.class);
        // The new time travels in the extra, so the next delivery adds its day to it.
        intent1.putExtra("morning_trigger_time", triggerTime);
        // Same request code and target as the earlier arming, so FLAG_UPDATE_CURRENT updates the
        // existing PendingIntent and the alarm set below replaces its previous one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        Log.e("Morning Alarm:", "Morning alarm start from receiver...");
    }

    /**
     * Builds and posts one reminder. It uses appName as the title, message as both the collapsed
     * and the expanded text, resource as the large icon and the default notification sound. A tap
     * opens clock_HomeActivity and dismisses the notification.
     */
    public final void showNotification(String message, Bitmap resource) {
        // Same channel id and name as RestartReceiver.startForeground and EveningReceiver, so all
        // their notifications share one channel.
        channelId = "FCM Channel";
        String CHANNEL_NAME = "Product";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "FCM Channel");

        int notificationId = 0;

        // Channels exist from API 26; creating one whose id already exists does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, CHANNEL_NAME, importance);
            notificationChannel.setDescription("Notifications regarding our app");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId(channelId);
        }

        Intent intent = new Intent(context, clock_HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing clock_HomeActivity in
        // the task instead of stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int logo = 0;

        // From API 21 the small icon is eu_consent_ic_stat_notify; earlier versions use the logo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            logo = R.drawable.eu_consent_ic_stat_notify;
        }else {
            logo = R.drawable.logo;
        }

        builder.setLargeIcon(resource);
        builder.setSmallIcon(logo);
        builder.setContentTitle(appName);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is 0 plus a random value from 0 to 999, so successive reminders usually stack,
        // and a repeated draw replaces the older one. It never equals 1000, the foreground
        // notice's id in RestartReceiver.
        int id = (new Random().nextInt(1000));

        notificationManager.notify(notificationId+id, builder.build());
    }
}
