// Stand-in for Google Sign-In (not the real library): the signed-in stand-in user.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mEmail;
    private final String mIdToken;

    GoogleSignInAccount(String email, String idToken) {
        mEmail = email;
        mIdToken = idToken;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
