package c.e.b.b.a.v;

import android.util.Log;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  its log, written to android.util.Log. */
public class a_2 {
    public static void K2(String message) {
        Log.i("Ads", message);
    }

    public static void d3(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void P2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
