// Stand-in for Play services' GoogleSignInClient, the sign-in client of an activity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignInClient {
    public final Activity activity;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }
}
