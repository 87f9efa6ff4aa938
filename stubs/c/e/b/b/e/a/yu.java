package c.e.b.b.e.a;

import android.content.Context;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the flags. */
public class yu {
    public static final pu<Boolean> j3 = new pu<>(true);

    public static void a(Context context) {
    }
}
