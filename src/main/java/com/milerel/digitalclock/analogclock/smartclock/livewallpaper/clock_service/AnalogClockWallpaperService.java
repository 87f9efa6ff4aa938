/*
 * Runs an Android live wallpaper that draws an analog clock over a picture. Each engine reads two
 * integer settings: one picks a background image, the other picks a set of hour, minute and second
 * hand images plus a dial. The hand images go into static ClockFace fields, so every engine in the
 * process shares them. A Handler loop locks the surface about every 200 ms, stretches the
 * background to the surface size, then gives ClockFace the current time, paint, colours,
 * second-hand flag and dial to draw on top. Creating a surface starts the loop and reads its size,
 * surface changes keep the size current, destroying the surface stops the loop, and any preference
 * change reloads the images.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.settings.SettingsStore;
import shared.clock.analog.render.face.view.drawable.ClockFace;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import java.util.Date;

/**
 * The service only creates engines; all state lives in each ClockEngine, apart from the hand
 * bitmaps held statically by ClockFace.
 */
public class AnalogClockWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        // Each engine the system asks for gets its own loop, sizes, background and dial, but
        // loadDial in any one of them replaces the hand images all of them draw.
        return new ClockEngine();
    }

    /**
     * Implementing the listener lets onCreate register the engine itself for settings changes. The
     * engine owns the draw loop, the image fields and the two pairs of size fields.
     */
    public class ClockEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Decoded at the resource's own size; drawFrame scales a fresh copy of it every frame.
         * Stays null until a setting in 0..23 has been loaded.
         */
        public Bitmap backgroundBitmap;
        /**
         * Read from DISPLAY_HAND_SEC_KEY, default true, at construction and on every preference
         * change, then passed unchanged to configure.
         */
        public boolean displaySecondHand;
        /**
         * Already scaled to a square half the display width, for example 540x540 on a
         * 1080-pixel-wide display; an out-of-range setting or a failed load keeps the previous
         * dial.
         */
        public Bitmap dialBitmap;
        /**
         * One packed ARGB int per hand, passed to ClockFace.configure on every frame.
         */
        public int[] handColors = {Color.RED, Color.BLUE, -6112237};
        /**
         * Built once in the constructor as antialiased 5-pixel strokes and passed to configure on
         * every frame.
         */
        public Paint handPaint;
        /**
         * A single Runnable instance, so removeCallbacks can find every queued post of it by
         * identity.
         */
        public final Runnable drawLoop = new DrawLoop();
        /**
         * The no-argument Handler binds to the looper of the thread that builds the engine, so
         * every run of the draw loop happens on that thread.
         */
        public final Handler handler = new Handler();
        /**
         * Starts true so the constructor's first post keeps rescheduling; only onSurfaceDestroyed
         * clears it, and only onSurfaceCreated sets it again.
         */
        public boolean visible = true;
        public ClockFace clockDrawer;
        /**
         * Field initialisers run before the constructor body, so loadDial in the constructor can
         * already read the display width.
         */
        public Display display = ((WindowManager) AnalogClockWallpaperService.this.getSystemService("window")).getDefaultDisplay();
        /**
         * Canvas size the background is stretched to; zero until onSurfaceCreated or
         * onSurfaceChanged sets it.
         */
        public int screenHeight;
        public int screenWidth;
        /**
         * Size reported by onSurfaceChanged, halved in drawFrame to form the centre passed to
         * configure; a 1080x1920 surface gives (540, 960).
         */
        public int surfaceHeight;
        public int surfaceWidth;

        /**
         * Loads the settings-dependent images before the first post, so the first frame has a dial
         * and hands. Any exception ends the body early and is dropped; if it comes before the
         * post, the loop waits for onSurfaceCreated to start it.
         */
        public ClockEngine() {
            super();
            try {
                this.displaySecondHand = SettingsStore.getInstance().getBoolean("DISPLAY_HAND_SEC_KEY", true);
                // The dial loads before the background, and loadDial catches its own errors, so a
                // failing dial does not stop the background and paint from being set up.
                loadDial();
                loadBackground();
                this.handPaint = new Paint();
                this.handPaint.setAntiAlias(true);
                this.handPaint.setStyle(Paint.Style.STROKE);
                this.handPaint.setStrokeWidth(5.0f);
                this.clockDrawer = new ClockFace(AnalogClockWallpaperService.this.getApplicationContext());
                // Only queued here. lockCanvas returns null until a surface exists, in which case
                // that run draws nothing but still reschedules itself.
                this.handler.post(this.drawLoop);
            } catch (Exception e) {
                e.toString();
            }
        }

        /**
         * Returns a new ARGB_8888 bitmap of exactly the wanted size, with the source stretched to
         * fill it on each axis separately, so aspect ratio is not kept. A zero or negative wanted
         * size makes createBitmap throw, and a null source throws at getWidth; both callers catch
         * these.
         */
        public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
            Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
            // For a 400x300 source drawn into 540x540, scaleX is 1.35 and scaleY is 1.8.
            float scaleX = (float) wantedWidth / bitmap.getWidth();
            float scaleY = (float) wantedHeight / bitmap.getHeight();
            float pivotPointX = wantedWidth / 2.0f;
            float pivotPointY = wantedHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            // Scaling happens about the output centre, here (270, 270). The source is drawn
            // centred on that point, so it only needs stretching outward to reach every edge.
            scaleMatrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
            Canvas canvas = new Canvas(output);
            // In the example the source lands at (70, 120); the matrix maps its left edge to 270 -
            // 200*1.35 = 0 and its right edge to 540, and top and bottom likewise with 1.8.
            // getWidth()/2 is integer division, so an odd source width lands half a source pixel
            // off centre.
            canvas.setMatrix(scaleMatrix);
            // FILTER_BITMAP_FLAG smooths the stretched pixels.
            canvas.drawBitmap(bitmap, pivotPointX - (bitmap.getWidth() / 2), pivotPointY - (bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
            return output;
        }

        /**
         * Picks a background resource from ANALOG_BACKFROUND, values 0 to 23, and decodes it at
         * full size. Any other value returns early and keeps the previous bitmap, which is null if
         * none has loaded yet. drawFrame calls this every frame, so each frame decodes the
         * resource again, and a changed setting shows on the next frame.
         */
        public void loadBackground() {
            Resources resources;
            int i;
            // Indices 16 to 23 map to resources named outside the bg_ series; the order of these
            // cases is the only link between a stored index and an image.
            switch (SettingsStore.getInstance().getInt("ANALOG_BACKFROUND", 0)) {
                case 0:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_1;
                    break;
                case 1:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_2;
                    break;
                case 2:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_3;
                    break;
                case 3:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_4;
                    break;
                case 4:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_5;
                    break;
                case 5:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_6;
                    break;
                case 6:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_7;
                    break;
                case 7:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_8;
                    break;
                case 8:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_9;
                    break;
                case 9:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_10;
                    break;
                case 10:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_11;
                    break;
                case 11:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_12;
                    break;
                case 12:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_13;
                    break;
                case 13:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_14;
                    break;
                case 14:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_15;
                    break;
                case 15:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.bg_16;
                    break;
                case 16:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.newone;
                    break;
                case 17:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.p1;
                    break;
                case 18:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.p3;
                    break;
                case 19:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.p5;
                    break;
                case 20:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.p7;
                    break;
                case 21:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.p9;
                    break;
                case 22:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.p11;
                    break;
                case 23:
                    resources = AnalogClockWallpaperService.this.getResources();
                    i = R.drawable.p24;
                    break;
                // Must return rather than break: after a break, resources and i would not be
                // definitely assigned at the decode below, and Java rejects that.
                default:
                    return;
            }
            // decodeResource returns null rather than throwing when it cannot decode. That null
            // replaces the old background, and drawFrame then draws nothing until a later load
            // succeeds.
            this.backgroundBitmap = BitmapFactory.decodeResource(resources, i);
        }

        /**
         * Picks dial set 0 to 20 from ANALOG_DIAL: three hand images stored unscaled in static
         * ClockFace fields, and a dial scaled to a square half the display width. The hands are
         * written before the dial, so if the dial decode or scaling throws, the new hands pair
         * with the old dial. Values outside 0..20 change nothing.
         */
        public void loadDial() {
            try {
                int type = SettingsStore.getInstance().getInt("ANALOG_DIAL", 0);
                // Read on every call, so a reload after rotation uses the width at that moment; a
                // width of 1080 gives a 540x540 dial.
                int width = this.display.getWidth();
                switch (type) {
                    case 0:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h1);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m1);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s1);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_01), width / 2, width / 2);
                        return;
                    case 1:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h2);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m2);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s2);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_02), width / 2, width / 2);
                        return;
                    case 2:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h3);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m3);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s3);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_03), width / 2, width / 2);
                        return;
                    case 3:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h4);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m4);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s4);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_04), width / 2, width / 2);
                        return;
                    case 4:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h5);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m5);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s5);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_05), width / 2, width / 2);
                        return;
                    case 5:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h6);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m6);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s6);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_06), width / 2, width / 2);
                        return;
                    case 6:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h7);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m7);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s7);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_07), width / 2, width / 2);
                        return;
                    case 7:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h8);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m8);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s8);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_08), width / 2, width / 2);
                        return;
                    case 8:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h9);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m9);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s9);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_09), width / 2, width / 2);
                        return;
                    case 9:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h10);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m10);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s10);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_10), width / 2, width / 2);
                        return;
                    case 10:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h11);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m11);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s11);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_11), width / 2, width / 2);
                        return;
                    case 11:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h12);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m12);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s12);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_12), width / 2, width / 2);
                        return;
                    case 12:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h13);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m13);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s13);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_13), width / 2, width / 2);
                        return;
                    case 13:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h14);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m14);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s14);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_14), width / 2, width / 2);
                        return;
                    case 14:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h15);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m15);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s15);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_15), width / 2, width / 2);
                        return;
                    case 15:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h16);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m16);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s16);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_16), width / 2, width / 2);
                        return;
                    case 16:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h17);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m17);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s17);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_17), width / 2, width / 2);
                        return;
                    case 17:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h18);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m18);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s18);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_18), width / 2, width / 2);
                        return;
                    case 18:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h19);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m19);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s19);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_19), width / 2, width / 2);
                        return;
                    case 19:
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.h20);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.m20);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.s20);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.round_20), width / 2, width / 2);
                        return;
                    case 20:
                        // Set 20 uses differently named resources but follows the same steps as
                        // the numbered sets.
                        ClockFace.hourHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.hour_animal1);
                        ClockFace.minuteHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.minute_animal1);
                        ClockFace.secondHand = BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.second_animal);
                        this.dialBitmap = scaleBitmap(BitmapFactory.decodeResource(AnalogClockWallpaperService.this.getResources(), R.drawable.clock_animal1), width / 2, width / 2);
                        return;
                    // Unknown values leave both the hands and the dial as they were.
                    default:
                        return;
                }
            } catch (Exception e) {
                e.toString();
            }
        }

        /**
         * Draws one frame onto a canvas that DrawLoop has already locked: the background first,
         * then the clock face over it. Every exception is swallowed here, so a failed step leaves
         * the rest of that frame undrawn but lets the loop go on.
         */
        public final void drawFrame(Canvas canvas) {
            try {
                // Re-read from settings on each frame, so the background follows ANALOG_BACKFROUND
                // even without a preference callback.
                loadBackground();
                // The background is stretched to the canvas size read in onSurfaceCreated and
                // kept by onSurfaceChanged; before that both sizes are zero, and the exception
                // from creating a 0x0 bitmap is swallowed, so nothing is drawn for that frame.
                Bitmap data = scaleBitmap(this.backgroundBitmap, this.screenWidth, this.screenHeight);
                // Drawn at the origin with no Paint; being the canvas's own size, it covers
                // everything the surface held from the previous frame.
                canvas.drawBitmap(data, 0.0f, 0.0f, null);
                // ClockFace centres the dial and hands on the canvas it draws on, the surface's
                // own size; the centre handed to configure is not used for that.
                this.clockDrawer.configure(this.surfaceWidth / 2, this.surfaceHeight / 2, new Date(), this.handPaint, this.handColors, this.displaySecondHand, this.dialBitmap);
                // configure is called just before this with a fresh Date, so the hands move only
                // as often as the loop runs, about five times a second.
                this.clockDrawer.draw(canvas);
            } catch (Exception e) {
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // A dial or background picked while the wallpaper runs reaches
            // onSharedPreferenceChanged.
            PreferenceManager.getDefaultSharedPreferences(AnalogClockWallpaperService.this).registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            this.displaySecondHand = SettingsStore.getInstance().getBoolean("DISPLAY_HAND_SEC_KEY", true);
            loadBackground();
            loadDial();
        }

        /**
         * The framework calls this after onSurfaceCreated and again on any size or format change,
         * so it overwrites the size onSurfaceCreated read from the canvas.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // These fields feed the centre handed to configure in drawFrame; ClockFace centres on
            // its canvas instead, so frames drawn before the first surface change are centred too.
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            // A new size, after a rotation for one, is the size the background is stretched to.
            this.screenWidth = width;
            this.screenHeight = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // The whole body shares one try. If lockCanvas returns null, the size reads throw and
            // both reloads are skipped, but the loop has already been posted by then.
            try {
                super.onSurfaceCreated(holder);
                // A surface made again after one was destroyed starts the draw loop again.
                this.visible = true;
                this.handler.post(this.drawLoop);
                // Locked only to read the canvas size; nothing is drawn on it before it is posted
                // back.
                Canvas canvas = holder.lockCanvas();
                this.screenWidth = canvas.getWidth();
                this.screenHeight = canvas.getHeight();
                holder.unlockCanvasAndPost(canvas);
                // Reloaded after the size is read, though loadDial still sizes the dial from the
                // display width, not from the canvas just measured.
                loadBackground();
                loadDial();
            } catch (Exception e) {
                e.toString();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible stops a run already under way from rescheduling, and
            // removeCallbacks drops any run still queued; together they end the loop until
            // onSurfaceCreated starts it again.
            this.visible = false;
            this.handler.removeCallbacks(this.drawLoop);
        }

        // Draws one frame and reschedules itself every 200 ms while the surface exists.
        public class DrawLoop implements Runnable {
            @Override
            public void run() {
                // Each run locks, draws and posts one frame, then queues the next.
                SurfaceHolder holder = ClockEngine.this.getSurfaceHolder();
                try {
                    // An error thrown by lockCanvas or unlockCanvasAndPost skips the repost below
                    // and ends the loop until onSurfaceCreated posts it again; drawFrame's own
                    // errors do not, since it catches them itself.
                    Canvas canvas = holder.lockCanvas();
                    // lockCanvas returns null while no valid surface exists; the run then skips
                    // drawing but still reaches the rescheduling below.
                    if (canvas != null) {
                        ClockEngine.this.drawFrame(canvas);
                    }
                    // Only a canvas obtained from lockCanvas is handed back; a null one was never
                    // locked.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                    // Clears any other queued post of this Runnable first, so the constructor's
                    // post, onSurfaceCreated's post and any extra post merge into one chain. With
                    // two runs queued, the first removes the second and queues a single delayed
                    // run.
                    ClockEngine.this.handler.removeCallbacks(ClockEngine.this.drawLoop);
                    // Checked after drawing, so a surface destroyed in the meantime gets no new
                    // run; the 200 ms delay gives about five frames a second.
                    if (ClockEngine.this.visible) {
                        ClockEngine.this.handler.postDelayed(ClockEngine.this.drawLoop, 200);
                    }
                } catch (Throwable th) {
                }
            }
        }
    }
}
