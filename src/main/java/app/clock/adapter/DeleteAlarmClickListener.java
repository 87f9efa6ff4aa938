/*
 * Opens a confirmation dialog for the alarm at the captured position. The id is read now, so the
 * confirm handler deletes by id and removes from the list by position.
 */
package app.clock.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

public class DeleteAlarmClickListener implements View.OnClickListener {
    public final AlarmListAdapter adapter;
    public final int position;

    public DeleteAlarmClickListener(AlarmListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int alarmId = adapter.alarms.get(position).id;
        final Dialog dialog = new Dialog(adapter.context);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);

        RelativeLayout confirmButton = (RelativeLayout) dialog.findViewById(R.id.btn_yesclock);
        // The confirm handler gets the id, the position and this dialog, so it can close the
        // dialog after deleting.
        confirmButton.setOnClickListener(new ConfirmDeleteClickListener(adapter, alarmId, position, dialog));

        RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.clock_btn_no);
        // Cancel only dismisses, so the alarm stays in both the list and the database.
        cancelButton.setOnClickListener(new CancelDialogClickListener(adapter, dialog));
        dialog.show();
    }
}
