package c.f.a;

import android.view.View;

/**
 * Small working replacement for PushDownAnim's builder (obfuscated name), which no registry here
 * serves: one b_2 for each view, in field a.
 */
public class e {
    public final b_2[] a;

    public e(View[] views) {
        a = new b_2[views.length];
        for (int k = 0; k < views.length; k++) {
            a[k] = new b_2(views[k]);
        }
    }
}
