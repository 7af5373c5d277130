package com.evdavan.pay;

import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * For the pay tests: a player logged in from the start, and pay API requests to the stand-in as
 * that player.
 */
final class PayTestLogin {

    private PayTestLogin() {
    }

    static String token;
    static long userId;

    /**
     * Password login from the start as a player does it (doEvdavanLogin's email page; a new email
     * signs up); returns the user id.
     */
    static long login(StartScript start, String email) throws Exception {
        start.line("platform doEvdavanLogin");
        start.line("type lib_email " + email);
        start.line("type etPassword secret1");
        String out = start.line("tap lib_login_button");
        for (int i = 0; i < 50 && !out.contains("finishLoginProgress(1)"); i++) {
            out += start.line("wait 200");
        }
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(1)"));
        Account account = CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication());
        token = account.getToken();
        userId = account.getUserId();
        return userId;
    }

    /**
     * A request of the pay API to the stand-in as the signed-in user; its result.
     */
    static JSONObject stand(String path, String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.platformServer.getBaseUrl() + path + "?"
                + query + "&userId=" + userId + "&token=" + token).openConnection();
        return new JSONObject(read(connection)).getJSONObject("result");
    }

    private static String read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }
}
