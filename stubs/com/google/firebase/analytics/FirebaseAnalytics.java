// Stand-in for Firebase's FirebaseAnalytics: one per application, keeps the events logged to it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context application;
    public final List<String> events = new ArrayList<>();

    private FirebaseAnalytics(Context application) {
        this.application = application;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Params are dropped here; Firebase logs them with the event name.
     */
    public synchronized void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
