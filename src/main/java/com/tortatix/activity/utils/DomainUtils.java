/*
 * Checks a url's host against a list of allowed domains.
 */
package com.tortatix.activity.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class DomainUtils {

    /**
     * 白名单为空时不限制；否则 url 的域名须等于某个白名单域名或是它的子域名。
     */
    public static boolean isSecurityDomain(String url, List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Urls without a host, such as relative paths, are rejected.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : domains) {
            // The match ignores case and needs a dot before the domain. For "example.com", the
            // host "a.example.com" passes but "badexample.com" fails.
            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                return true;
            }
        }
        Logger.d("isSecurityDomain false, host = " + host);
        return false;
    }
}
