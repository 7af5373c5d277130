/*
 * Supplies the parseMap step for ConfigParser by copying three JSON string fields into ShareParam2
 * entries keyed by the same names. Any missing field fails the whole load.
 */
package com.brimemex.oneshare.config;

import android.content.Context;

import com.brimemex.oneshare.core.ShareParam2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfigParser extends ConfigParser {
    public ShareConfigParser(Context context, String key) {
        super(context, key);
    }

    @Override
    protected HashMap<String, ShareParam2> parseMap(JSONObject jo) throws JSONException {
        HashMap<String, ShareParam2> shareParamMap = new HashMap<>(16);

        // getString throws JSONException when a key is absent, so one missing id aborts
        // loadFromAsset and no partial map is stored.
        shareParamMap.put("Weibo_AppKey", new ShareParam2("Weibo_AppKey", jo.getString("Weibo_AppKey"), true));

        shareParamMap.put("Wechat_AppId", new ShareParam2("Wechat_AppId", jo.getString("Wechat_AppId"), true));

        shareParamMap.put("QQ_APPID", new ShareParam2("QQ_APPID", jo.getString("QQ_APPID"), true));

        return shareParamMap;
    }
}
