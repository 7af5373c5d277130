/*
 * Checks the avatar upload through EvdavanPlatformLite after a phone login. A temporary file is
 * written, the script call uploads it, and the test waits for the account-info listener's
 * callback. It then checks three things: the logged POST names the file, the listener got code 0
 * along with a toast, and the stored account's avatar URL ends with the user's own id. The script
 * must also report no errors.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An avatar picture uploaded; the listener hears success and the account holds the URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteAvatarTest {

    @Test
    public void avatarUploadReachesTheListener() throws Exception {
        StartScript start = StartScript.boot();
        LiteGame.phoneLogin(start, "13800000000");
        // createTempFile puts random characters between the prefix and the suffix, so the
        // assertions read the real name back with getName instead of assuming a fixed one.
        File png = File.createTempFile("avatar", ".png");
        try (FileOutputStream file = new FileOutputStream(png)) {
            file.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        }

        // The wait ends on the listener name alone rather than on onComplete(0), so a failure
        // callback also stops the polling and shows up in the assertion message.
        String out = LiteGame.until(start, "call EvdavanPlatformLite updateAvatarImg " + png.getPath() + " true",
                "callback OnAccountInfoUpdateListener.");
        assertTrue(out, out.contains("POST /m/newApi/uploadHeadImg {") && out.contains("avatar=" + png.getName()));
        assertTrue(out, out.contains("callback OnAccountInfoUpdateListener.onComplete(0)"));
        assertTrue(out, out.contains("toast Avatar uploaded"));
        Account account = CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication());
        // The expected path is built from the account's own user id, so it holds whatever id the
        // phone login gave.
        assertTrue(account.getAvatar(), account.getAvatar().endsWith("/img/avatar_" + account.getUserId() + ".png"));
        assertEquals(0, start.errors());
    }
}
