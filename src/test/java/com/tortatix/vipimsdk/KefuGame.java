/*
 * Drives the customer-service SDK through a StartScript. until repeats a line, then adds wait
 * steps until the output holds a marker. signIn logs a user in and builds the role JSON from the
 * account that results. vipChat chains signIn, the VIP switch on the server, init, the two
 * listeners and queryAccountInfo. Callers pass a freshly booted StartScript and make their own
 * assertions on the returned text.
 */
package com.tortatix.vipimsdk;

import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.tortatix.zhuxian.start.StartScript;

import org.robolectric.RuntimeEnvironment;

/**
 * The game's steps before it opens the customer-service chat, run through the start: a login through
 * the lite API, then WMKefuSDK.init and queryAccountInfo for a role of server 3 with the login's uid
 * and token (the game has them from its login).
 */
final class KefuGame {

    private KefuGame() {
    }

    /**
     * Runs script lines until what they printed holds text (at most about 20 s); returns it all.
     */
    static String until(StartScript start, String line, String text) throws Exception {
        StringBuilder out = new StringBuilder(start.line(line));
        // Runs at most 100 extra wait 200 lines, about 100 × 200 ms = 20 s after the first line.
        // The loop stops as soon as the marker appears anywhere in the collected output, including
        // the first line's output.
        for (int i = 0; i < 100 && out.indexOf(text) < 0; i++) {
            out.append(start.line("wait 200"));
        }
        assertTrue(out.toString(), out.indexOf(text) >= 0);
        return out.toString();
    }

    /**
     * Logs user in (password login of the lite API) and returns the game's role JSON for roleId.
     */
    static String signIn(StartScript start, String user, String roleId) throws Exception {
        until(start, "call EvdavanPlatformLite login '{\"loginParams\":{\"@class\":\"PasswordLoginParams\",\"userName\":\""
                + user + "\",\"password\":\"pw123456\"},\"showLoading\":false}'", "onLoginStateChanged(1");
        // The uid and token come from the account CorePlatform holds after the login, so this must
        // follow the until call that waited for onLoginStateChanged(1).
        Account account = CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication());
        return "'{\"mUid\":" + account.getUserId() + ",\"mToken\":\"" + account.getToken() + "\",\"mDeviceId\":\"dev-1\","
                + "\"mRoleId\":\"" + roleId + "\",\"mServerId\":\"3\",\"mRoleName\":\"Role " + roleId + "\","
                + "\"mServerName\":\"S3\",\"mLevel\":\"30\",\"mVip\":\"2\",\"mAvatar\":\"\"}'";
    }

    /**
     * A VIP role of level 2 signed in to the chat: init, queryAccountInfo (VIP query, IM token, IM
     * login), the game's listeners set, the service desk online; returns what queryAccountInfo printed.
     */
    static String vipChat(StartScript start) throws Exception {
        String role = signIn(start, "alice", "r1");
        // Marks role r1 on server 3 as VIP level 2 before queryAccountInfo asks, matching mRoleId
        // r1 and mServerId 3 in the role JSON.
        start.line("server setKefuVip 3 r1 2");
        start.line("call WMKefuSDK init 1001 kefu-sign-key");
        start.line("call WMKefuSDK setSingleMessageListener");
        start.line("call WMKefuSDK setVipCusStateChangedListener");
        return until(start, "call WMKefuSDK queryAccountInfo " + role, "onStateChanged(true)");
    }
}
