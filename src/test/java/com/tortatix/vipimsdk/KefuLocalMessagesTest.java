/*
 * Sends one text message and waits for its reply, then reads the local list and the session's
 * unread count. It marks the service's reply as read and checks that the count drops from 1 to 0.
 * The reply's msgId is taken from the callback output with a regex and reused for
 * markMessageAsRead, so these steps must run in this order.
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
 * The local message list of the chat, its session with the unread count, and a message
 * marked as read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KefuLocalMessagesTest {

    @Test
    public void listSessionAndMarkRead() throws Exception {
        StartScript start = StartScript.boot();
        KefuGame.vipChat(start);
        start.line("call WMKefuSDK onStartChat");
        String out = KefuGame.until(start, "call WMKefuSDK sendSingleMessage '{\"msgType\":1,\"text\":\"hello\"}' 0 null order-1",
                "callback SingleMessageListener.onRecNewSingleMessage(");
        // Group 1 captures the reply's numeric msgId; the clientMsgId only has to be c followed by
        // digits.
        Matcher reply = Pattern.compile("onRecNewSingleMessage\\(\\{\"msgType\":1,\"text\":\"已收到：hello\",\"clientMsgId\":\"c\\d+\",\"msgId\":(\\d+)").matcher(out);
        assertTrue(out, reply.find());

        // the text messages only: the beat commands of the SDK stay out of the list
        out = KefuGame.until(start, "call WMKefuSDK getLocalSingleMessageList '' 20", "callback MXValueCallBack.onSuccess([");
        // (?s) lets .* span lines. The pattern needs the sent hello before the reply, and [^\]]*
        // keeps the reply as the last entry before the list closes.
        assertTrue(out, out.matches("(?s).*onSuccess\\(\\[\\{\"msgType\":1,\"text\":\"hello\".*\\{\"msgType\":1,\"text\":\"已收到：hello\"[^\\]]*\\]\\).*"));

        out = start.line("call WMKefuSDK querySession");
        assertTrue(out, out.contains("callback MXValueCallBack.onSuccess({\"sessionId\":\"kefu_3\",\"unreadCount\":1})"));
        out = start.line("call WMKefuSDK markMessageAsRead " + reply.group(1));
        assertTrue(out, out.contains("callback MXCallBack.onSuccess()"));
        out = start.line("call WMKefuSDK querySession");
        assertTrue(out, out.contains("callback MXValueCallBack.onSuccess({\"sessionId\":\"kefu_3\",\"unreadCount\":0})"));
        assertEquals(0, start.errors());
    }
}
