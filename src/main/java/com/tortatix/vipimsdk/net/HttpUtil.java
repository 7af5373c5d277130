/*
 * Small helpers for the HTTP classes: UTF-8 query encoding that returns a String instead of
 * throwing, a thread factory that names the request pool's threads, and quiet closing of streams.
 */
package com.tortatix.vipimsdk.net;

import com.tortatix.vipimsdk.core.util.ErrorLogger;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ThreadFactory;

public class HttpUtil {

    /**
     * Charset used by HttpCall to decode response bodies.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static  String urlEncode(String param) {
        try {
            // Null or empty input yields an empty string, as does any encoding failure after it is
            // logged.
            if (param != null && param.length() != 0) {
                // Form encoding: a space becomes + and & becomes %26, e.g. a b&c gives a+b%26c.
                return URLEncoder.encode(param, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logException(e, "encode error: " + param + "\n" + e.getMessage());
            return "";
        } catch (Exception e) {
            ErrorLogger.logException(e, "encode error: " + param + "\n" + e.getMessage());
            return "";
        }
        return "";
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override public Thread newThread(Runnable runnable) {
                // Every thread from one factory shares the same name; daemon false makes
                // non-daemon threads.
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                // A null argument is ignored and only an IOException from close is swallowed.
                closeable.close();
            }
        } catch (IOException ingored) {
        }
    }
}
