package c.f.a;

import android.animation.TimeInterpolator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

/**
 * Small working replacement for PushDownAnim (obfuscated name), which no registry here serves:
 * pressing the view shrinks it over f ms with interpolator h, releasing brings it back over g ms
 * with i. The click listener stays the caller's.
 */
public class b_2 implements View.OnTouchListener {
    public static final TimeInterpolator a = new AccelerateDecelerateInterpolator();
    /** 1: the view shrinks by e dp; otherwise e is the pressed scale itself. */
    public int c_4;
    public float e = 0.97f;
    public long f = 50L;
    public long g = 125L;
    public TimeInterpolator h = a;
    public TimeInterpolator i = a;
    public final WeakReference<View> j;

    public b_2(View view) {
        this.j = new WeakReference<>(view);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float scale = e;
            if (c_4 == 1) {
                float shrink = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, e, view.getResources().getDisplayMetrics());
                scale = (view.getWidth() - shrink) / view.getWidth();
            }
            view.animate().scaleX(scale).scaleY(scale).setDuration(f).setInterpolator(h).start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(g).setInterpolator(i).start();
        }
        // Not consumed, so the view still gets its click.
        return false;
    }
}
