/*
 * Receives a ready ad View through the m80.AdViewListener callback and places it in the activity's
 * native_ad_slot container, which must be in the current layout, or findViewById returns null and
 * the next call throws.
 */
package com.milerel.digitalclock.analogclock.smartclock.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import c.e.b.b.e.a.m80;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

/**
 * Puts a loaded native ad's View into the screen's ad slot.
 */
public class NativeAdListener implements m80.AdViewListener {
    public final Activity activity;

    public NativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdView(View adView) {
        ViewGroup slot = (ViewGroup) activity.findViewById(R.id.native_ad_slot);
        // Clearing first keeps exactly one ad in the slot when the callback fires again; without
        // it each call would add another view.
        slot.removeAllViews();
        slot.addView(adView);
    }
}
