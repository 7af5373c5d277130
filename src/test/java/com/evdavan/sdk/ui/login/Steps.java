/*
 * Holds two polling helpers that the login tests share. Both run script lines on a StartScript and
 * wait in 200 ms steps, up to 50 steps or 10 s, for expected text. until keeps everything printed
 * along the way, while screenShows keeps only the last screen listing.
 */
package com.evdavan.sdk.ui.login;

import com.tortatix.zhuxian.start.StartScript;

/**
 * Script steps the login tests share.
 */
final class Steps {

    private Steps() {
    }

    /**
     * Runs the line, then `wait 200` steps until what they printed holds text (at most 10 s, so a
     * slow machine still sees the server's answer); returns all they printed.
     */
    static String until(StartScript start, String text, String line) throws Exception {
        // The line's own output is kept first. If it already holds the text, the loop does not run
        // and no wait is added.
        StringBuilder out = new StringBuilder(start.line(line));
        // 50 steps × 200 ms = 10 s at most. indexOf searches everything printed so far, including
        // earlier waits, and a timeout returns without failing.
        for (int i = 0; i < 50 && out.indexOf(text) < 0; i++) {
            out.append(start.line("wait 200"));
        }
        return out.toString();
    }

    /**
     * Lists the screen on top until it holds text (at most 10 s); returns the last listing.
     */
    static String screenShows(StartScript start, String text) throws Exception {
        String out = start.line("screen");
        // Each wait's output is dropped and the screen is listed again. A timeout returns the last
        // listing, which lacks the text.
        for (int i = 0; i < 50 && !out.contains(text); i++) {
            start.line("wait 200");
            out = start.line("screen");
        }
        return out;
    }
}
