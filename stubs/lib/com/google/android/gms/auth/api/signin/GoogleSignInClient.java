// Stand-in for Google Sign-In (not the real library): no account picker here. getSignInIntent
// gives an intent that targets nothing and carries the stand-in user's account, which the sign-in
// screen (outside the app) hands back on OK; the app starts it for result and reads the account
// with GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** Action of the sign-in intent; no activity answers it here. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.STAND_IN_SIGN_IN";

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.account(new Intent(ACTION_SIGN_IN), mOptions);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
