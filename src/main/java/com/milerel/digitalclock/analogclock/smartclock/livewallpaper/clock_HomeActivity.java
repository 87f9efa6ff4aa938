/*
 * Home screen with three menu entries, analog clock, digital clock and alarm, whose clicks all go
 * to one MainMenuClickListener. onCreate stores the full display size in static fields and sets
 * animation values on a wrapper built from the three layouts. Unless REMOVE_ADS is true, it then
 * enables ReBootReceiver and starts the morning and evening notification services. Last, it
 * requests an ad with NativeAdListener. Back press shows a confirm dialog in place of the default
 * back action, and its yes, no and rate buttons each get their own listener.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsStore;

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

import com.milerel.digitalclock.analogclock.smartclock.common.NativeAdListener;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.EveningNotifyService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.MorningNotifyService;
import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.clock_firebase.ReBootReceiver;

/**
 * Holds no listener itself; every click goes to a separate listener class that is given this
 * activity.
 */
public class clock_HomeActivity extends AppCompatActivity  {
    /**
     * Static so other classes can read the size without a reference to this activity; it comes
     * from Resources.getSystem(), so it is the whole display in pixels, not this window, and stays
     * 0 until onCreate first runs.
     */
    public static int screenHeight;
    public static int screenWidth;
    public LinearLayout analogClockLayout;
    public LinearLayout digitalClockLayout;
    public LinearLayout alarmLayout;


    /**
     * super is not called, so back never closes the screen directly; closing is left to the
     * dialog's listeners.
     */
    @Override
    public void onBackPressed() {

        // The TransparentBackground style and no title leave only the clock_dialog_exit layout
        // visible.
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.clock_dialog_exit);
        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button no = (Button) dialog.findViewById(R.id.btn_no);
        Button rate = (Button) dialog.findViewById(R.id.rate_btn_yes);

        TextView txt_tittle = (TextView) dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_info = (TextView) dialog.findViewById(R.id.dialog_conform_txt);

        // Loaded on every back press, so a new Typeface is created each time the dialog opens.
        Typeface mFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        yes.setTypeface(mFont);
        no.setTypeface(mFont);
        rate.setTypeface(mFont);
        txt_tittle.setTypeface(mFont);
        txt_info.setTypeface(mFont);

        // Texts set here replace the layout's text; the rate button is not given text here.
        txt_tittle.setText("Do you want to exit from the app?");
        txt_info.setText("Tell others what you think about this app");
        yes.setText("Yes");
        no.setText("No");

        rate.setOnClickListener(new RateButtonListener(clock_HomeActivity.this));
        // Yes and no listeners get the dialog as well, so they can act on it; the rate listener
        // gets only the activity.
        yes.setOnClickListener(new ExitYesListener(clock_HomeActivity.this, dialog));
        no.setOnClickListener(new ExitNoListener(clock_HomeActivity.this, dialog));

        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_home);

        clock_HomeActivity.screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        clock_HomeActivity.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        analogClockLayout = findViewById(R.id.analog_clock);
        digitalClockLayout = findViewById(R.id.digital_clock);
        alarmLayout = findViewById(R.id.clock_set_alarm);

        // Animation setup for the menu items
        c.f.a.e animList = new c.f.a.e(new View[]{analogClockLayout, digitalClockLayout, alarmLayout});
        // Each wrapped view's entry gets c_4 = 1 and e = 10.0F, then f = 50, g = 125, and h and i
        // set to b_2.a, in separate passes over the same list.
        for (c.f.a.b_2 anim : animList.a) {
            anim.c_4 = 1;
            anim.e = 10.0F;
        }
        for (c.f.a.b_2 anim : animList.a) {
            anim.f = 50L;
        }
        for (c.f.a.b_2 anim : animList.a) {
            anim.g = 125L;
        }
        for (c.f.a.b_2 anim : animList.a) {
            anim.h = c.f.a.b_2.a;
        }
        for (c.f.a.b_2 anim : animList.a) {
            anim.i = c.f.a.b_2.a;
        }


        MainMenuClickListener menuClickListener = new MainMenuClickListener(clock_HomeActivity.this);
        // j.get() is checked for null before a listener is set, so an entry with no view is
        // skipped and does not throw.
        for (c.f.a.b_2 anim : animList.a) {
            if (anim.j.get() != null) {
                anim.j.get().setOnClickListener(menuClickListener);
            }
        }

        // Enable the reboot receiver and start the notification services
        if (!SettingsStore.getInstance().getBoolean("REMOVE_ADS", false)) {
            // DONT_KILL_APP keeps the app process alive while the receiver's enabled state
            // changes.
            this.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(
                            clock_HomeActivity.this,
                            ReBootReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
            );
            final Intent morningService = new Intent(clock_HomeActivity.this, MorningNotifyService.class);
            startService(morningService);
            final Intent eveningService = new Intent(clock_HomeActivity.this, EveningNotifyService.class);
            startService(eveningService);
        }

        // Load Ad For Main Activity
        String adUnitId = getResources().getString(R.string.appnativebanner);
        c.e.b.b.b.i.j.d(this, "context cannot be null");
        tq adClient = vq.a.c;
        f50 adapterCreator = new f50();
        mr loaderBuilder = (mr) new nq(adClient, this, adUnitId, adapterCreator).d(this, false);
        NativeAdListener adListener = new NativeAdListener(clock_HomeActivity.this);
        try {
            // A failed listener registration is only logged, and the loader is still built.
            loaderBuilder.S3(new m80(adListener));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.d3("Failed to add google native ad listener", e);
        }
        d_2 ad;
        try {
            // On failure a fallback d_2 wraps an rt around a new st, so ad is set on both paths.
            ad = new d_2(this, loaderBuilder.b(), up.a);
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to build AdLoader.", e);
            st stub = new st();
            ad = new d_2(this, new rt(stub), up.a);
        }
        gt requestBuilder = new gt();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        ht adRequest = new ht(requestBuilder);
        try {
            // A failed load is only logged; the home screen works without an ad.
            ad.c_4.Z(ad.a.a(ad.b, adRequest));
        } catch (RemoteException e) {
            c.e.b.b.a.v.a_2.P2("Failed to load ad.", e);
        }
    }
}
