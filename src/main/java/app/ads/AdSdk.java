package app.ads;

/**
 * Platform services used by the game: ads, remote settings, analytics and device options.
 */
public interface AdSdk {
    public void showFullscreenAd();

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

    public String getLanguage();

    public void logEvent(String key);

    public void loadAd();

    public void reportEvent(int state, String from, String to, int delta, int balance);

    public void setBannerVisible(boolean visible);

    public void sendEvent(String name);

    public void setOrientation(int orientation);

    public void rateGame();

    /**
     * Called when the loading screen and the main screen first show (LoadingScreen, MainScreen once per process).
     */
    public void onScreenShown();

    /**
     * Opens the given store/web address outside the game (MoreGamesScreen, tapping a game's icon).
     */
    public void openUrl(String url);
}
