/*
 * Sends pay API GET requests straight to AppHost.platformServer as the account CorePlatform holds
 * as current. The account's userId and token are appended to the caller's query, the body is read
 * as UTF-8, and its "result" object is returned. A login must come first.
 */
package com.evdavan.pay;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.tortatix.zhuxian.start.AppHost;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * For the pay tests: pay API requests to the stand-in as the player logged in from the start
 * (Logins.password).
 */
final class PayTestLogin {

    private PayTestLogin() {
    }

    /**
     * A request of the pay API to the stand-in as the signed-in user; its result.
     */
    static JSONObject stand(String path, String query) throws Exception {
        // A Logins call must already have run, so that there is a current account whose id and
        // token can be sent.
        Account account = CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication());
        // The query is pasted in as given, ahead of userId and token, so the caller passes it
        // already encoded and without a leading '?' or '&'.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.platformServer.getBaseUrl() + path + "?"
                + query + "&userId=" + account.getUserId() + "&token=" + account.getToken()).openConnection();
        // A body without a "result" object makes getJSONObject throw, which fails the calling
        // test.
        return new JSONObject(read(connection)).getJSONObject("result");
    }

    private static String read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Copies the stream in chunks of up to 4096 bytes until read reports the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }
}
