/*
 * Signs in bob with role r9, which no setKefuVip line marks, so queryAccountInfo is refused with
 * 20003. The output must show the VIP query but no IM token request. After that, onStartChat fails
 * with the same code, and a send is refused with 20001.
 */
package com.tortatix.vipimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A role the service does not hold as VIP is refused (20003 not vip); nothing after the
 * check runs, so the chat stays closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KefuNotVipTest {

    @Test
    public void roleThatIsNotVipIsRefused() throws Exception {
        StartScript start = StartScript.boot();
        String role = KefuGame.signIn(start, "bob", "r9");
        start.line("call WMKefuSDK init 1001 kefu-sign-key");

        String out = KefuGame.until(start, "call WMKefuSDK queryAccountInfo " + role, "callback WMKefuValueCallback.");
        assertTrue(out, out.contains("GET /kefuAccount/kefu/keyAccount/query"));
        assertTrue(out, out.contains("callback WMKefuValueCallback.onFail(20003, not vip)"));
        // The absence of any /im/token/get request shows the flow stopped at the VIP check.
        assertFalse(out, out.contains("/im/token/get"));

        out = start.line("call WMKefuSDK onStartChat");
        assertTrue(out, out.contains("callback WMKefuCallback.onFail(20003, not vip)"));
        // The send fails with its own code 20001, because the chat never started.
        out = start.line("call WMKefuSDK sendSingleMessage '{\"msgType\":1,\"text\":\"hello\"}' 0 null order-1");
        assertTrue(out, out.contains("callback MXValueCallBack.onError(20001, start chat is failed)"));
        assertEquals(0, start.errors());
    }
}
