package app.clock.adapter;

import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.alarm.ui.Alarm;

/**
 * Flips one alarm's enabled flag, swaps the toggle image, and writes the change through two
 * database calls.
 */
public class AlarmToggleClickListener implements View.OnClickListener {
    public final AlarmListAdapter adapter;
    public final int position;
    public final AlarmListAdapter.AlarmViewHolder holder;

    public AlarmToggleClickListener(AlarmListAdapter adapter, int position, AlarmListAdapter.AlarmViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // This overwrites the adapter-wide selectedAlarm, which onBindViewHolder also sets.
        adapter.selectedAlarm = adapter.alarms.get(position);
        boolean isEnabled;
        Alarm alarmData;

        // The flag is a string. Any value other than "true" in any letter case counts as off, so
        // the click turns it on.
        if (adapter.selectedAlarm.enabled.equalsIgnoreCase("True")) {
            holder.toggle.setImageResource(R.drawable.toggle_off);
            adapter.selectedAlarm.enabled = "False";
            alarmData = new Alarm(adapter.selectedAlarm.id);
            isEnabled = false;
        } else {
            holder.toggle.setImageResource(R.drawable.toggle_on);
            adapter.selectedAlarm.enabled = "True";
            alarmData = new Alarm(adapter.selectedAlarm.id);
            isEnabled = true;
        }

        // A fresh Alarm carrying only the id and the new flag goes to updateAlarm. The edited
        // record goes to updateAlarmData.
        alarmData.enabled = isEnabled;
        adapter.database.updateAlarm(alarmData);
        adapter.database.updateAlarmData(adapter.selectedAlarm);
    }
}
