/*
 * Signs a phone account in through the SDK's own API calls, with the server reporting it bound to
 * Sina Weibo. A small picture is written to the cache directory. PlatformImpl.openPickerToShare
 * then opens the share picker in ActivityContainer. Picking lib_sina shows the share page with the
 * given text, and sending it posts to /m/newApi/addTForSina and shows the "Shared" toast.
 */
package com.evdavan.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The old channel platform's share picker, opened by the game's call on PlatformImpl, for an
 * account bound to Sina Weibo: the Weibo method opens the Weibo share page, which posts to the
 * platform stand-in and closes with its toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlatformImplShareTest {

    @Test
    public void pickedWeiboSharesThroughTheWeiboPage() throws Exception {
        StartScript start = StartScript.boot();
        Context context = RuntimeEnvironment.getApplication();
        // The binding must be set before the share call, because the picker builds its choices
        // from the current account.
        signInBoundToWeibo(context, "13800000011");
        // the game's screenshot to share
        File picture = new File(context.getCacheDir(), "share.png");
        // Four bytes at share.png give the call a real file path to attach.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }

        // The quotes keep 'Come and play' as a single argument; the picture path comes last.
        String picker = start.line("call com.evdavan.sdk.channel.PlatformImpl openPickerToShare Zhuxian https://zx.example/s "
                + "'Come and play' https://zx.example/p.png " + picture.getPath());
        assertTrue(picker, picker.contains("start com.evdavan.sdk.ui.ActivityContainer"));
        start.line("tap lib_sina");
        String page = start.line("screen");
        assertTrue(page, page.contains("lib_share_content") && page.contains("Come and play"));
        // Two seconds cover the post to the server and the page closing with its toast.
        String sent = start.line("tap lib_share_send") + start.line("wait 2000");

        assertTrue(sent, sent.contains("/m/newApi/addTForSina"));
        assertTrue(sent, sent.contains("Shared"));
        assertEquals(0, start.errors());
    }

    /**
     * A phone account signed in through the SDK's own calls and kept as the current account; the
     * account server reports it bound to Sina Weibo.
     */
    private static void signInBoundToWeibo(Context context, String cellphone) {
        // The binding is set before the login, so the login result already reports it for this
        // number.
        AppHost.platformServer.setSinaBound(cellphone, true);
        // The code must first be sent to the number; captchaFor then reads back the code the
        // server issued, and the login uses it.
        new EvdavanApiClient(context).sendCellphoneCodeWithArea("1", cellphone, 1);
        BaseResult2<Account> result = new OpenApiDownloader(context).loginByCellphone(cellphone, "1",
                AppHost.platformServer.captchaFor(cellphone), 1);
        // Storing the login result as the current account is what makes the picker and page act
        // for this user.
        AccountManager.getInstance().updateCurrentAccount(context, result.getResult());
    }
}
