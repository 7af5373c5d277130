/*
 * Carries the game's answer to one page call, either as a string or as a map.
 */
package com.tortatix.activity.callback;

import java.util.HashMap;

/**
 * 游戏端回答页面的一次 JS 调用，结果原样回给页面。
 */
public interface ResultCallBack {

    void onResult(String result);

    void onResultMap(HashMap<String, Object> map);
}
