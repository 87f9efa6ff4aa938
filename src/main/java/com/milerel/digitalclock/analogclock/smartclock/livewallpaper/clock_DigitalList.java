/*
 * Shows one of two three-column thumbnail grids at a time: ten digital clock designs and
 * twenty-four backgrounds, each decoded from assets in onCreate. Tapping a header switches which
 * grid is visible. Taps on a design reach DigitalItemClickListener through RecyclerTouchListener.
 * The set-as-wallpaper button opens the system live wallpaper chooser for
 * DigitalClockWallpaperService. onCreate also starts an ad request from the appnativebanner unit
 * id, with NativeAdListener registered on the loader.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.clock.adapter.DigitalBackgroundAdapter;
import app.clock.adapter.DigitalDesignAdapter;
import app.alarm.ui.GridSpacingItemDecoration;
import app.alarm.ui.RecyclerTouchListener;
import com.milerel.digitalclock.analogclock.smartclock.common.NativeAdListener;
import c.e.b.b.a.d_2;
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

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_service.DigitalClockWallpaperService;

import java.io.InputStream;

/**
 * Implements View.OnClickListener itself, so the two headers and the wallpaper button share the
 * one onClick switch below.
 */
public class clock_DigitalList extends AppCompatActivity implements View.OnClickListener {
    /**
     * Slot i holds Backgrounds/thumbnail_(i+1).jpg; a slot stays null when that asset fails to
     * open or BitmapFactory cannot decode it.
     */
    public Bitmap[] backgroundThumbs;
    /**
     * Slot i holds DigitalClocks/thumbnail_dg(i+1).png, with the same null rule as
     * backgroundThumbs.
     */
    public Bitmap[] digitalThumbs;
    /**
     * Starts GONE, so the design grid is the one shown first.
     */
    public RecyclerView bgList;
    public RecyclerView digitalList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.clock_digital);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.header_digital);
        linearLayout.setOnClickListener(this);

        LinearLayout layoutBackGround = (LinearLayout) findViewById(R.id.header_bg_dg);
        layoutBackGround.setOnClickListener(this);

        findViewById(R.id.set_as_wallpaper).setOnClickListener(this);

        this.digitalList = (RecyclerView) findViewById(R.id.rv_digitalclocks);
        // The decoration below gets the same span count, 3, as this layout manager.
        GridLayoutManager digitalLayoutManager = new GridLayoutManager(this, 3);
        // A fixed size lets RecyclerView skip relayout of the list itself when its adapter
        // contents change.
        this.digitalList.setHasFixedSize(true);
        this.digitalList.setLayoutManager(digitalLayoutManager);
        // add the grid spacing decoration
        this.digitalList.addItemDecoration(new GridSpacingItemDecoration(3, 0, false));

        this.bgList = (RecyclerView) findViewById(R.id.clock_bgList);
        GridLayoutManager bgLayoutManager = new GridLayoutManager(this, 3);
        this.bgList.setHasFixedSize(true);
        this.bgList.setLayoutManager(bgLayoutManager);
        this.bgList.setVisibility(View.GONE);




        // Ten slots; asset numbers run one above the index, so index 0 loads thumbnail_dg1.png and
        // index 9 loads thumbnail_dg10.png.
        this.digitalThumbs = new Bitmap[10];
        int i = 0;
        while (true) {
            if (i >= this.digitalThumbs.length) {
                break;
            }
            // try-with-resources closes each stream; a missing or unreadable asset is only
            // printed, its slot stays null, and the loop goes on to the next index.
            try (InputStream digitalStream = getAssets().open("DigitalClocks/thumbnail_dg" + (i + 1) + ".png")) {
                this.digitalThumbs[i] = BitmapFactory.decodeStream(digitalStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        // The adapter gets the array only after all ten slots are tried, null entries included.
        DigitalDesignAdapter digitalAdapter = new DigitalDesignAdapter(this, this.digitalThumbs);
        this.digitalList.setAdapter(digitalAdapter);
        // register the item touch listener on the list
        RecyclerTouchListener itemClickListener = new RecyclerTouchListener(this, this.digitalList, new DigitalItemClickListener(clock_DigitalList.this));
        // Only the design grid gets an item touch listener; the background grid gets an adapter
        // but no item handler here.
        this.digitalList.addOnItemTouchListener(itemClickListener);


        // Twenty-four slots, thumbnail_1.jpg to thumbnail_24.jpg, loaded the same way as the
        // designs.
        this.backgroundThumbs = new Bitmap[24];
        int i2 = 0;
        while (true) {
            if (i2 >= this.backgroundThumbs.length) {
                break;
            }
            try (InputStream backgroundStream = getAssets().open("Backgrounds/thumbnail_" + (i2 + 1) + ".jpg")) {
                this.backgroundThumbs[i2] = BitmapFactory.decodeStream(backgroundStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i2++;
        }
        DigitalBackgroundAdapter bgAdapter = new DigitalBackgroundAdapter(this, this.backgroundThumbs);
        this.bgList.setAdapter(bgAdapter);

        // The ad unit id comes from R.string.appnativebanner, and NativeAdListener is built with
        // this activity.
        String adUnitId = getResources().getString(R.string.appnativebanner);
        c.e.b.b.b.i.j.d(this, "context cannot be null");
        tq adClient = vq.a.c;
        f50 adapterCreator = new f50();
        mr loaderBuilder = (mr) new nq(adClient, this, adUnitId, adapterCreator).d(this, false);
        NativeAdListener adListener = new NativeAdListener(clock_DigitalList.this);
        try {
            // A RemoteException here is only logged, and the loader is still built without the
            // listener.
            loaderBuilder.S3(new m80(adListener));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.d3("Failed to add google native ad listener", e);
        }
        d_2 adLoader;
        // If building throws, a fallback d_2 is made around an rt wrapping a new st, so adLoader
        // is set on both paths before the request.
        try {
            adLoader = new d_2(this, loaderBuilder.b(), up.a);
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to build AdLoader.", e);
            st stub = new st();
            adLoader = new d_2(this, new rt(stub), up.a);
        }
        gt requestBuilder = new gt();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        ht adRequest = new ht(requestBuilder);
        try {
            // A failed load is only logged, and the screen stays usable without an ad.
            adLoader.c_4.Z(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to load ad.", e);
        }



    }

    @Override
    public void onClick(View v) {
        // Ids other than the three registered views fall to default and do nothing.
        switch (v.getId()) {
            //for digitalList
            case R.id.header_digital:
                // Tapping the header of the grid already showing leaves both grids as they are.
                if (this.digitalList.getVisibility() == View.VISIBLE) {
                    this.digitalList.setVisibility(View.VISIBLE);
                    return;
                }
                // Otherwise the design grid is shown and the background grid is removed from
                // layout, so only one grid ever takes space.
                this.digitalList.setVisibility(View.VISIBLE);
                this.bgList.setVisibility(View.GONE);
                return;

            //for backgroundList
            case R.id.header_bg_dg:
                if (this.bgList.getVisibility() == View.VISIBLE) {
                    this.bgList.setVisibility(View.VISIBLE);
                    return;
                }
                // Mirror of the design case: hide designs and show backgrounds.
                this.digitalList.setVisibility(View.GONE);
                this.bgList.setVisibility(View.VISIBLE);
                return;


            //for Set as wallpaper option
            case R.id.set_as_wallpaper:
                try {
                    // ACTION_CHANGE_LIVE_WALLPAPER with the service's ComponentName opens the
                    // system preview for that live wallpaper.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, DigitalClockWallpaperService.class));
                    startActivity(intent);
                    // Runs only when startActivity returned without throwing.
                    b.v.a_2.d(this);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            default:
                return;
        }
    }


}
