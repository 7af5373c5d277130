/*
 * Helpers the lite tests use to drive a StartScript. until sends one script line, then polls with
 * wait lines until the collected output holds a marker. find pulls the first regex group out of
 * some text, and authCodeLogin builds the JSON login call. phoneLogin chains these into a full SMS
 * login. Every helper asserts on failure, so a test stops with the collected output as its
 * message.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game's calls on EvdavanPlatformLite, run through the start.
 */
final class LiteGame {

    private LiteGame() {
    }

    /**
     * Runs script lines until what they printed holds text (at most about 20 s); returns it all.
     */
    static String until(StartScript start, String line, String text) throws Exception {
        // The first line's own output counts, so a callback printed during the call ends the loop
        // without any wait.
        StringBuilder out = new StringBuilder(start.line(line));
        // At most 100 waits of 200 each gives the roughly 20 s limit; the whole buffer is searched
        // each time, so the marker may arrive split across any chunk.
        for (int i = 0; i < 100 && out.indexOf(text) < 0; i++) {
            out.append(start.line("wait 200"));
        }
        assertTrue(out.toString(), out.indexOf(text) >= 0);
        return out.toString();
    }

    /**
     * The first group of pattern in text.
     */
    static String find(String text, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        // With no match the test fails showing the searched text; the pattern must have a
        // capturing group, else group(1) throws.
        assertTrue(text, matcher.find());
        return matcher.group(1);
    }

    static String authCodeLogin(String phone, String captcha) {
        // Phone and captcha are pasted into the JSON unescaped, so they must contain no quotes;
        // the single quotes around the JSON make the script take it as one argument.
        return "call EvdavanPlatformLite login '{\"loginParams\":{\"@class\":\"AuthCodeLoginParams\",\"countryId\":\"1\","
                + "\"accountName\":\"" + phone + "\",\"authCode\":\"" + captcha + "\",\"captchaType\":\"SMS\"},\"showLoading\":false}'";
    }

    /**
     * Logs in by phone: the captcha sent, then the auth code login with it.
     */
    static String phoneLogin(StartScript start, String phone) throws Exception {
        until(start, "call EvdavanPlatformLite sendAuthCode " + phone + " 1 SMS", "callback OnSendCaptchaStateListener.");
        // The code is read from the script server's answer, from the digits after "= ", so the
        // test never has to know how codes are made.
        String captcha = find(start.line("server captchaFor " + phone), "= (\\d+)");
        return until(start, authCodeLogin(phone, captcha), "onLoginStateChanged(");
    }
}
