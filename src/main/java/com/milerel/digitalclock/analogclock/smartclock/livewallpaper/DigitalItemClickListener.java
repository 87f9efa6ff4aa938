/*
 * Stores the tapped list position under DIGITAL_DESIGN, the key DigitalClockWallpaperService reads
 * on every frame to choose the text colour, so a tap shows on the wallpaper's next one-second
 * redraw.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.view.View;

import app.alarm.ui.RecyclerTouchListener;
import app.settings.SettingsStore;

/**
 * Keeps the tapped digital face as the chosen design.
 */
public class DigitalItemClickListener implements RecyclerTouchListener.OnItemClickListener {
    public final clock_DigitalList activity;

    public DigitalItemClickListener(clock_DigitalList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position becomes an index into DESIGN_COLORS, which has ten entries, so a list item
        // at position 10 or beyond would make the wallpaper's lookup throw.
        SettingsStore.getInstance().putInt("DIGITAL_DESIGN", position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
