/*
 * Reads a named asset as text, decrypts it with Crypto using the tail of the key as the IV, parses
 * the result as JSON and hands the object to the subclass's parseMap to build the
 * name-to-ShareParam2 map that getConfigs returns. loadFromAsset must run before getConfigs gives
 * anything but null. If the asset cannot be read or is empty, configs keeps whatever value it had,
 * which is null on a fresh parser.
 */
package com.brimemex.oneshare.config;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.oneshare.core.ShareParam2;
import com.brimemex.oneshare.util.Crypto;
import com.brimemex.oneshare.util.FileUtil;
import com.brimemex.oneshare.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ConfigParser {
    /**
     * The IV is cut from this key, so it must be at least 16 characters long or decrypt throws
     * StringIndexOutOfBoundsException.
     */
    private String key;
    private Context context;
    private HashMap<String, ShareParam2> configs;

    ConfigParser(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    private String decrypt(String input) {
        // 取key的最后16位
        String iv = key.substring(key.length()-16, key.length());

        String decrypt = Crypto.decrypt(Crypto.decode(input), iv);

        return decrypt;
    }

    /**
     * Empty or null input returns without touching configs; a JSONException from bad decrypted
     * text or from parseMap propagates to the caller of loadFromAsset.
     */
    private void load(String input) throws JSONException {
        if (TextUtils.isEmpty(input)) {
            Logger2.debug("ConfigParser", "preDecode = NUll");
            return;
        }

        Logger2.debug("ConfigParser", "File str: " + input);

        String decrypt = decrypt(input);
        Logger2.debug("ConfigParser", "File raw: " + decrypt);

        JSONObject jo = new JSONObject(decrypt);
        configs = parseMap(jo);
    }

    /**
     * An IOException is only printed, and the null result is then treated by load as empty input.
     */
    private String readAsset(String name) {
        InputStream is;
        try {
            is = context.getAssets().open(name);
            return FileUtil.readString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Hook that turns the decrypted JSON object into the config map; whatever it returns replaces
     * configs.
     */
    abstract protected HashMap<String, ShareParam2> parseMap(JSONObject jo) throws JSONException;

    public void loadFromAsset(String name) throws JSONException {
        String str=readAsset(name);
        load(str);
    }

    public HashMap<String, ShareParam2> getConfigs() {
        return configs;
    }
}
