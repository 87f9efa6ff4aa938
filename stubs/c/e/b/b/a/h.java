package c.e.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the banner view, which stays empty. */
public class h extends FrameLayout {
    public h(Context context) {
        super(context);
    }

    public void setAdSize(f size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(e request) {
    }
}
