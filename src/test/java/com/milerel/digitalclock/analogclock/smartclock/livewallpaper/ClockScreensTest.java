/*
 * Drives the analog and digital clock pickers under Robolectric. Each test opens a screen and
 * checks how many faces and backgrounds its lists hold. Then pickAndSetWallpaper taps one face and
 * one background, reading each saved choice back from SettingsStore and each selection frame from
 * the item's GradientDrawable background. The headers swap which of the two lists is visible. The
 * last button must start the live wallpaper chooser, aimed at the wallpaper service that matches
 * the screen.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.idle;
import static com.milerel.digitalclock.analogclock.smartclock.livewallpaper.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.AnalogClockWallpaperService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.DigitalClockWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest {
    /**
     * Frame colour of the item that is currently chosen, compared as a full ARGB int.
     */
    static final int SELECTED = 0xFFFF5722;
    /**
     * Frame colour of every item that is not chosen.
     */
    static final int NOT_SELECTED = 0xFFE0E0E0;

    /**
     * Reads the solid colour of the image's GradientDrawable background in the item at position.
     * The item must be laid out: a position with no view holder throws a NullPointerException, and
     * a background of another drawable type throws a ClassCastException.
     */
    static int frame(RecyclerView list, int position, int imageId) {
        View image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId);
        return ((GradientDrawable) image.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Clicks the image view itself rather than the whole item, so the listener on that view is
     * what runs.
     */
    static void click(RecyclerView list, int position, int imageId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId).performClick();
    }

    /** Picks from both grids, switching with the headers, then asks for the live wallpaper chooser. */
    static void pickAndSetWallpaper(Activity screen, int gridId, int headerId, int bgHeaderId, String key, String bgKey,
                                    int imageId, int pick, int bgPick, Class<?> wallpaper) {
        RecyclerView grid = screen.findViewById(gridId);
        RecyclerView backgrounds = screen.findViewById(R.id.clock_bgList);
        // On opening, the faces grid shows and the background list is hidden, with item 0 framed
        // as the default choice.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, backgrounds.getVisibility());
        assertEquals(SELECTED, frame(grid, 0, imageId));
        // One click both stores the position under key and moves the frame, so position 0 loses it
        // and pick gains it.
        click(grid, pick, imageId);
        assertEquals(pick, SettingsStore.getInstance().getInt(key, 0));
        assertEquals(NOT_SELECTED, frame(grid, 0, imageId));
        assertEquals(SELECTED, frame(grid, pick, imageId));

        screen.findViewById(bgHeaderId).performClick();
        // Runs pending main-looper work so the newly shown background list lays out its items
        // before frame() looks them up.
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        // Background items have their own image id, R.id.back_img, whatever imageId the faces grid
        // uses.
        click(backgrounds, bgPick, R.id.back_img);
        assertEquals(bgPick, SettingsStore.getInstance().getInt(bgKey, 0));
        assertEquals(NOT_SELECTED, frame(backgrounds, 0, R.id.back_img));
        assertEquals(SELECTED, frame(backgrounds, bgPick, R.id.back_img));
        // The faces header switches back, hiding the backgrounds again.
        screen.findViewById(headerId).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, backgrounds.getVisibility());

        screen.findViewById(R.id.set_as_wallpaper).performClick();
        // The set button's intent is read from the activity's started intents; its extra must name
        // this screen's wallpaper service class.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(screen, wallpaper),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void analogScreenStoresTheTappedDialAndBackground() {
        AnalogClockActivity screen = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        idle();
        // 20 dials and 24 backgrounds; picks 3 and 5 lie inside those counts.
        assertEquals(20, screen.clockList.getAdapter().getItemCount());
        assertEquals(24, screen.backgroundList.getAdapter().getItemCount());
        pickAndSetWallpaper(screen, R.id.rv_analogclocks, R.id.header_analog, R.id.header_bg, "ANALOG_DIAL",
                "ANALOG_BACKFROUND", R.id.clock_analog_img, 3, 5, AnalogClockWallpaperService.class);
    }

    @Test
    public void digitalScreenStoresTheTappedDesignAndBackground() {
        clock_DigitalList screen = Robolectric.buildActivity(clock_DigitalList.class).setup().get();
        idle();
        // Only the design list is counted here; digital items reuse R.id.clock_analog_img for
        // their image.
        assertEquals(10, screen.digitalList.getAdapter().getItemCount());
        pickAndSetWallpaper(screen, R.id.rv_digitalclocks, R.id.header_digital, R.id.header_bg_dg, "DIGITAL_DESIGN",
                "DIGITAL_BACKFROUND", R.id.clock_analog_img, 2, 7, DigitalClockWallpaperService.class);
        // A tap anywhere on a face reaches the list's touch listener with that face's position.
        tapItem(screen.digitalList, 4);
        // The tap replaces the design 2 stored by pickAndSetWallpaper, so reading 4 shows that the
        // touch listener wrote its own position.
        assertEquals(4, SettingsStore.getInstance().getInt("DIGITAL_DESIGN", 0));
    }
}
