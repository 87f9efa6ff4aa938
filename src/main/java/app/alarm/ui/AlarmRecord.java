package app.alarm.ui;

/**
 * One row of the AlarmData table. enabled is "True" or "False", repeatDays holds weekday names
 * joined by "_" (for example "Monday_Friday"), and snoozeTime is in seconds.
 */
public class AlarmRecord {
    public int id;
    public String name;
    public String enabled;
    /**
     * Holds the same epoch milliseconds as the alarms table's time for the same id.
     */
    public long time;
    public String repeatDays;
    public String tone;
    public int vibrate;
    public int snoozeTime;
    public int volume;
    public int playTime;
}
