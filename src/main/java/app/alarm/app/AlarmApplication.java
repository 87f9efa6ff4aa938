package app.alarm.app;

import android.app.Application;

public class AlarmApplication extends Application {

    /**
     * Always 0. Because it is assigned in the static block, it is not a compile-time constant
     * inlined into callers.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
