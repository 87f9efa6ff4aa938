/*
 * Saves the tapped dial's index under "ANALOG_DIAL" and shifts AnalogClockAdapter's selection
 * frame from the view marked before to this image, without a notify call.
 */
package app.clock.adapter;

import android.view.View;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.settings.SettingsStore;

public class AnalogDialClickListener implements View.OnClickListener {
    public final AnalogClockAdapter adapter;
    public final int position;
    public final AnalogClockAdapter.AnalogDialViewHolder holder;

    public AnalogDialClickListener(AnalogClockAdapter adapter, int position, AnalogClockAdapter.AnalogDialViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SettingsStore settings = SettingsStore.getInstance();
        // Written before the frames change. AnalogClockAdapter compares each bound position with
        // this value, so later binds frame the same dial.
        settings.putInt("ANALOG_DIAL", position);
        if (adapter.selectedView != null) {
            adapter.selectedView.setBackground(adapter.context.getResources().getDrawable(R.drawable.bg_rect_notselected));
        }
        holder.image.setBackground(adapter.context.getResources().getDrawable(R.drawable.bg_rect_selected));
        // The clicked view is this holder's image, so the next tap clears this frame.
        adapter.selectedView = v;
    }
}
