/*
 * One test walks the VIP login: role r1 is made VIP level 2 on server 3 and init succeeds.
 * queryAccountInfo then issues the VIP query and the IM token request, reports the desk offline,
 * and the IM login reaches kefu_3. Finally onStartChat turns the state online. The other test
 * checks that downloadAvatar names the saved file after the URL path, without its query.
 */
package com.tortatix.vipimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Init and the VIP check of a logged-in role; the IM token and the IM login; the chat opens
 * with the service desk online.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KefuVipLoginTest {

    @Test
    public void vipRoleGetsItsServiceAndLogsInToTheIm() throws Exception {
        StartScript start = StartScript.boot();
        String role = KefuGame.signIn(start, "alice", "r1");
        start.line("server setKefuVip 3 r1 2");
        String out = start.line("call WMKefuSDK init 1001 kefu-sign-key");
        assertTrue(out, out.contains("callback WMKefuCallback.onSuccess()"));
        start.line("call WMKefuSDK setVipCusStateChangedListener");

        out = KefuGame.until(start, "call WMKefuSDK queryAccountInfo " + role, "onStateChanged(true)");
        assertTrue(out, out.contains("GET /kefuAccount/kefu/keyAccount/query"));
        assertTrue(out, out.contains("GET /im/token/get"));
        // The success result still reads online false; online true shows only in the output of
        // onStartChat below.
        assertTrue(out, out.contains("callback WMKefuValueCallback.onSuccess({\"online\":false"));
        assertTrue(out, out.contains("\"serviceLevel\":2,\"serviceGsImId\":\"kefu_3\""));
        assertTrue(out, out.contains("[mx-im] kefu_3 answers: pass wmkefusdk://kefu_status_online_login"));

        out = start.line("call WMKefuSDK onStartChat");
        assertTrue(out, out.contains("callback WMKefuCallback.onSuccess()"));
        assertTrue(out, out.contains("= {\"online\":true"));
        assertEquals(0, start.errors());
    }

    @Test
    public void avatarUrlWithQueryIsSavedUnderItsFileName() throws Exception {
        StartScript start = StartScript.boot();
        start.line("call WMKefuSDK init 1001 kefu-sign-key");
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatars");
        // The URL ends in ?v=2, yet the saved file must be kefu_3.png in dir, so the query part is
        // dropped from the file name.
        String out = KefuGame.until(start, "call WMKefuSDK downloadAvatar " + System.getProperty("vipimsdk.api.base")
                + "/img/kefu_3.png?v=2 " + dir, "callback WMKefuValueCallback.");
        assertTrue(out, out.contains("callback WMKefuValueCallback.onSuccess(" + new File(dir, "kefu_3.png") + ")"));
        assertEquals(0, start.errors());
    }
}
