/*
 * Shows the analog clock wallpaper picker: two three-column grids of thumbnails, 20 clock faces
 * and 24 backgrounds, with a header tab for each. Only one grid is shown at a time. Tapping
 * set_as_wallpaper clears the current wallpaper and opens the system live wallpaper chooser for
 * AnalogClockWallpaperService. onCreate also builds an ad loader with NativeAdListener and starts
 * a load.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.e.b.b.e.a.f50;
import c.e.b.b.e.a.gt;
import c.e.b.b.e.a.ht;
import c.e.b.b.e.a.m80;
import c.e.b.b.e.a.mr;
import c.e.b.b.e.a.nq;
import c.e.b.b.e.a.rt;
import c.e.b.b.e.a.st;
import c.e.b.b.e.a.tq;
import c.e.b.b.e.a.up;
import c.e.b.b.e.a.vq;

import com.milerel.digitalclock.analogclock.smartclock.common.NativeAdListener;
import app.clock.adapter.AnalogClockAdapter;
import app.clock.adapter.BackgroundAdapter;
import app.alarm.ui.GridSpacingItemDecoration;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.AnalogClockWallpaperService;

import java.io.IOException;
import java.io.InputStream;

public class AnalogClockActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView clockList;
    public RecyclerView backgroundList;
    public Bitmap[] clockThumbs;
    public Bitmap[] backgroundThumbs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analog_clock);

        LinearLayout header_analog = findViewById(R.id.header_analog);
        header_analog.setOnClickListener(this);

        LinearLayout header_bg = findViewById(R.id.header_bg);
        header_bg.setOnClickListener(this);

        ImageView set_as_wallpaper = findViewById(R.id.set_as_wallpaper);
        set_as_wallpaper.setOnClickListener(this);

        this.clockList = (RecyclerView) findViewById(R.id.rv_analogclocks);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        this.clockList.setHasFixedSize(true);
        this.clockList.setLayoutManager(mLayoutManager);
        // Only the clock grid gets this spacing decoration; the background grid below has none.
        this.clockList.addItemDecoration(new GridSpacingItemDecoration(3, 5, false));

        this.backgroundList = (RecyclerView) findViewById(R.id.clock_bgList);
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(this, 3);
        this.backgroundList.setHasFixedSize(true);
        this.backgroundList.setLayoutManager(mLayoutManager1);
        // The clock grid shows first and the background grid stays hidden.
        this.backgroundList.setVisibility(View.GONE);

        // Thumbnails are read from assets as thumbnail_an1.png to thumbnail_an20.png (j = 0 opens
        // thumbnail_an1.png). An asset that fails to open or decode leaves a null in its slot, and
        // the adapter still gets the full array.
        this.clockThumbs = new Bitmap[20];
        for (int j = 0; j < this.clockThumbs.length; j++) {
            try (InputStream thumb = getAssets().open("AnalogClocks/thumbnail_an" + (j + 1) + ".png")) {
                this.clockThumbs[j] = BitmapFactory.decodeStream(thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AnalogClockAdapter mGridAdapter = new AnalogClockAdapter(this, this.clockThumbs);
        this.clockList.setAdapter(mGridAdapter);

        // Background thumbnails are thumbnail_1.jpg to thumbnail_24.jpg under Backgrounds; a
        // failed asset leaves its slot null in the same way.
        this.backgroundThumbs = new Bitmap[24];
        for (int j2 = 0; j2 < this.backgroundThumbs.length; j2++) {
            try (InputStream thumb = getAssets().open("Backgrounds/thumbnail_" + (j2 + 1) + ".jpg")) {
                this.backgroundThumbs[j2] = BitmapFactory.decodeStream(thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BackgroundAdapter mGridAdapter2 = new BackgroundAdapter(this, this.backgroundThumbs);
        this.backgroundList.setAdapter(mGridAdapter2);

        String AD_UNIT_ID = getResources().getString(R.string.appnativebanner);
        c.e.b.b.b.i.j.d(this, "context cannot be null");

        // native ad loader setup
        tq adClient = vq.a.c;
        f50 adapterCreator = new f50();
        mr loaderBuilder = (mr) new nq(adClient, this, AD_UNIT_ID, adapterCreator).d(this, false);
        // Each remote step below has its own try, so a RemoteException is logged and the next step
        // still runs.
        try {
            loaderBuilder.S3(new m80(new NativeAdListener(this)));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.d3("Failed to add google native ad listener", e);
        }
        c.e.b.b.a.d_2 adLoader;
        try {
            // If building from loaderBuilder throws, the catch builds adLoader from other objects,
            // so the load step below always has a loader.
            adLoader = new c.e.b.b.a.d_2(this, loaderBuilder.b(), up.a);
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to build AdLoader.", e);
            st fallbackLoader = new st();
            adLoader = new c.e.b.b.a.d_2(this, new rt(fallbackLoader), up.a);
        }
        // The request is built with the device id string from this line added to the builder's
        // list.
        gt requestBuilder = new gt();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        ht adRequest = new ht(requestBuilder);
        try {
            adLoader.c_4.Z(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to load ad.", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_analog:
                // Tapping an already visible tab changes nothing, otherwise it shows that grid and
                // hides the other.
                if (this.clockList.getVisibility() == View.VISIBLE) {
                    this.clockList.setVisibility(View.VISIBLE);
                    return;
                }
                this.clockList.setVisibility(View.VISIBLE);
                this.backgroundList.setVisibility(View.GONE);
                return;
            case R.id.header_bg:
                if (this.backgroundList.getVisibility() == View.VISIBLE) {
                    this.backgroundList.setVisibility(View.VISIBLE);
                    return;
                }
                this.backgroundList.setVisibility(View.VISIBLE);
                this.clockList.setVisibility(View.GONE);
                return;
            case R.id.set_as_wallpaper:
                try {
                    try {
                        // An IOException from clearing the wallpaper is caught here so the chooser
                        // still opens.
                        WallpaperManager.getInstance(getApplicationContext()).clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The platform's live wallpaper chooser action, with the extra naming
                    // AnalogClockWallpaperService as the wallpaper to preview.
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, AnalogClockWallpaperService.class));
                    startActivity(intent);
                    b.v.a_2.d(this);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If no activity handles the intent, the exception message is shown instead.
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
