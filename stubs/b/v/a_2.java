package b.v;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's interstitial-ad helper (obfuscated name), whose ad service is not rebuilt
 * here: the ad it asks for never comes, so it never has one to show.
 */
public class a_2 {
    public static void b(Context context) {
    }

    public static void d(Activity activity) {
    }
}
