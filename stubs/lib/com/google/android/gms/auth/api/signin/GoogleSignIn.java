// Stand-in for Google Sign-In (not the real library). The stand-in user has an id made once per
// process (email "<id>@example.com" when asked for); each sign-in gives a fresh id token
// "google.<id>.<random>". getSignedInAccountFromIntent returns a completed Task with the account
// signed in by the last getSignInIntent, whatever intent comes back (the sign-in intent targets
// nothing, so under Robolectric the result data is whatever the test hands back); with no sign-in
// since the last signOut it fails with status 12501 (canceled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Random;
import java.util.UUID;

public final class GoogleSignIn {

    private static final String TAG = "GoogleSignIn";
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final String USER_ID = String.valueOf(100000000000000000L + (long) (new Random().nextDouble() * 899999999999999999L));

    private static GoogleSignInAccount sAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        synchronized (GoogleSignIn.class) {
            if (sAccount == null) {
                return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign in canceled"));
            }
            return Tasks.forResult(sAccount);
        }
    }

    static synchronized void signIn(GoogleSignInOptions options) {
        String idToken = "google." + USER_ID + "." + UUID.randomUUID().toString().replace("-", "");
        sAccount = new GoogleSignInAccount(options.mRequestEmail ? USER_ID + "@example.com" : null, idToken);
        Log.i(TAG, "signed in user " + USER_ID + " for client " + options.mServerClientId);
    }

    static synchronized void signOut() {
        sAccount = null;
    }
}
