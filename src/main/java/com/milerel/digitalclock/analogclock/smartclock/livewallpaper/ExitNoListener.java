package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Closes the exit dialog and stays in the app. The activity argument is not kept.
 */
public class ExitNoListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * The activity parameter has no effect here, so passing null changes nothing.
     */
    public ExitNoListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
