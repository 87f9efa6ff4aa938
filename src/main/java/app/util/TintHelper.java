package app.util;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TintHelper {
    /**
     * Sets the text colour of textView to the colour resource colorRes.
     */
    public static void applyTextColor(Context context, int colorRes, TextView textView) {
        // colorRes is a resource id, not a colour value. It is resolved through context.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
