// Stand-in for Play services' GoogleSignInAccount, the signed-in Google account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }
}
