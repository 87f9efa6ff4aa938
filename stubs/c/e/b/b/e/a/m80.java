package c.e.b.b.e.a;

import android.view.View;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the native ad callback, which hands over the ad's View. */
public class m80 {
    public m80(AdViewListener listener) {
    }

    public interface AdViewListener {
        void onAdView(View adView);
    }
}
