/*
 * Reads the request platform from a properties file on the class path on every call, with no
 * caching, and returns the trimmed value or null.
 */
package com.evdavan.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The request platform (uchannel) of this build, from the key evdavan_uchannel of the bundled
 * evdavan_game_sdk_opt.properties, the file that also carries the channel id.
 */
public class UchannelProvider {

    private static final String PROPERTIES_PATH = "/assets/evdavan_game_sdk_opt.properties";

    /**
     * Null when the file or key is absent, and the API keeps its default platform.
     */
    public static String getChannel() {
        // The leading slash makes the lookup start at the class path root, not in this class's
        // package.
        InputStream is = UchannelProvider.class.getResourceAsStream(PROPERTIES_PATH);
        if (is == null) {
            return null;
        }
        try {
            Properties props = new Properties();
            props.load(is);
            String channel = props.getProperty("evdavan_uchannel");
            // Spaces around the value in the file are dropped; a key with an empty value gives an
            // empty string, not null.
            return channel == null ? null : channel.trim();
        } catch (IOException e) {
            LogUtil.warnWithThrowable("UchannelProvider", "getChannel", e);
            return null;
        } finally {
            // Closes the stream on every path, including after a failed load; a failure to close
            // is ignored.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
