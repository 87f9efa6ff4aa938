/*
 * Saves the tapped digital background's index under "DIGITAL_BACKFROUND" and moves
 * DigitalBackgroundAdapter's frame from the view marked before to this image, without rebinding
 * any rows.
 */
package app.clock.adapter;

import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.settings.SettingsStore;

public class DigitalBackgroundClickListener implements View.OnClickListener {
    public final DigitalBackgroundAdapter adapter;
    public final int position;
    public final DigitalBackgroundAdapter.DigitalBackgroundViewHolder holder;

    public DigitalBackgroundClickListener(DigitalBackgroundAdapter adapter, int position, DigitalBackgroundAdapter.DigitalBackgroundViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SettingsStore settings = SettingsStore.getInstance();
        // The same key, spelled this way, is read by DigitalBackgroundAdapter, so later binds
        // frame this index.
        settings.putInt("DIGITAL_BACKFROUND", position);

        // Null before any bind or tap has marked a view; in that case only the new image is
        // framed.
        if (adapter.selectedView != null) {
            adapter.selectedView.setBackground(adapter.context.getResources().getDrawable(R.drawable.bg_rect_notselected));
        }

        holder.image.setBackground(adapter.context.getResources().getDrawable(R.drawable.bg_rect_selected));
        // The clicked view is the holder's image, so it is the one cleared on the next tap.
        adapter.selectedView = v;
    }
}
