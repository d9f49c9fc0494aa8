// Stand-in for Play services' GoogleSignIn: the sign-in result Intent carries the account id in EXTRA_ACCOUNT_ID.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccount";

    /**
     * The activity and options are ignored here, while the library builds its client from them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return new Task<>(null, new ApiException("12501: sign-in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(id), null);
    }
}
