/*
 * Connects the game's AdSdk calls to Google Mobile Ads banner, interstitial and rewarded ads, and
 * to Firebase Analytics, Remote Config, Google Analytics and Google sign-in. initLayout wraps the
 * game view in a FrameLayout that loadBanner later fills, then starts ads, analytics, tracker,
 * remote config and sign-in in that order. The interstitial and the rewarded ad each sit in one
 * field: load callbacks fill it and show callbacks clear it. Dismissals and failed loads lead to
 * new loads only while the last reported orientation is landscape. Remote Config values back
 * getInt and getSetting, including the minimum gap between interstitials.
 */
package app.ads2;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.Timer;
import com.geda.bubbleshooter.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zen.tlmn.AndroidLauncher;

import app.ads.AdSdk;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class AdsManager implements AdSdk {

    public AndroidLauncher activity;
    public InterstitialAd interstitialAd;
    public AdView bannerView;
    public RewardedAd rewardedAd;

    /**
     * Wall-clock milliseconds from System.currentTimeMillis, set both when an interstitial load
     * starts and when one is shown; showFullscreenAd compares against it.
     */
    public long lastInterstitialTime;

    public FirebaseAnalytics analytics;
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Starts as landscape so the first reload callbacks can proceed; onConfigurationChanged
     * overwrites it, and every reload path checks it before loading again.
     */
    public int orientation = Configuration.ORIENTATION_LANDSCAPE;

    /**
     * True from a successful rewarded load until the next failed load; it is not cleared when the
     * ad is shown, so showRewardedVideo also requires rewardedAd to be non-null.
     */
    public boolean rewardedReady = false;
    /**
     * Last value passed to setBannerVisible, reapplied when a banner finishes loading so a hide
     * requested before the load is kept.
     */
    public boolean bannerVisible = true;

    public GoogleSignInAccount account = null;
    /**
     * Count of consecutive rewarded load failures, reset to 0 on a successful load; it sets the
     * retry delay in loadRewarded.
     */
    public int rewardedRetries = 0;


    public static GoogleAnalytics trackerFactory;
    public static Tracker globalTracker;

    /**
     * Lazily creates the shared tracker on first use; synchronized so two threads cannot both
     * create one. trackerFactory must already be set by initTracker, or the first call throws a
     * NullPointerException.
     */
    public synchronized Tracker getGlobalTracker() {
        if (globalTracker == null) {
            globalTracker = trackerFactory.newTracker(R.xml.global_tracker);
        }
        return globalTracker;
    }

    public AdsManager(AndroidLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void setOrientation(int value) {

    }

    public FrameLayout bannerContainer;

    /**
     * Gives an anchored adaptive banner as wide as the whole screen in dp, for the orientation
     * current at the call.
     */
    public final AdSize getBannerAdSize() {
        // Use the full screen width in dp as the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Pixels are turned into dp and truncated: for example, 1080 pixels at density 2.75 gives
        // 392.7, which becomes 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Builds the banner view and places it inside bannerContainer, so initLayout must have created
     * that container first; initAds calls this on the UI thread.
     */
    public void loadBanner() {
        bannerView = new AdView(activity);
        bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdSize adSize = getBannerAdSize();


        Log.d("bannerHeight", "" + adSize.getHeight() + " " + adSize.getHeightInPixels(activity));
        bannerView.setAdSize(adSize);
        bannerView.setBackgroundColor(Color.TRANSPARENT);
        final RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams adParame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The RelativeLayout is added on top of the game view already in the FrameLayout, so the
        // banner overlays the game instead of shrinking it.
        bannerContainer.addView(layout);
        adParame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParame.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The slot is 4 pixels taller than the ad's own pixel height; with WRAP_CONTENT replaced
        // by this fixed height, the slot keeps its size whatever the loaded ad reports.
        adParame.height = adSize.getHeightInPixels(activity) + 4;
        layout.addView(bannerView, adParame);

        bannerView.loadAd(new AdRequest.Builder().build());

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerView.setVisibility(View.GONE);

                // apply the last requested visibility
                updateBannerVisibility(bannerVisible);
            }


        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        bannerView.loadAd(adRequest);

    }

    /**
     * Runs r after delay seconds through the libGDX Timer. The task does not run on the Android UI
     * thread, so callers that touch ads wrap their work in runOnUiThread.
     */
    public static void runDelayed(final Runnable r, float delay) {
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                r.run();
            }
        };
        Timer.schedule(task, delay);
    }

    /**
     * Requests one interstitial and stores it in interstitialAd once loaded; showFullscreenAd is
     * the only shower of it.
     */
    public void loadInterstitial() {

        AdRequest adReq = new AdRequest.Builder().
                build();
        // Setting the time on a load request means the interval checked in showFullscreenAd also counts
        // from the last load, not only from the last show.
        lastInterstitialTime = System.currentTimeMillis();

        InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", adReq,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        AdsManager.this.interstitialAd = interstitialAd;

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Gdx.app.log("AndroidLauncher", "onAdDismissedFullScreenContent");

                                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            loadInterstitial();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Gdx.app.log("AndroidLauncher", "onAdFailedToShowFullScreenContent");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Gdx.app.log("AndroidLauncher", "onAdShowedFullScreenContent");
                                        // Clearing the field once the ad is on screen stops
                                        // showFullscreenAd from showing the same ad again; a new
                                        // one only arrives after the dismiss callback reloads.
                                        AdsManager.this.interstitialAd = null;
                                    }
                                });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AndroidLauncher", loadAdError.getMessage());
                        interstitialAd = null;

                        // This retries after 10 seconds, and only while landscape.
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            loadInterstitial();
                                        }
                                    }
                                });
                            }
                        }, 10);

                    }
                });
    }

    /**
     * Requests one rewarded ad; the load callbacks keep rewardedAd, rewardedReady and
     * rewardedRetries in step and schedule retries on failure.
     */
    public void loadRewarded() {
        AdRequest adReq = new AdRequest.Builder().
                build();


        RewardedAd.load(activity, "YOUR_REWARDED_AD_UNIT_ID",
                adReq, new RewardedAdLoadCallback() {

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // A successful load resets the failure count, so the next failure starts
                        // again at the shortest delay.
                        rewardedRetries = 0;
                        rewardedReady = true;
                        rewardedAd = ad;

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Gdx.app.log("AndroidLauncher", "onAdDismissedFullScreenContent");
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    loadRewarded();
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Gdx.app.log("AndroidLauncher", "onAdFailedToShowFullScreenContent");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Gdx.app.log("AndroidLauncher", "onAdShowedFullScreenContent");
                                // Nulled on show so showRewardedVideo refuses further shows until
                                // the dismiss callback loads a new ad.
                                rewardedAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        rewardedAd = null;
                        rewardedReady = false;
                        // The delay is rewardedRetries times 10 seconds: failures 1, 2 and 3 wait
                        // 10, 20 and 30 seconds; the fourth makes the count 4, which is over 3, so
                        // it becomes 10 and the wait 100 seconds. Later failures go to 11 and back
                        // to 10, so the wait stays at 100 seconds.
                        rewardedRetries++;
                        if (rewardedRetries > 3) {
                            rewardedRetries = 10;
                        }
                        // retry later, waiting longer after repeated failures
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            loadRewarded();
                                        }
                                        Gdx.app.log("Ads", "onRewardedVideoAdFailedToLoad LoadAdsAgain after " + rewardedRetries * 5);
                                    }
                                });
                            }
                        }, rewardedRetries * 10);
                    }
                });
    }

    /**
     * Handles the result of the sign-in activity; results for any other request code are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 9001) {
            com.google.android.gms.tasks.Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                onSignedIn(task.getResult(ApiException.class));
                Log.d("SignIn", "SignIn");
                // The action queued before sign-in runs once and is then cleared; if sign-in
                // throws, control jumps past this, so the action stays queued for a later success.
                if (pendingSignInAction != null) {
                    pendingSignInAction.run();
                }
                pendingSignInAction = null;
            } catch (ApiException exception) {
                // A null or empty exception message is replaced with a fixed text so the dialog
                // never shows an empty message.
                String message = exception.getMessage();
                if (message == null || message.isEmpty()) {
                    message = "Sign In Error";
                }
                new AlertDialog.Builder(activity).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
            }
        }

    }

    /**
     * The stored orientation is read later by the reload callbacks, so a portrait switch stops
     * further interstitial and rewarded reloads until landscape returns.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
    }

    public Runnable pendingSignInAction;


    /**
     * Keeps the signed-in account in the account field; the reference is replaced only when a
     * different object arrives.
     */
    public final void onSignedIn(GoogleSignInAccount account) {
        Log.d("AndroidLauncher", "onConnected(): connected to Google APIs");
        if (this.account != account) {
            this.account = account;
        }
    }

    @Override
    public void reportEvent(int type, String event, String params, int ai, int v) {

    }


    @Override
    public String getSetting(String name, String defaultValue) {
        // Returns the Remote Config string when it is non-empty, otherwise the default; any
        // exception, such as from a null remoteConfig, also yields the default.
        String value = defaultValue;
        try {
            String sValue = remoteConfig.getString(name);
            if (!sValue.equals("")) {
                value = sValue;
            }
        } catch (Exception ignored) {

        }
        return value;
    }

    @Override
    public boolean isReady() {
        // Reflects only the flag; showRewardedVideo adds the non-null check on the ad itself.
        return rewardedReady;
    }


    @Override
    public void sendEvent(String name) {
        try {
            // The name is logged as an event with an empty Bundle. Any failure, including a
            // null analytics, is ignored.
            analytics.logEvent(name, new Bundle());
        } catch (Exception ex) {
        }
    }

    @Override
    public void showInterstitial() {

    }

    @Override
    public void showRewardedVideo(final AdCallback callback) {

        // Both the flag and the field must hold, because the field is cleared on show while the
        // flag is not.
        if (rewardedAd != null && isReady()) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again because an earlier show can clear it between
                    // posting this task and running it.
                    if (rewardedAd == null) {
                        callback.onResult(false);
                        return;
                    }
                    // The callback gets true only from the reward listener; if the user dismisses
                    // the ad without earning the reward, this code makes no call to it.
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            callback.onResult(true);
                            // Handle the reward.

                        }
                    });
                }
            });

        } else {
            // Not ready: the caller is told at once, on the calling thread, that no reward was
            // given.
            callback.onResult(false);
        }


    }


    @Override
    public void loadAd() {

    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return "vi";
    }

    @Override
    public void showFullscreenAd() {
        // Fast exit on the calling thread; the field is checked again on the UI thread because it
        // can change in between.
        if (interstitialAd == null) return;
        // The minimum gap in milliseconds comes from Remote Config key fullscreenTime, defaulting
        // to 120000. With the last load or show at t=0, a request at 90000 shows nothing, while
        // one at 130000 shows the ad and restarts the gap.
        final long time = getInt("fullscreenTime", 120000);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - lastInterstitialTime) > time) {
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                        lastInterstitialTime = System.currentTimeMillis();
                        AdsManager.this.sendEvent("fullscreenshow");
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }

            }
        });
    }

    @Override
    public void logEvent(String id) {

    }

    @Override
    public void rateGame() {
        openStorePage();
    }

    @Override
    public void setBannerVisible(boolean value) {
        // The value is also stored so that a banner finishing its load later applies the same
        // visibility.
        updateBannerVisibility(value);
        bannerVisible = value;
    }

    @Override
    public int getInt(String name, int defaultValue) {
        // Only a non-empty value is parsed; a parse failure or a null remoteConfig is caught and
        // the default returned. For example, "300" gives 300, while "abc" gives defaultValue.
        try {
            String sValue = remoteConfig.getString(name);
            if (!sValue.equals("")) {
                int value = Integer.parseInt(sValue);
                Log.i("test", name + "=" + value + " str:" + sValue);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void initAds() {
        // The SDK is initialized first, and the loads are posted to the UI thread because
        // loadBanner creates and attaches views.
        MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One try covers all three loads, so an exception from one skips the loads after
                // it; the rewarded ad is requested first.
                try {
                    loadRewarded();
                    loadBanner();
                    loadInterstitial();
                } catch (Exception ignored) {
                }

            }
        });
    }

    public void initAnalytics() {
        try {
            analytics = FirebaseAnalytics.getInstance(activity);
        } catch (Exception ex) {
        }
    }

    public void initSignIn() {

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .build();
        com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity, signInOptions);
    }


    public void initTracker() {

        // Must run before any getGlobalTracker call, including onScreenShown, since the tracker is
        // created from this factory.
        trackerFactory = GoogleAnalytics.getInstance(activity);

        Tracker tracker = getGlobalTracker();
        tracker.setScreenName("BubbleShooter_LibGDX");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Cached values are reused for up to 3600 seconds before a new fetch goes to the
            // server.
            settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
            FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.setConfigSettingsAsync(configSettings);
            // The outcome is only logged; until activation completes, getInt and getSetting see
            // the XML defaults or cached values.
            remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {

                @Override
                public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.i("remoteconfig", "ok");
                    } else {
                        Log.i("remoteconfig", "false");
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void initLayout(View view) {

        // The container becomes the content view holding the game view; loadBanner later adds the
        // banner layer to it, so it must exist before initAds.
        bannerContainer = new FrameLayout(activity);
        bannerContainer.addView(view);
        activity.setContentView(bannerContainer);

        // Ads start before analytics and remote config, so the first reads of fullscreenTime may
        // still return the default.
        initAds();
        initAnalytics();
        initTracker();
        initRemoteConfig();
        initSignIn();
    }


    public void openStorePage() {
        try {
            final String appPackageName = activity.getApplicationContext()
                    .getPackageName();
            // Opens this app's own store listing through a market URI; if no activity can handle
            // it, the exception is ignored and nothing happens.
            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName));
            activity.startActivity(browserIntent);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onScreenShown() {
        // Each screen the game reports as shown is sent as a screen view hit.
        getGlobalTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void openUrl(String url) {
        // The more-games entries give a package name: it opens on the store like openStorePage.
        try {
            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + url));
            activity.startActivity(browserIntent);
        } catch (Exception ignored) {
        }
    }

    public void updateBannerVisibility(final boolean visible) {

        // The change is posted to the UI thread, so callers on the game thread can call this
        // directly.
        activity.runOnUiThread(
                new Runnable() {

                    @Override
                    public void run() {
                        if (visible) {
                            bannerView.setVisibility(View.VISIBLE);
                        } else {
                            bannerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
