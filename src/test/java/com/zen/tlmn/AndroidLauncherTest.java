/*
 * Starts the Android launcher under Robolectric and checks how it wires the game to the ads
 * manager. It checks the view layout (GL view inside the banner container), the ad, analytics and
 * remote-setting values, the orientation update on a configuration change, and the sign-in result
 * handling. start() is public so that other tests can build the same running launcher.
 */
package com.zen.tlmn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads2.AdsManager;
import game.EventScreen;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /** Starts the launcher as Android does (create, start, resume) and lets the ads load. */
    public static ActivityController<AndroidLauncher> start() {
        GdxNativesLoader.disableNativesLoading = true; // no Android native library here
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Idling the main looper runs the tasks posted during start-up. The ad loads finish there,
        // so the banner and interstitial checks below find them ready.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startPutsTheGameViewInTheAdsLayout() {
        ActivityController<AndroidLauncher> controller = start();
        AndroidLauncher launcher = controller.get();
        AdsManager ads = launcher.adsManager;
        // The ads manager must be the object behind the activity, libGDX's Gdx.app and the event
        // reporter's platform alike.
        assertSame(launcher, ads.activity);
        assertSame(launcher, Gdx.app);
        assertSame(ads, EventScreen.platform);
        ViewGroup content = launcher.findViewById(android.R.id.content);
        // The content view's first child is the banner container, and its first child is the
        // game's GL view.
        assertSame(ads.bannerContainer, content.getChildAt(0));
        assertTrue(ads.bannerContainer.getChildAt(0) instanceof GLSurfaceView);
        // the banner sits in its own layout over the game view, shown once loaded
        assertSame(ads.bannerView.getParent().getParent(), ads.bannerContainer);
        assertEquals(View.VISIBLE, ads.bannerView.getVisibility());
        assertEquals("YOUR_ADMOB_APP_ID", MobileAds.appId);
        assertNotNull(ads.interstitialAd);
        assertTrue(ads.isReady());
        assertNotNull(ads.analytics);
        assertEquals("YOUR_TRACKING_ID", AdsManager.globalTracker.trackingId);
        assertEquals("BubbleShooter_LibGDX", AdsManager.globalTracker.hits.get(0).get("&cd"));
        // The remote value "100" must win over the default "5".
        assertEquals("100", ads.getSetting("coinFree", "5"));

        Configuration portrait = new Configuration(launcher.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // A rotation to portrait must reach the ads manager's orientation field.
        controller.configurationChange(portrait);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, ads.orientation);

        // Request code 9001 with an account id extra is handled as a sign-in result, and the
        // account id becomes "p1".
        launcher.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "p1"));
        assertEquals("p1", ads.account.id);
        // Pauses, stops and destroys the activity, finishing its lifecycle.
        controller.pause().stop().destroy();
    }
}
