/*
 * Shows the splash layout, prepares the settings store and runs a once-only ads setup block, then
 * after 5000 ms opens clock_HomeActivity and closes itself. The jump is a Runnable posted to the
 * handler field. Either that Runnable fires or onDestroy cancels it, so nothing else may rely on
 * the home screen opening.
 */
package com.milerel.digitalclock.analogclock.smartclock.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.settings.SettingsStore;
import c.e.b.b.a.v.a_2;
import c.e.b.b.e.a.b50;
import c.e.b.b.e.a.f50;
import c.e.b.b.e.a.kt;
import c.e.b.b.e.a.lt;
import c.e.b.b.e.a.pu;
import c.e.b.b.e.a.wq;
import c.e.b.b.e.a.yu;

public class clock_Splash extends Activity {
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_splash);

        // Called on every onCreate; EveningReceiver and MorningReceiver call init themselves
        // before reading, so they do not depend on the splash having run.
        SettingsStore.init(this);

        // One-time initialization of the mobile ads SDK
        lt adsSettings = lt.a();
        // Inside the lock on c_4 the block runs only while e and f are both false, and it sets e
        // itself, so a later pass with the same adsSettings skips it.
        synchronized (adsSettings.c_4) {
            if (!adsSettings.e && !adsSettings.f) {
                // Set before the calls below, so a RemoteException partway through still leaves
                // the block marked as done and it is not retried.
                adsSettings.e = true;
                try {
                    if (b50.a == null) {
                        b50.a = new b50();
                    }
                    b50.a.a(this, null);
                    adsSettings.c(this);
                    adsSettings.d.H3(new f50());
                    adsSettings.d.b();
                    adsSettings.d.a2(null, new c.e.b.b.c.b_2<>(null));
                    yu.a(this);
                    pu<Boolean> initFlag = yu.j3;
                    if (!wq.a.d.a(initFlag) && !adsSettings.b().endsWith("0")) {
                        a_2.K2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.h = new kt(adsSettings);
                    }
                } catch (RemoteException e) {
                    // Only RemoteException is caught here; it is logged and onCreate carries on to
                    // the delayed jump.
                    a_2.d3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        b.v.a_2.b(this);

        // After 5000 ms the home activity starts and finish() drops the splash, so Back from the
        // home screen does not land here again.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(clock_Splash.this, clock_HomeActivity.class));
                finish();
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        // Back during the delay leaves the app, so the home screen is not opened after it.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
