/*
 * Holds the client log domain and a list of logx domains. Both are loaded from the
 * dfga_domain.json asset when the class initializes, and updateDomain can replace them. nextDomain
 * picks a logx domain at random and remembers its index. markSwitch makes the next call return the
 * neighbouring entry once instead.
 */
package com.wellevia.dfga.sdk.core;

import android.text.TextUtils;

import com.wellevia.dfga.sdk.utils.AppContextHolder;
import com.wellevia.dfga.sdk.utils.AssetUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainManager {

    private static String domain = "";
    /**
     * Replaced as a whole by the static block and by updateDomain.
     */
    private static List<String> domains = new ArrayList<>();
    /**
     * Which of the logx domains was last picked.
     */
    private static int index = 0;
    private static boolean switched = false;

    static {
        // Runs at class load, so AppContextHolder must already hold the app context before this
        // class is first used.
        domains = readLogxDomains();
        domain = readClientDomain();
    }

    public static String getDomain() {
        return domain;
    }

    private static String withScheme(String domain) {
        return domain.startsWith("http://") || domain.startsWith("https://") ? domain : "https://" + domain;
    }

    /**
     * Empty arguments keep the current values. The scheme is then added in place to the domain and
     * to each logx entry. Arrays.asList writes through to the array, so the caller's array changes
     * too.
     */
    public static void updateDomain(String domainNew, String[] domainLogxNew) {
        if (!TextUtils.isEmpty(domainNew)) {
            domain = domainNew;
        }
        if (domainLogxNew != null && domainLogxNew.length > 0) {
            domains = Arrays.asList(domainLogxNew);
        }

        domain = withScheme(domain);
        for (int i = 0; i < domains.size(); i++) {
            domains.set(i, withScheme(domains.get(i)));
        }
        Logger.d("---DomainManager---updateDomain: " + domain + " " + domains.toString());
    }

    /**
     * Normally picks an index at random; after markSwitch, returns the other one exactly once.
     */
    public static String nextDomain() {
        if (switched) {
            // use the other domain once, without changing the remembered index
            int other = (index + 1) % domains.size();
            switched = false;
            return domains.get(other);
        } else {
            Random random = new Random();
            // nextInt needs a positive bound, so the list must hold at least one domain.
            index = random.nextInt(domains.size());
        }
        return domains.get(index);
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List<String> getDomains() {
        return domains;
    }

    public static void markSwitch() {
        switched = true;
    }

    private static String readClientDomain() {
        String clientDomain = "";
        String json = AssetUtils.readAssetAsString(AppContextHolder.getContext(), "dfga_domain.json");
        try {
            JSONObject jsonObject = new JSONObject(json);
            clientDomain = jsonObject.getString("client");
        } catch (JSONException e) {
        }
        return clientDomain;
    }

    private static List<String> readLogxDomains() {
        List<String> domainLogxs = null;
        String json = AssetUtils.readAssetAsString(AppContextHolder.getContext(), "dfga_domain.json");
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Needs both the logx1 and logx2 keys; if either is missing, the result stays null.
            domainLogxs = new ArrayList<>(Arrays.asList(jsonObject.getString("logx1"), jsonObject.getString("logx2")));
        } catch (JSONException e) {
            Logger.d("---DomainManager---read dfga_domain.json error");
        }
        return domainLogxs;
    }

}
