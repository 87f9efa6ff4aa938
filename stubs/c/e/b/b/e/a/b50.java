package c.e.b.b.e.a;

import android.content.Context;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the adapter start-up. */
public class b50 {
    public static b50 a;

    public void a(Context context, String appId) {
    }
}
