package c.e.b.b.e.a;

import android.content.Context;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the native ad loader's builder. */
public class nq {
    public nq(tq client, Context context, String adUnitId, f50 adapterCreator) {
    }

    public Object d(Context context, boolean isTest) {
        return new mr();
    }
}
