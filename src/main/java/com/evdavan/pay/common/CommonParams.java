/*
 * Supplies event parameters: a base map whose "uid" comes from the pay manager's current user, and
 * the channel name for a numeric pay type.
 */
package com.evdavan.pay.common;

import android.content.Context;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.UserInfo;

import java.util.HashMap;

/**
 * Base parameters of the pay DFGA events. Every call returns a fresh map, so callers may add their
 * own keys.
 */
public class CommonParams {

    /**
     * Holds the paying user's id as "uid", empty while no user is set.
     */
    public static HashMap<String, String> createBaseParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = EvdavanPayManager.getInstance(context).getUserInfo();
        // User id 1234 gives "1234"; without a user the key is still present, with an empty value.
        params.put("uid", userInfo != null ? String.valueOf(userInfo.getUserId()) : "");
        return params;
    }

    /**
     * Names a pay type in events the way the pay icons do; 6 and 1022 are both Alipay, and an
     * unknown type is sent as its number.
     */
    public static String getPayTypeName(int payType) {
        switch (payType) {
            case 1:
                return "evdavan_coins";
            case 6:
            case 1022:
                return "alipay";
            case 8:
                return "iap";
            case 9:
                return "wechat";
            // An unlisted type such as 22 is sent as "22".
            default:
                return String.valueOf(payType);
        }
    }
}
