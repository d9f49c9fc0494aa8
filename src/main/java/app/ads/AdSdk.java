package app.ads;

/**
 * Platform services used by the game: ads, remote settings, analytics and device options.
 */
public interface AdSdk {
    public void hideBanner();

    public boolean isReady();

    public void showInterstitial();

    public void showRewardedVideo(AdCallback adCallback);

    /**
     * Receives whether a rewarded video ended with a reward; the popups close on either value.
     */
    public interface AdCallback {
        public void onResult(boolean success);
    }

    public int getInt(String key, int def);

    public String getSetting(String key, String def);

    public int getState();

    public String getVersion();

    public void logEvent(String key);

    public void loadAd();

    public void reportEvent(int state, String from, String to, int delta, int balance);

    public void setMuted(boolean isMute);

    public void setUserId(String code);

    public void setOrientation(int orientation);

    public void destroy();
}
