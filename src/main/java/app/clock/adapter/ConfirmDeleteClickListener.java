/*
 * Runs when the user confirms in the dialog opened by DeleteAlarmClickListener, using the alarm id
 * and list position fixed when that dialog was built.
 */
package app.clock.adapter;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_receiver.AlarmReceiver;

/**
 * On confirm, deletes the alarm's rows from "AlarmData" and "alarms", cancels its pending
 * broadcast, drops the entry from the list, and closes the dialog.
 */
public class ConfirmDeleteClickListener implements View.OnClickListener {
    public final AlarmListAdapter adapter;
    public final int alarmId;
    public final int position;
    public final Dialog dialog;

    public ConfirmDeleteClickListener(AlarmListAdapter adapter, int alarmId, int position, Dialog dialog) {
        this.adapter = adapter;
        this.alarmId = alarmId;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SQLiteDatabase writableDatabase = adapter.database.getWritableDatabase();
        String[] whereArgs = {String.valueOf(alarmId)};
        // Both tables are keyed by the same id value: AlarmData rows are removed by ALARM_ID, then
        // the alarms row by _id. After that, the pending broadcast is cancelled using the id as
        // request code and an AlarmReceiver intent.
        writableDatabase.delete("AlarmData", "ALARM_ID = ?", whereArgs);
        writableDatabase.delete("alarms", "_id = ?", whereArgs);
        ((AlarmManager) adapter.context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(adapter.context, alarmId, new Intent(adapter.context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));

        // Removing by position relies on the list being unchanged since the dialog opened.
        // notifyDataSetChanged then rebinds every row, so each listener gets its shifted position.
        adapter.alarms.remove(position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
