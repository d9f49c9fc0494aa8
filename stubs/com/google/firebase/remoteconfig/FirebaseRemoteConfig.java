// Stand-in for Firebase's FirebaseRemoteConfig: no server, so values are the defaults set from XML or a Map.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Application application;
    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig(Application application) {
        this.application = application;
    }

    /** One instance per running application, as Firebase keeps one per app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseRemoteConfig(application);
        }
        return instance;
    }

    /** Reads a defaults XML: entry elements of key and value under defaultsMap. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        // Defaults apply before this returns; the library applies them asynchronously.
        try (XmlResourceParser parser = application.getResources().getXml(resourceId)) {
            String key = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if ("value".equals(parser.getName())) {
                    values.put(key, parser.nextText());
                }
            }
        } catch (Exception e) {
            return new Task<>(null, e);
        }
        return new Task<>(null, null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Task<>(null, null);
    }

    /**
     * Settings are ignored here; the library takes the fetch timeout and interval from them.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    /** Nothing is fetched, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(false, null);
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
