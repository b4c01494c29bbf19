/*
 * Exercises the purchase screen against the test server and the billing client. Before each test
 * the server is started and reset and a guest is signed in, and after each test the game is
 * closed. A purchase starts either through QSDK.pay with PayParams or through JniProxy.purchase as
 * the engine calls it. Each test then waits for PayActivity to finish, or for a dialog, and checks
 * the server's orders and verified orders, the listener callbacks, the dialog title or log lines.
 */
package com.qo.qsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.dorrolin.shihun.game.JniProxy;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.listener.PayResultListener;
import com.qo.qsdk.param.PayParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Both fields are reassigned in setUp, so every test gets a freshly reset server and its own
     * signed-in game.
     */
    private SdkServerStandIn server;
    private GuestGame g;

    @Before
    public void setUp() {
        server = SdkServerStandIn.start();
        server.reset();
        g = GuestGame.signedIn();
    }

    @After
    public void tearDown() {
        g.close();
    }

    @Test
    public void unpaidPurchaseIsReportedCancelledAndLeavesTheOrderUnverified() {
        PayParams p = new PayParams();
        p.setProductId("gold60");
        p.setOrderNo("G1");
        p.setServerId("2");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        final List<String> results = new ArrayList<>();
        QSDK.getInstance().pay(g.game, p, new PayResultListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }

            @Override
            public void onError(int code, String msg) {
                results.add("error " + code);
            }
        });
        PayActivity pay = g.next(PayActivity.class);
        // Runs the looper until the screen finishes, however many asynchronous steps the flow
        // takes.
        GuestGame.idleUntil(pay::isFinishing);

        assertEquals("[cancel]", results.toString());
        assertEquals(1, server.orders().size());
        assertTrue(server.verifiedOrders().isEmpty());
    }

    @Test
    public void aRecreatedPayScreenGoesOnAndOneRestoredWithoutParamsJustCloses() {
        PayParams p = new PayParams();
        p.setProductId("gold60");
        p.setOrderNo("G1");
        p.setServerId("2");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        // The null listener means this test checks only the screen's lifecycle and the server, not
        // callbacks.
        QSDK.getInstance().pay(g.game, p, null);
        // The intent that pay started is taken from the application so the activity can be built
        // by hand, recreated and later restored from the same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup();
        // After recreation the screen must still carry the purchase through to finishing.
        c.recreate();
        GuestGame.idleUntil(c.get()::isFinishing);
        c.pause().stop().destroy();

        // a new process has no params: the restored screen closes and orders nothing
        int orders = server.orders().size();
        // The restored activity must already be finishing once setup returns.
        PayActivity restored = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(restored.isFinishing());
        assertEquals(orders, server.orders().size());
    }

    @Test
    public void approvedPurchaseIsVerifiedByTheServerAndConsumed() {
        // Approving the next purchase lets the flow reach server verification and consumption.
        BillingClient.approveNextPurchase();
        // As the assertions below show, "G1" arrives as the trade number, "gold60" as the product,
        // "Hero" as the role name and "r1" as the role id.
        JniProxy.purchase("G1", 1, "gold60", 1, 0.99f, 2, "google", "Hero", "r1", "1");
        PayActivity pay = g.next(PayActivity.class);
        GuestGame.idleUntil(pay::isFinishing);

        List<SdkServerStandIn.Order> verified = server.verifiedOrders();
        assertEquals(1, verified.size());
        assertEquals("gold60", verified.get(0).productId);
        assertEquals("G1", verified.get(0).tradeSn);
        assertEquals("r1", verified.get(0).roleId);
        // Consumption and success are checked through log lines: an OK consume response under tag
        // "Pay" and a success message under the second tag.
        assertTrue(logged("Pay", "onConsumeResponse,code=BillingResponseCode.OK"));
        assertTrue(logged("xiaoma", "支付成功"));
    }

    @Test
    public void emptyRoleNameIsRefusedWith1001BeforeAnyOrder() {
        // The role name argument is empty here; every other argument matches the approved purchase
        // above.
        JniProxy.purchase("G1", 1, "gold60", 1, 0.99f, 2, "google", "", "r1", "1");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal is a dialog titled with code 1001 and the product id, shown before any order
        // reaches the server.
        assertEquals("1001 id gold60", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        assertTrue(server.orders().isEmpty());
    }

    /**
     * Scans the captured log entries for this tag and compares each whole message exactly. It
     * returns false when nothing matches, including when the tag has no entries.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }
}
