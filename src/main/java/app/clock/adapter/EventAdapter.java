/*
 * Shows one row per entry in the labels array, each with an icon and the label text. The icon is
 * set only for the first twelve positions, and nothing in the rows reacts to taps.
 */
package app.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

public class EventAdapter extends RecyclerView.Adapter {
    /**
     * Held as passed; getItemCount and the bind both index it directly.
     */
    public String[] labels;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.clock_rv_item_event, parent, false));
    }

    @Override
    public int getItemCount() {
        // The count equals the array length, so every bound position indexes a real label.
        return labels.length;
    }

    public EventAdapter(Context context, String[] labels) {
        this.labels = labels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventViewHolder viewHolder = (EventViewHolder) holder;
        // Positions 0 through 11 all set the same launcher icon. From position 12 on the switch
        // matches nothing, and the icon stays as the layout or an earlier bind left it.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                viewHolder.icon.setImageResource(R.drawable.ic_launcher);
                break;
        }

        viewHolder.name.setText(labels[position]);
    }

    /**
     * Looks up the icon and the name view once per inflated row.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public EventViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.clock_img_icon);
            this.name = (TextView) view.findViewById(R.id.clock_txt_event_name);
        }
    }
}
