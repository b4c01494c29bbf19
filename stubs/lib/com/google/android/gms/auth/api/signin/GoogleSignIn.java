// Stand-in for Google Sign-In (not the real library). The stand-in user has an id made once per
// process (email "<id>@example.com" when asked for); each sign-in intent carries a fresh id token
// "google.<id>.<random>". The sign-in screen is outside the app: on OK it hands that account back as
// its result data, which getSignedInAccountFromIntent reads; a screen that hands back no account
// (cancelled) gives a Task that fails with status 12501.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Random;
import java.util.UUID;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;
    private static final String USER_ID = String.valueOf(100000000000000000L + (long) (new Random().nextDouble() * 899999999999999999L));
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_ID_TOKEN = "idToken";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign in canceled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    /** The account the sign-in screen offers for these options. */
    static Intent account(Intent intent, GoogleSignInOptions options) {
        return intent.putExtra(EXTRA_EMAIL, options.mRequestEmail ? USER_ID + "@example.com" : null)
                .putExtra(EXTRA_ID_TOKEN, "google." + USER_ID + "." + UUID.randomUUID().toString().replace("-", ""));
    }
}
