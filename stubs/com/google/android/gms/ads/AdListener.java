// Stand-in for Google Mobile Ads' AdListener: the banner's load events (callers override both).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
