package com.qo.qsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.dorrolin.shihun.game.JniProxy;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {
    @Test
    public void theEnginesFeedbackCallOpensTheCustomerServicePage() {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        GuestGame g = GuestGame.signedIn();
        try {
            JniProxy.enterPlatformFeedback();
            FloatActivity page = g.next(FloatActivity.class);

            assertEquals(Language.Float_Customer.toString(), ((TextView) page.findViewById(DynamicUtils.id(page, "title"))).getText().toString());
            WebView web = (WebView) ((ViewGroup) page.findViewById(DynamicUtils.id(page, "flContent"))).getChildAt(0);
            assertEquals(server.baseUrl() + "/pages/cs", shadowOf(web).getLastLoadedUrl());
            GuestGame.click(page, "close");
            assertTrue(page.isFinishing());
        } finally {
            g.close();
        }
    }
}
