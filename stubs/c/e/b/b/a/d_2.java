package c.e.b.b.a;

import android.content.Context;

import c.e.b.b.e.a.qr;
import c.e.b.b.e.a.up;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the ad loader. */
public class d_2 {
    public final up a;
    public final Context b;
    public final qr c_4;

    public d_2(Context context, qr loader, up converter) {
        this.a = converter;
        this.b = context;
        this.c_4 = loader;
    }
}
