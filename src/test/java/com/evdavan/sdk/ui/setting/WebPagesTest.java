/*
 * Opens the SDK's web-backed screens from the game's calls for a signed-in account: the user terms
 * with their two answers to the game's listener, then the service-terms policy, customer service
 * and close-account pages. Each page is left with back and a wait before the next call, so each
 * start is checked against a fresh output.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The user terms answer the game (disagree, then agree); the policy, customer-service and
 * close-account pages open in the SDK's web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebPagesTest {

    @Test
    public void termsAndPagesOpen() throws Exception {
        StartScript start = StartScript.boot();
        SignedIn.phone(start, "13800000008");

        String out = start.line("platform openUserTerms");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        start.line("screen target/start/user-terms.png");
        // Disagree is tapped twice and the two outputs are joined, so the check holds whichever
        // tap sends the disagree callback.
        out = start.line("tap lib_serveTerms_disagreeButton");
        out += start.line("tap lib_serveTerms_disagreeButton");
        assertTrue(out, out.contains("callback OnUserTermsActionListener.disagree()"));
        // The terms are opened again so that agree can be answered.
        start.line("platform openUserTerms");
        out = start.line("tap lib_serveTerms_agreeButton");
        assertTrue(out, out.contains("callback OnUserTermsActionListener.agree()"));

        // The policy address is the server's base url plus the service-terms path; it opens in the
        // container, not the person centre.
        out = start.line("platform openPolicyOnWebView '" + AppHost.platformServer.getBaseUrl() + "/m/newApi/mobile/serviceTerms'");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.ActivityContainer"));
        out = start.line("screen target/start/policy.png");
        assertTrue(out, out.contains("lib_webview"));
        start.line("back");

        start.line("wait 1000");
        // The wait before this call lets the policy page close first.
        out = start.line("platform startCustomer");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.ActivityContainer"));
        start.line("back");

        start.line("wait 1000");
        start.line("platform startAccountManage");
        start.line("wait 500");
        // The Close account row in the manager opens a web page in the container.
        out = start.line("tap 'Close account'");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.ActivityContainer"));
        out = start.line("screen target/start/close-account.png");
        assertTrue(out, out.contains("lib_webview"));
        // No step of the run may have recorded an error.
        assertEquals(0, start.errors());
    }
}
