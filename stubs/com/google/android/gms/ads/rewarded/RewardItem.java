// Stand-in for Google Mobile Ads' RewardItem, what a rewarded ad pays (callers read none of it).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
