// Stand-in for the ad, remote-config and analytics services (app.ads2.AdsManager on Android) on desktop and in tests.
package desktop;

import com.badlogic.gdx.Gdx;

import app.ads.AdSdk;

/**
 * Videos count as watched and report their reward, banners and interstitials show nothing, and
 * settings answer their defaults unless a system property of the same name gives a value, as
 * remote config would.
 */
public class DesktopAds implements AdSdk {
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /** The last address handed to the browser. */
    public String opened;

    public int interstitials, videos;

    @Override
    public void showFullscreenAd() {
        interstitials++;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void showRewardedVideo(AdCallback adCallback) {
        videos++;
        adCallback.onResult(true);
    }

    @Override
    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(getSetting(key, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String getSetting(String key, String def) {
        return System.getProperty(key, def);
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return "en";
    }

    @Override
    public void logEvent(String key) {
        Gdx.app.log("event", key);
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void reportEvent(int state, String from, String to, int delta, int balance) {
    }

    @Override
    public void setBannerVisible(boolean visible) {
    }

    @Override
    public void sendEvent(String name) {
        Gdx.app.log("event", name);
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void rateGame() {
        openUrl("com.geda.bubbleshooter");
    }

    @Override
    public void onScreenShown() {
    }

    @Override
    public void openUrl(String url) {
        // the entries name store packages, as on Android
        opened = STORE_URL + url;
        Gdx.net.openURI(opened);
    }
}
