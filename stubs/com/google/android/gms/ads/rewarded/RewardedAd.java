// Stand-in for Google Mobile Ads' RewardedAd: loads on the main thread (or fails with loadError), show pays a reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** When set, loads fail with this error (no fill, no network). */
    public static LoadAdError loadError;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        final LoadAdError error = loadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    loadCallback.onAdLoaded(new RewardedAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The video plays to its end: shown, reward earned, then closed by the user.
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        // Every show pays the reward here; the library pays only when the user watches long
        // enough.
        listener.onUserEarnedReward(new RewardItem());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
