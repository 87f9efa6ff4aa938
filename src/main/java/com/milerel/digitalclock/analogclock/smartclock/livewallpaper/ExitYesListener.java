/*
 * Confirm button of the exit dialog: it dismisses the dialog and then finishes the activity passed
 * in.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Closes the exit dialog and the app's home screen.
 */
public class ExitYesListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public ExitYesListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog goes first so it is not left attached to the window of an activity that is
        // finishing.
        dialog.dismiss();
        activity.finish();
    }
}
