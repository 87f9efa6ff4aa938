package c.e.b.b.e.a;

import android.content.Context;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the request converter. */
public class up {
    public static final up a = new up();

    public ht a(Context context, ht request) {
        return request;
    }
}
