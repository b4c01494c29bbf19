/*
 * Drives AccountActivity's sign-in screens through Robolectric against the server from
 * SdkServerStandIn. Each test starts with a reset server and a new QSDK whose init must report
 * success. The init event is then cleared, so mEvents holds only the login listener's outcomes.
 * Tests open the screen through QSDK calls, build the activity the game started with started(),
 * tap views, and poll the main looper until the expected events, server answers or rows appear.
 * Direct QSDKHttp calls use Answer callbacks, whose results queue in mAnswers and are read in
 * order by answer().
 */
package com.qo.qsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaria.unicorn.R;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.config.QSDKLanguage;
import com.qo.qsdk.http.QCommonResultBean;
import com.qo.qsdk.http.QResultCallback;
import com.qo.qsdk.http.QSDKHttp;
import com.qo.qsdk.listener.InitResultListener;
import com.qo.qsdk.listener.LoginResultListener;
import com.qo.qsdk.model.UserModel;
import com.qo.qsdk.param.GameRoleParams;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.QSDKHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    /**
     * Holds mLogin's outcomes in order, plus the init event, which initSdk clears after checking
     * it.
     */
    private final List<String> mEvents = new ArrayList<>();
    private SdkServerStandIn mServer;
    private Activity mGame;

    private final LoginResultListener mLogin = new LoginResultListener() {
        @Override
        public void onSuccess(String loginResultJson) {
            // The login result text is recorded as is; the first-run guest test expects it to
            // equal the session token.
            mEvents.add("success " + loginResultJson);
        }

        @Override
        public void onCancel() {
            mEvents.add("cancel");
        }

        @Override
        public void onError(int code, String message) {
            mEvents.add("error " + code);
        }
    };

    @Before
    public void initSdk() throws Exception {
        mServer = SdkServerStandIn.start();
        mServer.reset();
        // QSDK is a process-wide singleton that inits once; each test starts from a new one
        Field f = QSDK.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        QSDK.getInstance().init(mGame, new InitResultListener() {
            @Override
            public void onSuccess() {
                mEvents.add("init");
            }

            @Override
            public void onError(int code, String msg) {
                mEvents.add("init error " + code);
            }
        });
        // Waits until one event arrives or 5 s pass; the assertion below then requires that event
        // to be the init success.
        await(1);
        assertEquals(Arrays.asList("init"), mEvents);
        mEvents.clear();
    }

    @Test
    public void firstRunShowsFiveRoutesAndAGuestTapSignsInWithTheServersToken() throws Exception {
        QSDK.getInstance().login(mGame, mLogin);
        AccountActivity account = started(mGame, AccountActivity.class);
        assertTrue(account.findViewById(R.id.mainLoginInit).isShown());
        // Every one of the five route views must be visible on a first run.
        for (int route : new int[]{R.id.loginInitGoogle, R.id.loginInitFb, R.id.loginInitApple, R.id.loginInitA, R.id.loginInitGuest}) {
            assertTrue(account.findViewById(route).isShown());
        }

        account.findViewById(R.id.loginInitGuest).performClick();
        await(1);
        // Takes the first token the server holds, the one the guest sign-in was expected to
        // obtain.
        String token = mServer.tokens().keySet().iterator().next();
        assertEquals(Arrays.asList("success " + token), mEvents);
        // The server must have created this account with its tourist flag set.
        assertTrue(mServer.accountOfToken(token).tourist);
        assertTrue(account.isFinishing());
    }

    @Test
    public void aFirstRunGuestIsRegisteredUnderItsNewAccount() throws Exception {
        QSDK.getInstance().login(mGame, mLogin);
        started(mGame, AccountActivity.class).findViewById(R.id.loginInitGuest).performClick();
        await(1);
        // The guest's account name is looked up through the token the server issued.
        String guest = mServer.accountOfToken(mServer.tokens().keySet().iterator().next()).account;
        List<String> registers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent register ")) registers.add(item.msg);
        }
        // Exactly one register event is expected, and its bundle must name the new guest account.
        assertEquals(Arrays.asList("logEvent register Bundle[{account=" + guest + "}]"), registers);
    }

    @Test
    public void aReturningGuestSignedInByTokenStaysAGuestType() throws Exception {
        QSDK.getInstance().login(mGame, mLogin);
        started(mGame, AccountActivity.class).findViewById(R.id.loginInitGuest).performClick();
        await(1);
        QSDK.getInstance().login(mGame, mLogin);
        // The second login signs in again through loadingBtn; await(2) counts both success events.
        started(mGame, AccountActivity.class).findViewById(R.id.loadingBtn).performClick();
        await(2);
        assertEquals(2, mEvents.size());
        // The stored user type must still be the Guest ordinal after the second sign-in.
        assertEquals(UserModel.Type.Guest.ordinal(), QSDKHelper.getInstance().getUserInfoModel(mGame).getType());
    }

    @Test
    public void theHistoryPanelTipIsInVietnameseWhenThatIsTheLanguage() throws Exception {
        QSDKLanguage lang = QSDKHelper.getInstance().getConfigureModel().getCurrencyLang();
        // The configure model belongs to QSDKHelper, which initSdk does not reset, so the previous
        // language is restored in finally.
        QSDKHelper.getInstance().getConfigureModel().setCurrencyLang(QSDKLanguage.Vietnamese);
        try {
            QSDKHelper.getInstance().setItem(mGame, AccountActivity.KEY, "1"); // not the first run
            QSDK.getInstance().showHistoryAccount(mGame, null);
            AccountActivity account = started(mGame, AccountActivity.class);
            long end = System.currentTimeMillis() + 5000;
            // Polls until the history panel is shown or 5 s pass.
            while (!account.findViewById(R.id.mainHis).isShown() && System.currentTimeMillis() < end) {
                idle();
            }
            String tip = ((TextView) account.findViewById(R.id.hisTitle)).getText().toString();
            // The tip is passed as the assertion message, so a failure shows the text that was
            // found.
            assertTrue(tip, tip.contains("t\u00e0i kho\u1ea3n"));
        } finally {
            QSDKHelper.getInstance().getConfigureModel().setCurrencyLang(lang);
        }
    }

    @Test
    public void anEmptyAccountOnTheSignInTabShowsTheTipAndSendsNothing() throws Exception {
        QSDK.getInstance().login(mGame, mLogin);
        AccountActivity account = started(mGame, AccountActivity.class);
        account.findViewById(R.id.loginInitA).performClick();
        assertTrue(account.findViewById(R.id.mainLogin).isShown());
        ((EditText) account.findViewById(R.id.passEdit)).setText("secret1");

        account.findViewById(R.id.loginBtn).performClick();
        // The tip is its own activity started from AccountActivity, so it is read through
        // started(account, ...).
        TipActivity tip = started(account, TipActivity.class);
        assertEquals(Language.Login_Verify_Account_Empty.toString(), ((TextView) tip.findViewById(R.id.msg)).getText().toString());
        // Gives any request the tap might have started time to reach the server and runs posted
        // callbacks, before checking that only the init request was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GET /sdk/v1/initialize"), mServer.requests());
        assertTrue(mEvents.isEmpty());
        assertFalse(account.isFinishing());
    }

    @Test
    public void theHistoryPanelListsTheAccountsAndRolesTheServerGave() throws Exception {
        // this device signed in as bob, who reported a role, then as a guest
        mServer.createAccount("bob", "secret1");
        // Each Answer is an empty anonymous subclass typed to the call's result, as the Answer
        // comment requires.
        QSDKHttp.getInstance().loginAccount(mGame, "bob", "secret1", new Answer<QCommonResultBean<UserModel>>() {});
        GameRoleParams role = new GameRoleParams();
        role.setServerId("1");
        role.setServerName("S1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setPower("300");
        // answer() here returns bob's UserModel, whose token is passed with the role report.
        QSDKHttp.getInstance().submitRole(mGame, ((UserModel) answer()).getToken(), role, new Answer<QCommonResultBean<String>>() {});
        // Discards the role report's answer so the guest login's answer is next in the queue.
        answer();
        QSDKHttp.getInstance().loginGuest(mGame, new Answer<QCommonResultBean<UserModel>>() {});
        String guest = ((UserModel) answer()).getAccount();
        QSDKHelper.getInstance().setItem(mGame, AccountActivity.KEY, "1"); // not the first run

        QSDK.getInstance().showHistoryAccount(mGame, null);
        AccountActivity account = started(mGame, AccountActivity.class);
        ViewGroup rows = account.findViewById(R.id.hisRecyclerView);
        long end = System.currentTimeMillis() + 5000;
        // Polls until the list has rows or 5 s pass.
        while (rows.getChildCount() == 0 && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue(account.findViewById(R.id.mainHis).isShown());
        // Three rows are expected: the guest account first, then bob, then bob's reported role.
        assertEquals(3, rows.getChildCount());
        assertEquals(guest, text(rows.getChildAt(0), R.id.t));
        assertEquals("bob", text(rows.getChildAt(1), R.id.t));
        assertEquals("S1 Hero 12", text(rows.getChildAt(2), R.id.server) + " " + text(rows.getChildAt(2), R.id.role) + " " + text(rows.getChildAt(2), R.id.level));
    }

    /** Keeps what the server answered; subclass it anonymously with the answer's type. */
    private class Answer<T> extends QResultCallback<T> {
        @Override
        public void onSuccess(T response) {
            // Stores only the body; callers cast it to the type they asked for.
            mAnswers.add(((QCommonResultBean<?>) response).getBody());
        }

        @Override
        public void onError(int code, String msg) {
            // A failure stores a string, so a caller's cast to a model type then throws
            // ClassCastException.
            mAnswers.add("error " + code);
        }
    }

    private final List<Object> mAnswers = new ArrayList<>();

    private Object answer() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (mAnswers.isEmpty() && System.currentTimeMillis() < end) {
            idle();
        }
        // Answers are taken first in, first out; if none arrived within 5 s, remove(0) throws
        // IndexOutOfBoundsException.
        return mAnswers.remove(0);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private void await(int events) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Compares against the total number of events so far, so callers pass the running count,
        // as the returning-guest test does with 2.
        while (mEvents.size() < events && System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** Creates and shows the activity that {@code from} started last, as the system would. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so successive calls see successive
        // starts; with none left it gives null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the same intent so it sees the extras it was started with;
        // setup takes it through the lifecycle to resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
