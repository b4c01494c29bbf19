/*
 * Checks that QSDKHttp routes failures to onError after a fresh QSDK init. A wrong password yields
 * the server's code with its English i18n template filled in. A sign-in path the server reports
 * missing yields the HTTP status and its reason phrase. Each outcome is written as text into
 * mResult, which signIn clears and await polls.
 */
package com.qo.qsdk.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.listener.InitResultListener;
import com.qo.qsdk.model.UserModel;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QSDKHttpTest {
    private final StringBuilder mResult = new StringBuilder();

    @Test
    public void httpErrorsAndServerCodesReachOnErrorWithTheI18nText() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        server.createAccount("bob", "secret1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // QSDK is a process-wide singleton that inits once; start from a new one
        Field f = QSDK.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        // The field is static, so set(null, ...) writes the class-level value.
        f.set(null, null);
        QSDK.getInstance().init(activity, new InitResultListener() {
            @Override
            public void onSuccess() {
                mResult.append("init");
            }

            @Override
            public void onError(int code, String msg) {
                mResult.append("init error ").append(code);
            }
        });
        await();
        assertEquals("init", mResult.toString());

        // the server's code 1011 with msg ["bob"] fills the English template "Wrong password for account %@"
        signIn(activity, "bob", "wrong-pw");
        assertEquals("1011 Wrong password for account bob", mResult.toString());

        server.setMissing(SdkServerStandIn.SDK_PREFIX + "/member/signin", true);
        signIn(activity, "bob", "secret1");
        // With the path missing, the correct password no longer matters; the HTTP 404 and its
        // reason phrase arrive as code and msg.
        assertEquals("404 Not Found", mResult.toString());
    }

    private void signIn(Activity activity, String account, String password) throws InterruptedException {
        // Cleared first so the assertion sees only this call's outcome and await's empty check can
        // work.
        mResult.setLength(0);
        QSDKHttp.getInstance().loginAccount(activity, account, password, new QResultCallback<QCommonResultBean<UserModel>>() {
            @Override
            public void onSuccess(QCommonResultBean<UserModel> response) {
                mResult.append("success");
            }

            @Override
            public void onError(int code, String msg) {
                mResult.append(code).append(' ').append(msg);
            }
        });
        await();
    }

    private void await() throws InterruptedException {
        // Gives up after 5 s and leaves mResult empty, so a timeout shows up as a failed equality,
        // not a hang.
        long end = System.currentTimeMillis() + 5000;
        while (mResult.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
