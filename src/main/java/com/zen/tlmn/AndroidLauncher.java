/*
 * The Android entry activity. It builds an AdsManager, hands it to EventScreen as the game's ads
 * bridge, and places the libGDX view in the manager's layout. Each lifecycle callback is forwarded
 * to the manager. On create, resume and results the manager runs after the superclass; on pause
 * and destroy it runs before, so ad and service work stops before the game view does.
 */
package com.zen.tlmn;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.ads2.AdsManager;
import game.EventScreen;

/** The Android activity: the game view goes into AdsManager's layout, which adds the banner and the services. */
public class AndroidLauncher extends AndroidApplication {
    public AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The manager has to exist before initializeForView, because the game listener takes it in
        // its constructor.
        adsManager = new AdsManager(this);
        View gameView = initializeForView(new EventScreen(adsManager), config);
        adsManager.initLayout(gameView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in results arrive here and are handled by the manager.
        adsManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adsManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        adsManager.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume();
    }

    @Override
    protected void onDestroy() {
        adsManager.onDestroy();
        super.onDestroy();
    }
}
