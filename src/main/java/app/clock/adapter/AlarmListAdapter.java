/*
 * Shows the stored alarms in a RecyclerView, one row per AlarmRecord in the list given to the
 * constructor. Each bind fills in the name, a 12-hour time, seven weekday circles lit from the
 * record's underscore-joined repeat days, and an on/off toggle image. It then attaches a delete
 * listener and a toggle listener, each holding this adapter and the row's position. Those
 * listeners read and write the public alarms, selectedAlarm, database and context fields directly,
 * so the alarms list must stay the one their positions index.
 */
package app.clock.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.util.TintHelper;
import app.alarm.db.AlarmDatabase;
import app.alarm.ui.AlarmRecord;

import java.util.ArrayList;
import java.util.Date;

public class AlarmListAdapter extends RecyclerView.Adapter {
    /**
     * Scratch list of day names for the row being bound. It is filled and then cleared within each
     * onBindViewHolder call, so nothing in it survives from one bind to the next.
     */
    public ArrayList<String> days = new ArrayList<>();
    /**
     * The record most recently bound or toggled. onBindViewHolder and the toggle listener both
     * overwrite it, so it names the current row only during one of those calls.
     */
    public AlarmRecord selectedAlarm;
    public Context context;
    public AlarmDatabase database;
    /**
     * Backs getItemCount and is indexed by the positions the listeners store. The constructor
     * replaces this empty default with the caller's list reference, so the adapter and the caller
     * share one list.
     */
    public ArrayList<AlarmRecord> alarms = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alaram_clcock_item, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so every later alarm's id shifts down by one when an earlier
        // alarm is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only at the same
        // position and never carries one row's views to another.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.alarms.size();
    }

    public AlarmListAdapter(Context context, ArrayList<AlarmRecord> arrayList) {
        this.alarms = arrayList;
        this.context = context;
        // The helper is created once per adapter; the delete and toggle listeners reach it through
        // this field.
        this.database = new AlarmDatabase(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlarmViewHolder viewHolder = (AlarmViewHolder) holder;
        selectedAlarm = alarms.get(position);

        viewHolder.name.setText(selectedAlarm.name);
        // time is read as epoch milliseconds and formatted in the device's default time zone: an
        // alarm at 14:05 shows "02:05 PM", with the AM/PM marker taken from the locale.
        viewHolder.time.setText(DateFormat.format("hh:mm a", new Date(selectedAlarm.time)).toString());
        // "Monday_Friday" splits into {"Monday", "Friday"}, which lights the Monday and Friday
        // circles and leaves the other five unselected. Parts must match the English day names
        // below exactly, case included.
        String[] split = selectedAlarm.repeatDays.split("_");
        int length = split.length;
        int index = 0;
        // The loop first copies every split part into days, then takes the else branch once,
        // styles the row and returns.
        while(true) {
            if (index < length) {
                days.add(split[index]);
                index++;
            }else {
                // Each day gets white text on the selected circle when listed, or the not-selected
                // colour and circle otherwise. Both branches set both properties, so a rebound
                // holder never keeps a stale day style.
                if (days.contains("Monday")) {
                    TintHelper.applyTextColor(this.context, R.color.white, viewHolder.monday);
                    viewHolder.monday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_selected));
                } else {
                    TintHelper.applyTextColor(this.context, R.color.notselectedtext, viewHolder.monday);
                    viewHolder.monday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_notselected));
                }
                if (days.contains("Tuesday")) {
                    TintHelper.applyTextColor(this.context, R.color.white, viewHolder.tuesday);
                    viewHolder.tuesday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_selected));
                } else {
                    TintHelper.applyTextColor(this.context, R.color.notselectedtext, viewHolder.tuesday);
                    viewHolder.tuesday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_notselected));
                }
                if (days.contains("Wednesday")) {
                    TintHelper.applyTextColor(this.context, R.color.white, viewHolder.wednesday);
                    viewHolder.wednesday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_selected));
                } else {
                    TintHelper.applyTextColor(this.context, R.color.notselectedtext, viewHolder.wednesday);
                    viewHolder.wednesday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_notselected));
                }
                if (days.contains("Thursday")) {
                    TintHelper.applyTextColor(this.context, R.color.white, viewHolder.thursday);
                    viewHolder.thursday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_selected));
                } else {
                    TintHelper.applyTextColor(this.context, R.color.notselectedtext, viewHolder.thursday);
                    viewHolder.thursday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_notselected));
                }
                if (days.contains("Friday")) {
                    TintHelper.applyTextColor(this.context, R.color.white, viewHolder.friday);
                    viewHolder.friday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_selected));
                } else {
                    TintHelper.applyTextColor(this.context, R.color.notselectedtext, viewHolder.friday);
                    viewHolder.friday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_notselected));
                }
                if (days.contains("Saturday")) {
                    TintHelper.applyTextColor(this.context, R.color.white, viewHolder.saturday);
                    viewHolder.saturday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_selected));
                } else {
                    TintHelper.applyTextColor(this.context, R.color.notselectedtext, viewHolder.saturday);
                    viewHolder.saturday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_notselected));
                }
                if (days.contains("Sunday")) {
                    TintHelper.applyTextColor(this.context, R.color.white, viewHolder.sunday);
                    viewHolder.sunday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_selected));
                } else {
                    TintHelper.applyTextColor(this.context, R.color.notselectedtext, viewHolder.sunday);
                    viewHolder.sunday.setBackground(this.context.getResources().getDrawable(R.drawable.bg_circle_day_notselected));
                }
                // Without this clear, the days from this row would also light circles on the next
                // row bound.
                days.clear();

                // Any value other than "True", compared ignoring case, shows the off image;
                // "False" is one such value.
                if (selectedAlarm.enabled.equalsIgnoreCase("True")) {
                    viewHolder.toggle.setImageResource(R.drawable.toggle_on);
                } else {
                    viewHolder.toggle.setImageResource(R.drawable.toggle_off);
                }

                // Both listeners are created fresh on each bind and capture this position. After a
                // removal, notifyDataSetChanged rebinds the rows so their listeners receive the
                // shifted positions.
                viewHolder.deleteButton.setOnClickListener(new DeleteAlarmClickListener(this, position));
                viewHolder.toggle.setOnClickListener(new AlarmToggleClickListener(this, position, viewHolder));
                return;
            }
        }
    }

    /**
     * Looks up the row's views once per inflated item, so each bind only has to set their content.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        public TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
        public TextView name, time;
        public ImageView deleteButton, toggle;

        public AlarmViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.clock_txt_alarmName);
            this.time = (TextView) view.findViewById(R.id.clock_txt_alarmTime);
            this.monday = (TextView) view.findViewById(R.id.clock_monday_a);
            this.tuesday = (TextView) view.findViewById(R.id.clock_tuesday_a);
            this.wednesday = (TextView) view.findViewById(R.id.clock_wednesday_a);
            this.thursday = (TextView) view.findViewById(R.id.clock_thursday_a);
            this.friday = (TextView) view.findViewById(R.id.clock_friday_a);
            this.saturday = (TextView) view.findViewById(R.id.clock_saturday_a);
            this.sunday = (TextView) view.findViewById(R.id.clock_sunday_a);
            this.deleteButton = (ImageView) view.findViewById(R.id.clock_img_delete);
            this.toggle = (ImageView) view.findViewById(R.id.clock_toggle_onoff);
        }
    }

}
