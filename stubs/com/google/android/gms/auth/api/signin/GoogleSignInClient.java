// Stand-in for Play services' GoogleSignInClient, the sign-in client of an activity.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {
}
