// Stand-in for the Facebook SDK login (not the real library): no Facebook app or web page here.
// logInWithReadPermissions signs a stand-in user in (a user id made once per process and a fresh
// access token "fb.<userId>.<random>") and starts a login intent for result that targets nothing;
// when the activity result for that request arrives through CallbackManager.onActivityResult,
// RESULT_OK hands the token to the registered callback, RESULT_CANCELED reports a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {

    private static final String TAG = "LoginManager";
    /** Request code of the login activity, as the activity hands it back to CallbackManager. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    /** Action of the login intent; no activity answers it here. */
    public static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";

    private static LoginManager sInstance;

    private final String mUserId = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
    private AccessToken mPendingToken;
    private AccessToken mCurrentToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                AccessToken token = mPendingToken;
                mPendingToken = null;
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i(TAG, "login canceled");
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && token != null) {
                    mCurrentToken = token;
                    Log.i(TAG, "login success user=" + token.getUserId() + " token=" + token.getToken());
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onError(new FacebookException("login failed: result " + resultCode
                            + (token == null ? ", no login in progress" : "")));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        mPendingToken = new AccessToken("fb." + mUserId + "." + UUID.randomUUID().toString().replace("-", ""), mUserId);
        Log.i(TAG, "logInWithReadPermissions " + permissions + " as user " + mUserId);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        mCurrentToken = null;
    }
}
