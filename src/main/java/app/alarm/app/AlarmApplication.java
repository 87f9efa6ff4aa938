package app.alarm.app;

import android.app.Application;

import app.settings.SettingsStore;

public class AlarmApplication extends Application {

    /**
     * Always 0. Because it is assigned in the static block, it is not a compile-time constant
     * inlined into callers.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up here, so a wallpaper, receiver or service that starts alone finds the settings.
        SettingsStore.init(this);
    }
}
