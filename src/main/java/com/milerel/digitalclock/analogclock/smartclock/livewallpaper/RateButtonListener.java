/*
 * Builds a market: URI from the running package name and asks the system to view it; when no
 * installed activity handles that scheme, startActivity throws ActivityNotFoundException and a
 * short toast replaces the page.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the app's page in the store app; without a store app it only says so.
 */
public class RateButtonListener implements View.OnClickListener {
    public final Activity activity;

    public RateButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The package name is read at run time, so a build under another application id opens
            // its own store page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No store app found", Toast.LENGTH_SHORT).show();
        }
    }
}
