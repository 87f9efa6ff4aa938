package com.milerel.digitalclock.analogclock.smartclock.common;

import app.alarm.ui.AlarmRecord;

/**
 * The AlarmData row of the alarm that rings. AlarmReceiver sets it before it opens
 * AlarmPlayActivity, which reads it.
 */
public class AlarmHolder {
    /**
     * Null until AlarmReceiver first sets it. It holds one alarm, so a later ring replaces it.
     */
    public static AlarmRecord current;
}
