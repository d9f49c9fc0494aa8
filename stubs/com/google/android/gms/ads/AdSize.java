// Stand-in for Google Mobile Ads' AdSize: an anchored adaptive banner of the given width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The context is ignored here; the library sizes the banner from the device's screen.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Anchored banners are about a sixth of the width tall, between 50 and 90 dp.
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }

    public int getHeight() {
        return height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
