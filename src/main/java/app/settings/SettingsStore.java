package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings over its default SharedPreferences: the chosen dial, backgrounds and design,
 * and the flags that are only read (nothing here writes "REMOVE_ADS", the paid flag). init must
 * run before getInstance; AlarmApplication runs it.
 */
public class SettingsStore {
    private static SettingsStore instance;
    private final SharedPreferences preferences;

    private SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context) {
        // Only the application context is kept, so the static instance holds no activity. Calling
        // init again replaces the instance.
        instance = new SettingsStore(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public static SettingsStore getInstance() {
        // Returns null until init has run.
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a getInt right after it already sees the new
        // value.
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
