/*
 * Sends a text message and waits for the service's reply. It then turns the IM network off, so the
 * next send fails with 6005, and pulls that message's clientMsgId from the output. Once the
 * network is back, it resends the message by that id. The resend must succeed under the same
 * clientMsgId and draw its own reply.
 */
package com.tortatix.vipimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message goes to the service, whose reply reaches the game's listener; one that failed
 * (the IM link down) is sent again with resendMessage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KefuMessageTest {

    @Test
    public void messageIsAnsweredAndAFailedOneResent() throws Exception {
        StartScript start = StartScript.boot();
        KefuGame.vipChat(start);
        start.line("call WMKefuSDK onStartChat");

        String out = KefuGame.until(start, "call WMKefuSDK sendSingleMessage '{\"msgType\":1,\"text\":\"hello\"}' 0 null order-1",
                "callback SingleMessageListener.onRecNewSingleMessage(");
        assertTrue(out, out.contains("callback MXValueCallBack.onSuccess({\"clientMsgId\":\"c"));
        assertTrue(out, out.contains("\"text\":\"已收到：hello\""));

        start.line("call com.sdk.mxsdk.MXSdk setNetworkAvailable false");
        out = start.line("call WMKefuSDK sendSingleMessage '{\"msgType\":1,\"text\":\"are you there\"}' 0 null order-2");
        assertTrue(out, out.contains("callback MXValueCallBack.onError(6005, network unavailable)"));
        // The failed send still prints the clientMsgId it was given (c followed by digits). Group
        // 1 captures it for resendMessage.
        Matcher failed = Pattern.compile("= \\{\"clientMsgId\":\"(c\\d+)\"\\}").matcher(out);
        assertTrue(out, failed.find());

        // The network is restored before resendMessage so the resend can reach the service.
        start.line("call com.sdk.mxsdk.MXSdk setNetworkAvailable true");
        out = KefuGame.until(start, "call WMKefuSDK resendMessage " + failed.group(1), "callback SingleMessageListener.onRecNewSingleMessage(");
        assertTrue(out, out.contains("callback MXValueCallBack.onSuccess({\"clientMsgId\":\"" + failed.group(1) + "\"})"));
        assertTrue(out, out.contains("\"text\":\"已收到：are you there\""));
        assertEquals(0, start.errors());
    }
}
