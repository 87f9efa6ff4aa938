/*
 * Saves the tapped design's index under "DIGITAL_DESIGN" and moves DigitalDesignAdapter's frame
 * from the view marked before to this image, with no notify call on the adapter.
 */
package app.clock.adapter;

import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.settings.SettingsStore;

public class DigitalDesignClickListener implements View.OnClickListener {
    public final DigitalDesignAdapter adapter;
    public final int position;
    public final DigitalDesignAdapter.DigitalDesignViewHolder holder;

    public DigitalDesignClickListener(DigitalDesignAdapter adapter, int position, DigitalDesignAdapter.DigitalDesignViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SettingsStore settingsStore = SettingsStore.getInstance();
        // Written first; DigitalDesignAdapter compares each bound position with this key, so
        // rebinds frame the same design.
        settingsStore.putInt("DIGITAL_DESIGN", position);
        // Null until a bind or tap has marked a view; in that case only the new image gets the
        // frame.
        if (this.adapter.selectedView != null) {
            this.adapter.selectedView.setBackground(this.adapter.context.getResources().getDrawable(R.drawable.bg_rect_notselected));
        }
        this.holder.image.setBackground(this.adapter.context.getResources().getDrawable(R.drawable.bg_rect_selected));
        // v is the holder's image, the view the listener is set on, so it is the one cleared on
        // the next tap.
        this.adapter.selectedView = v;
    }
}
