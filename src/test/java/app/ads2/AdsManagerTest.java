/*
 * Robolectric tests of AdsManager, driven through a started AndroidLauncher. Each test takes the
 * launcher's manager, exercises its banner, interstitial, rewarded, remote-config, store,
 * analytics or sign-in path, and checks the fields that change. Ad loads finish when the main
 * looper is idled. The After method clears the static load errors so that a failing-load test does
 * not carry over into the next one.
 */
package app.ads2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zen.tlmn.AndroidLauncher;
import com.zen.tlmn.AndroidLauncherTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    AndroidLauncher launcher;
    AdsManager ads;
    /**
     * Collects the booleans passed to rewarded-video callbacks, in call order.
     */
    final List<Boolean> results = new ArrayList<>();

    @Before
    public void start() {
        launcher = AndroidLauncherTest.start().get();
        ads = launcher.adsManager;
    }

    @After
    public void noFailingLoads() {
        RewardedAd.loadError = null;
        InterstitialAd.loadError = null;
    }

    /**
     * Runs every task posted to the main looper; in these tests, pending ad loads have completed
     * after this call.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerFollowsSetBannerVisible() {
        ads.setBannerVisible(false);
        assertEquals(View.GONE, ads.bannerView.getVisibility());
        assertFalse(ads.bannerVisible);
        ads.setBannerVisible(true);
        assertEquals(View.VISIBLE, ads.bannerView.getVisibility());
    }

    @Test
    public void interstitialOnlyAfterFullscreenTime() {
        InterstitialAd loaded = ads.interstitialAd;
        // Sixty seconds ago is still inside the default wait, so this first call must leave the
        // loaded ad untouched and log no event.
        ads.lastInterstitialTime = System.currentTimeMillis() - 60_000; // default 120000 ms not over
        ads.showFullscreenAd();
        assertSame(loaded, ads.interstitialAd);
        assertFalse(ads.analytics.events.contains("fullscreenshow"));

        // Lowering fullscreenTime to 30 s through the remote-config defaults makes the same 60 s
        // gap long enough.
        ads.remoteConfig.setDefaultsAsync(Map.<String, Object>of("fullscreenTime", 30_000));
        ads.showFullscreenAd();
        assertNull(ads.interstitialAd); // shown once
        assertTrue(ads.analytics.events.contains("fullscreenshow"));
        assertTrue(System.currentTimeMillis() - ads.lastInterstitialTime < 5_000);
        idle(); // closed: the next one loads
        assertNotNull(ads.interstitialAd);
        assertNotSame(loaded, ads.interstitialAd);
        // a failed load is retried later, not at once
        InterstitialAd.loadError = new LoadAdError(3, "No fill");
        ads.loadInterstitial();
        // Running a single task processes the failed load. The looper is empty afterwards, which
        // shows that no immediate reload was queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(ads.interstitialAd);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void rewardedVideoPaysAndReloads() {
        // The first call uses the ad loaded at start and reports true. The second call finds no ad
        // and reports false at once. Idling then lets the reload finish.
        ads.showRewardedVideo(results::add);
        assertEquals(List.of(true), results);
        assertNull(ads.rewardedAd);
        ads.showRewardedVideo(results::add); // nothing loaded yet
        assertEquals(List.of(true, false), results);
        idle();
        assertNotNull(ads.rewardedAd);
    }

    @Test
    public void rewardedLoadRetriesLater() throws Exception {
        RewardedAd.loadError = new LoadAdError(3, "No fill");
        ads.rewardedAd = null;
        for (int retries : new int[] {1, 2, 3, 10}) {
            ads.loadRewarded();
            idle();
            assertEquals(retries, ads.rewardedRetries);
        }
        // While every load fails nothing is ready, so a show request reports false.
        assertFalse(ads.isReady());
        ads.showRewardedVideo(results::add);
        assertEquals(List.of(false), results);

        RewardedAd.loadError = null;
        Timer.instance().delay(-100_001); // the retries (10 s to 100 s) are due now
        // An empty task is posted to wake the timer thread, so that it runs its due tasks now
        // instead of sleeping.
        Timer.post(new Timer.Task() {
            @Override
            public void run() {
            }
        });
        // The loop waits up to 3 s (300 × 10 ms) for five runnables and then runs them by hand.
        Array<Runnable> posted = launcher.getRunnables(); // what the render thread would run
        for (int i = 0; i < 300 && posted.size < 5; i++) Thread.sleep(10);
        // The array is iterated under its own lock, because the timer thread may still be posting
        // to it.
        synchronized (posted) {
            for (Runnable r : posted) r.run();
        }
        idle();
        assertTrue(ads.isReady());
        // A successful reload resets the retry counter to zero.
        assertEquals(0, ads.rewardedRetries);
    }

    @Test
    public void settingsComeFromRemoteConfig() {
        // The started manager already holds remote values for coinFree and fullscreenTime, and
        // getInt parses the string value.
        assertEquals("100", ads.getSetting("coinFree", "5"));
        assertEquals(120000, ads.getInt("fullscreenTime", 1));
        assertEquals("dflt", ads.getSetting("levelorder", "dflt")); // empty value = unset
        assertEquals(7, ads.getInt("noSuchKey", 7));
        ads.remoteConfig.setDefaultsAsync(Map.<String, Object>of("coinFree", 250, "percentOpenGift", "many"));
        assertEquals(250, ads.getInt("coinFree", 5));
        // A value that does not parse as a number, such as "many", falls back to the given
        // default.
        assertEquals(2, ads.getInt("percentOpenGift", 2));
        assertEquals("d", new AdsManager(launcher).getSetting("coinFree", "d")); // no remote config yet
    }

    @Test
    public void storePageAndUrlsOpenTheStore() {
        ads.rateGame();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.geda.bubbleshooter", store.getDataString());
        // openUrl treats its argument as a package name and opens that package's store page.
        ads.openUrl("com.xidach");
        assertEquals("market://details?id=com.xidach", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void screenViewsAndEvents() {
        // The global tracker's hit list is shared across tests, so the check reads the first hit
        // added after this point.
        int hits = AdsManager.globalTracker.hits.size();
        ads.onScreenShown();
        assertEquals("screenview", AdsManager.globalTracker.hits.get(hits).get("&t"));
        ads.sendEvent("level_win");
        assertTrue(ads.analytics.events.contains("level_win"));
    }

    @Test
    public void signInResult() {
        final int[] ran = {0};
        ads.pendingSignInAction = () -> ran[0]++;
        // Only request code 9001 counts. A cancelled result leaves no account, keeps the pending
        // action and shows a dialog. A result under another code is ignored. A successful 9001
        // result stores the account, runs the pending action once and clears it.
        ads.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        assertNull(ads.account);
        assertNotNull(ads.pendingSignInAction);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ads.onActivityResult(1234, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "p1"));
        assertNull(ads.account);
        ads.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "p1"));
        assertEquals("p1", ads.account.id);
        assertEquals(1, ran[0]);
        assertNull(ads.pendingSignInAction);
    }
}
