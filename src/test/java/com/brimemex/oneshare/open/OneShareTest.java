/*
 * Boots the app through StartScript and drives OneShareAPI with script lines. It first inits with
 * an app key and expects the init success callback. It then makes four shares, to platforms 0, 3,
 * 100 and 7, each with a different content type given as a JSON builder. Each line's output must
 * show onShareFailedWithCode with that platform and an expected code, and must show
 * OneShareActivity finishing. The script must report no errors at the end.
 */
package com.brimemex.oneshare.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * OneShareAPI: init from the share config asset, then shares through the transparent activity,
 * each ending in IOneShareCallback with the activity closed (no WeChat, QQ or Douyin app here).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OneShareTest {

    /**
     * The JSON that follows this prefix is wrapped in single quotes, so the script reads it as one
     * argument.
     */
    private static final String SHARE = "call com.brimemex.oneshare.open.OneShareAPI share ";
    /**
     * CLOSED must appear in each share's output, showing the transparent activity finished after
     * the callback.
     */
    private static final String CLOSED = "finish com.brimemex.oneshare.core.OneShareActivity";

    @Test
    public void sharesEndInTheCallback() throws Exception {
        StartScript start = StartScript.boot();
        String out = start.line("call OneShareAPI init 1 zhuxianlocalappkey00000000000000");
        assertTrue(out, out.contains("callback IShareInitCallback.onInitSucceed()"));

        out = start.line(SHARE + "'{\"mPlatformId\":0,\"mContentType\":103,\"mTitle\":\"Zhuxian\",\"mWebUrl\":\"http://127.0.0.1/act\"}'");
        assertTrue(out, out.contains("callback IOneShareCallback.onShareFailedWithCode(0, 4001, ") && out.contains(CLOSED));
        out = start.line(SHARE + "'{\"mPlatformId\":3,\"mContentType\":102,\"mImageLocalPath\":\"/tmp/zhuxian.png\"}'");
        assertTrue(out, out.contains("callback IOneShareCallback.onShareFailedWithCode(3, 4002, ") && out.contains(CLOSED));
        out = start.line(SHARE + "'{\"mPlatformId\":100,\"mContentType\":109,\"mVideoLocalPaths\":\"/tmp/zhuxian.mp4\"}'");
        assertTrue(out, out.contains("callback IOneShareCallback.onShareFailedWithCode(100, 1008, ") && out.contains(CLOSED));
        out = start.line(SHARE + "'{\"mPlatformId\":7,\"mContentType\":101,\"mText\":\"Join me\"}'");
        assertTrue(out, out.contains("callback IOneShareCallback.onShareFailedWithCode(7, 1004, ") && out.contains(CLOSED));
        assertEquals(0, start.errors());
    }
}
