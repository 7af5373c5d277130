/*
 * Event reporter contract: one setup call with context and task version, then events uploaded by
 * key.
 */
package com.tortatix.activity.dfga;

import android.content.Context;

import java.util.HashMap;

/**
 * 事件上报的实现方。
 */
public interface IDfgaInterface {

    void initAppInfo(Context context, String taskVersion);

    void uploadEvent(String eventKey, HashMap hint);
}
