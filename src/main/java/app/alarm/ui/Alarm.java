/*
 * Holds one alarm: its database id, trigger time, label, per-weekday repeat flags and enabled
 * state, and lets it pass between Android components as a Parcelable. The public constructors fill
 * in defaults and mark the listed days, while the private constructor and writeToParcel must read
 * and write the fields in the same order.
 */
package app.alarm.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public final class Alarm implements Parcelable {

    public final long alarmId;
    public long time;
    public String label;
    public SparseBooleanArray repeatDays;
    public boolean isEnabled;

    public Alarm() {
        // An id of -1 stands for an alarm with no database row yet.
        this(-1);
    }

    public Alarm(long alarmId) {
        // Uses the current time, no label and no repeat days.
        this(alarmId, System.currentTimeMillis(), null);
    }

    public Alarm(long alarmId, long time, String label, int... days) {
        this.alarmId = alarmId;
        this.time = time;
        this.label = label;
        int daysPerWeek = 7;
        repeatDays = new SparseBooleanArray(daysPerWeek);
        // Keys 1 to 7 are set to false first, so every day has an entry before any is marked.
        for (int i = 1; i <= daysPerWeek; ++i) {
            repeatDays.put(i, false);
        }
        for (int d : days) {
            // append on a key that already exists replaces its value, so the days 2 and 5 set keys
            // 2 and 5 to true; a day outside 1 to 7 adds an extra key.
            repeatDays.append(d, true);
        }
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    private Alarm(Parcel in) {
        alarmId = in.readLong();
        time = in.readLong();
        label = in.readString();
        repeatDays = in.readSparseBooleanArray();
        isEnabled = in.readByte() != 0;
    }

    public int getId() {
        // Folds the 64-bit id into an int: for alarmId -1 the upper and lower halves cancel, and
        // the result is 0.
        return (int) (alarmId ^ (alarmId >>> 32));
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + getId();
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (label == null ? 0 : label.hashCode());
        // Repeat flags are mixed in by key order, so the same days always give the same hash;
        // isEnabled is not part of the hash.
        for (int i = 0; i < repeatDays.size(); ++i) {
            result = 31 * result + (repeatDays.valueAt(i) ? 1 : 0);
        }
        return result;
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "id=" + alarmId +
                ", time=" + time +
                ", label='" + label + '\'' +
                ", repeatDays=" + repeatDays +
                ", isEnabled=" + isEnabled +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(alarmId);
        out.writeLong(time);
        out.writeString(label);
        out.writeSparseBooleanArray(repeatDays);
        out.writeByte((byte) (isEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel source) {
            return new Alarm(source);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

}
