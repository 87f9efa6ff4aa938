package com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;

import app.settings.SettingsStore;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import java.util.Date;

/**
 * Live wallpaper that draws the background chosen under "DIGITAL_BACKFROUND" and over it the
 * current time in the design chosen under "DIGITAL_DESIGN".
 */
public class DigitalClockWallpaperService extends WallpaperService {
    /**
     * The same backgrounds, in the same order, as AnalogClockWallpaperService.loadBackground.
     */
    public static final int[] BACKGROUNDS = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10,
            R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15, R.drawable.bg_16,
            R.drawable.newone, R.drawable.p1, R.drawable.p3, R.drawable.p5, R.drawable.p7, R.drawable.p9,
            R.drawable.p11, R.drawable.p24};

    /**
     * No design art exists, so a design is the colour of its text: the colour its thumbnail
     * DigitalClocks/thumbnail_dg(n + 1).png shows.
     */
    public static final int[] DESIGN_COLORS = {0xFFFFFFFF, 0xFFFFEB3B, 0xFF00E5FF, 0xFF76FF03, 0xFFFF9100,
            0xFFFF4081, 0xFF82B1FF, 0xFFEA80FC, 0xFF1DE9B6, 0xFFFF5252};

    @Override
    public Engine onCreateEngine() {
        // Each engine has its own handler and loop, so a preview and the set wallpaper draw on
        // their own.
        return new DigitalEngine();
    }

    public class DigitalEngine extends WallpaperService.Engine {
        public final Handler handler = new Handler();
        public final Runnable drawLoop = new DrawLoop();
        public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Stretches the background to the canvas and centres the time (hh:mm) on it.
         */
        public void drawFrame(Canvas canvas) {
            SettingsStore settings = SettingsStore.getInstance();
            // The stored index must lie in 0 to 23. Any other value throws before anything is
            // drawn. The bitmap is decoded again on every frame, once a second.
            Bitmap background = BitmapFactory.decodeResource(getResources(), BACKGROUNDS[settings.getInt("DIGITAL_BACKFROUND", 0)]);
            canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            // DIGITAL_DESIGN must lie in 0 to 9, the range of DESIGN_COLORS.
            textPaint.setColor(DESIGN_COLORS[settings.getInt("DIGITAL_DESIGN", 0)]);
            // A quarter of the width: on a 1080 px wide canvas the text size is 270 px.
            textPaint.setTextSize(canvas.getWidth() / 4f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // hh is the 12-hour hour with a leading zero and no AM/PM, so 14:05 shows as 02:05.
            // The baseline, not the glyph centre, sits on the vertical middle.
            canvas.drawText(DateFormat.format("hh:mm", new Date()).toString(), canvas.getWidth() / 2f, canvas.getHeight() / 2f, textPaint);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Starts the loop once a surface exists. Each run then posts the next one.
            this.handler.post(this.drawLoop);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The loop runs on this thread, so dropping its queued run ends it.
            this.handler.removeCallbacks(this.drawLoop);
        }

        // Draws one frame and reschedules itself every second while the surface exists.
        public class DrawLoop implements Runnable {
            @Override
            public void run() {
                SurfaceHolder holder = getSurfaceHolder();
                // lockCanvas gives null while the surface cannot be drawn. That frame is skipped,
                // but the loop still reschedules.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawFrame(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
                // Posting only at the end keeps a single pending run, which onSurfaceDestroyed can
                // remove.
                handler.postDelayed(drawLoop, 1000);
            }
        }
    }
}
