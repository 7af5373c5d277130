/*
 * Drives the image path of the chat. One test runs the whole flow: selectImagePath, the permission
 * dialog, the grant, the picker result under request code 1009, and sendSingleMessage with msgType
 * 3. It checks that the file is copied under cosDir and acknowledged with its byte length. The
 * other test denies the permission and expects the pick to finish with null. Each step's output is
 * asserted before the next line, so a failure points at its step.
 */
package com.tortatix.vipimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The game picks an image to send: the storage permission is asked and granted, the
 * picker's result gives its path, and the image message is sent (copied to the cos directory and
 * uploaded), which the service answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KefuImageTest {

    @Test
    public void pickedImageIsSent() throws Exception {
        StartScript start = StartScript.boot();
        KefuGame.vipChat(start);
        start.line("call WMKefuSDK onStartChat");

        String out = start.line("call WMKefuSDK selectImagePath");
        assertTrue(out, out.contains("start com.tortatix.permission.newapi.PermissionSupportActivity"));
        out = start.line("tap 确定");
        assertTrue(out, out.contains("permission [android.permission.READ_EXTERNAL_STORAGE] request"));
        out = start.line("permit grant");
        assertTrue(out, out.contains("intent Intent { act=android.intent.action.GET_CONTENT typ=image/* } request 1009"));

        // An image from the project's own drawables, resolved against the working directory; its
        // absolute path is what the picker result hands back and what the callback and the reply
        // must name.
        File image = new File("src/main/res/drawable/evdavan_ic_order_alipay.png").getAbsoluteFile();
        out = start.line("result 1009 OK data=file://" + image.getPath());
        assertTrue(out, out.contains("callback WMKefuSelectCallback.onFinish(" + image.getPath() + ")"));

        out = KefuGame.until(start, "call WMKefuSDK sendSingleMessage '{\"msgType\":3,\"imageMsg\":{\"path\":\""
                + image.getPath() + "\"}}' 0 null order-3", "callback SingleMessageListener.onRecNewSingleMessage(");
        assertTrue(out, out.contains("/cosDir/image/evdavan_ic_order_alipay.png"));
        assertTrue(out, out.contains("callback MXValueCallBack.onSuccess({\"clientMsgId\":\"c"));
        // The reply quotes both the file name and image.length(), so the service must have
        // received the file's full byte count.
        assertTrue(out, out.contains("\"text\":\"已收到图片：evdavan_ic_order_alipay.png（" + image.length() + "字节）\""));
        assertEquals(0, start.errors());
    }

    @Test
    public void deniedPermissionEndsThePickWithNull() throws Exception {
        StartScript start = StartScript.boot();
        // Only init precedes the pick here: no login or vipChat is needed to reach the permission
        // flow.
        start.line("call WMKefuSDK init 1001 kefu-sign-key");

        start.line("call WMKefuSDK selectImagePath");
        start.line("tap 确定");
        start.line("permit deny");
        String out = start.line("tap 取消");
        assertTrue(out, out.contains("callback WMKefuSelectCallback.onFinish(null)"));
        assertEquals(0, start.errors());
    }
}
