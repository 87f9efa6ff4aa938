package c.e.b.b.e.a;

import android.content.Context;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the start-up settings, which serve no ad. */
public class lt {
    private static lt instance;
    public final Object c_4 = new Object();
    public boolean e;
    public boolean f;
    public final ms d = new ms();
    public kt h;

    public static synchronized lt a() {
        if (instance == null) {
            instance = new lt();
        }
        return instance;
    }

    /** The SDK's version string. */
    public String b() {
        return "0";
    }

    public void c(Context context) {
    }
}
