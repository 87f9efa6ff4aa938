package shared.clock.analog.render.face.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * Draws a dial bitmap with hour, minute and optional second hands at the current local time.
 * configure must run, and dial and the hand bitmaps must be set, before a frame is drawn.
 */
public class ClockFace extends View implements SurfaceHolder.Callback {
    // Hand bitmap size in pixels
    public Integer widthPx;
    public Integer heightPx;

    public Calendar calendar = Calendar.getInstance();
    /**
     * Degrees per hour on a 12-hour dial: 360 / 12.
     */
    public Float hourStep = 30f;
    /**
     * Degrees per second or per minute, 360 / 60. Both the second and minute hands use it.
     */
    public Float secondStep = 6f;
    public int shadowColor = 0xC8C800;

    // Painters
    public final Paint bitmapPaint = new Paint();
    public Paint paint;
    /**
     * The hands are static, so every ClockFace shares them. Loading new hands changes all faces on
     * their next draw.
     */
    public static Bitmap hourHand;
    public static Bitmap minuteHand;
    public static Bitmap secondHand;
    public Bitmap dial;

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    public long dayMillis = 86400000;

    /**
     * Pixels the whole drawing is moved down.
     */
    public int offsetY = 25;

    public boolean showSeconds;

    public ClockFace(Context context) {
        super(context);
    }

    /**
     * onDraw returns early while paint is null, so a face that has not been configured stays
     * blank.
     */
    public void configure(final float offsetX, float offsetY, final Date date, final Paint paint,
                          int[] bitmapIds, final boolean showSeconds, Bitmap dial) {
        this.paint = paint;
        this.showSeconds = showSeconds;
        calendar.setTime(date);
        this.dial = dial;

        // Sizes come from the static hourHand only, so it must be loaded before configure. All
        // three hands are rotated with these sizes.
        widthPx = hourHand.getWidth();
        heightPx = hourHand.getHeight();

        PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * width / 2 is integer division, so an odd width pivots half a pixel left of centre.
     */
    public Matrix createRotationMatrix(final Float angle, final int width, final int height) {
        final Matrix matrix = new Matrix();
        // Rotates the hand about its own centre, then shifts that centre onto the canvas origin,
        // which onDraw has moved to the dial centre.
        matrix.postRotate(angle, width / 2, height / 2);
        matrix.postTranslate(-width / 2, -height / 2);
        return matrix;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Draws nothing until configure has supplied a paint.
            if (this.paint == null) return;
            final Float secAngle;
            final Float minAngle;
            final Float hourAngle;
            canvas.save();
            canvas.translate(0, offsetY);
            final Calendar now = Calendar.getInstance();
            // Adding the zone and DST offsets makes the modulo below give local time of day rather
            // than UTC.
            int offset = now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
            // Values reach 86,400,000, beyond the 2^24 that a float holds exactly, so milis is
            // rounded to a multiple of up to 8 ms.
            float milis = (now.getTimeInMillis() + offset) % dayMillis;

            // For 12:34:56.0, milis is 45,296,000, giving sec 56, min about 34.93 and hrs about
            // 12.58. The hands therefore sit at 336, about 209.6 and about 377.5 degrees. The
            // minute and hour hands move smoothly because their values keep fractions.
            Float sec = (milis / 1000f) % 60;
            Float min = (milis / (1000f * 60f)) % 60;
            // hrs is not reduced modulo 12, so afternoon angles exceed 360 degrees. A rotation of
            // 377.5 degrees draws the same as 17.5.
            Float hrs = milis / (1000f * 60f * 60f);

            secAngle = secondStep * sec;
            minAngle = secondStep * min;
            hourAngle = hourStep * hrs;

            Paint paint = new Paint();
            LightingColorFilter lightFilter = new LightingColorFilter(shadowColor, 1);
            paint.setColorFilter(lightFilter);

            // Centres the dial horizontally on the canvas it draws on and raises it by a twentieth
            // of the canvas height. All terms use integer division.
            float y = canvas.getHeight() / 2 - dial.getHeight() / 2 - canvas.getHeight() / 20;
            canvas.drawBitmap(dial, canvas.getWidth() / 2 - dial.getWidth() / 2, y, null);
            int var = dial.getWidth()/1;
            // Since var equals the dial width, x works out to the canvas width / 2. y adds half the
            // width, so the origin lands on the dial centre when the dial is square.
            canvas.translate(canvas.getWidth() / 2 - dial.getWidth()/1 + var, y + dial.getWidth()/2 );
            //calculate the translation for the dial till the center.
            canvas.drawBitmap(minuteHand, createRotationMatrix(minAngle, widthPx, heightPx), bitmapPaint );
            canvas.drawBitmap(hourHand, createRotationMatrix(hourAngle, widthPx, heightPx), bitmapPaint);
            if (this.showSeconds)
                canvas.drawBitmap(secondHand, createRotationMatrix(secAngle, widthPx, heightPx), bitmapPaint);
            // Undoes the translations, so later drawing on this canvas is not moved.
            canvas.restore();
        } catch (Exception except){
            // The exception is dropped. A failing frame, such as one with dial still null, draws
            // nothing more and reports nothing.
            except.toString();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
