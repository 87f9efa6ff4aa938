/*
 * Checks both live wallpaper engines by drawing single frames into bitmaps and matching colours
 * against the app's own resources, with native graphics so the pixels are real. Each test first
 * stores choices in SettingsStore, then creates the service and its engine, which read them.
 * Stored indexes start at zero while resource names count from one, so dial 3 loads round_04. The
 * engines' handler and drawLoop show whether drawing is queued as surfaces are created and
 * destroyed.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;

import app.settings.SettingsStore;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.AnalogClockWallpaperService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.DigitalClockWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import shared.clock.analog.render.face.view.drawable.ClockFace;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Centre pixel of a decoded drawable, used as a colour fingerprint of that resource.
     */
    static int colorOf(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(app().getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Counts pixels exactly equal to color, alpha included, scanning every pixel of the frame.
     */
    static int countPixels(Bitmap frame, int color) {
        int count = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                count += frame.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void analogEngineLoadsTheChosenDialHandsAndBackgroundAndDrawsThem() {
        SettingsStore.getInstance().putInt("ANALOG_DIAL", 3);
        SettingsStore.getInstance().putInt("ANALOG_BACKFROUND", 5);
        AnalogClockWallpaperService service = Robolectric.setupService(AnalogClockWallpaperService.class);
        AnalogClockWallpaperService.ClockEngine engine = (AnalogClockWallpaperService.ClockEngine) service.onCreateEngine();
        // The engine is created by hand with a null holder; this call loads the dial, background
        // and hands checked below.
        engine.onCreate(null);
        assertEquals(colorOf(R.drawable.round_04), engine.dialBitmap.getPixel(engine.dialBitmap.getWidth() / 2, 10));
        assertEquals(colorOf(R.drawable.bg_6), engine.backgroundBitmap.getPixel(1, 1));
        // Dial 3 also brings hand set h4.
        assertTrue(ClockFace.hourHand.sameAs(BitmapFactory.decodeResource(app().getResources(), R.drawable.h4)));

        // Started alone: no screen of the app has opened (an earlier test's home screen set this size).
        clock_HomeActivity.screenWidth = 0;
        clock_HomeActivity.screenHeight = 0;
        // The engine's own size is set to the frame's 320 x 480.
        engine.screenWidth = 320;
        engine.screenHeight = 480;
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(frame));
        assertEquals(colorOf(R.drawable.bg_6), frame.getPixel(2, 2));
        // More than 5000 pixels in the dial's colour shows that the dial was drawn, not only the
        // background.
        assertTrue(countPixels(frame, colorOf(R.drawable.round_04)) > 5000);
        // Turned to landscape, the background still covers the whole surface.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 320);
        Bitmap turned = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(turned));
        // (477, 2) lies beyond the old 320 px width, so it shows background only if the background
        // fits the new surface.
        assertEquals(colorOf(R.drawable.bg_6), turned.getPixel(477, 2));

        // A dial picked while the wallpaper runs is loaded at once.
        SettingsStore.getInstance().putInt("ANALOG_DIAL", 7);
        // Nothing is restarted in between; only the stored value changed.
        assertEquals(colorOf(R.drawable.round_08), engine.dialBitmap.getPixel(engine.dialBitmap.getWidth() / 2, 10));

        // A surface made again after one was destroyed draws on.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // Destroying the surface leaves no drawLoop queued.
        assertFalse(engine.handler.hasCallbacks(engine.drawLoop));
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // One second after the surface is made again, a drawLoop is queued on the handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(engine.handler.hasCallbacks(engine.drawLoop));
    }

    @Test
    public void digitalFrameShowsTheChosenBackgroundAndTheTimeInTheChosenDesign() throws Exception {
        SettingsStore.getInstance().putInt("DIGITAL_DESIGN", 3);
        SettingsStore.getInstance().putInt("DIGITAL_BACKFROUND", 2);
        DigitalClockWallpaperService service = Robolectric.setupService(DigitalClockWallpaperService.class);
        DigitalClockWallpaperService.DigitalEngine engine = (DigitalClockWallpaperService.DigitalEngine) service.onCreateEngine();
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(frame));
        // Design 3 and background 2 map to thumbnail_dg4 and bg_3.
        assertEquals(colorOf(R.drawable.bg_3), frame.getPixel(2, 2));
        Bitmap design = BitmapFactory.decodeStream(app().getAssets().open("DigitalClocks/thumbnail_dg4.png"));
        // More than 500 pixels match the design asset's corner colour, so the design's colours
        // were drawn on the frame.
        assertTrue(countPixels(frame, design.getPixel(1, 1)) > 500);

        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // After 3 s of looper time a drawLoop is still queued, so drawing goes on past the first
        // frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(engine.handler.hasCallbacks(engine.drawLoop));
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertFalse(engine.handler.hasCallbacks(engine.drawLoop));
    }
}
