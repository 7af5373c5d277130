/*
 * Forwards the DouYin SDK's log calls to Logger2 and prefixes each message with
 * "OpenLogServiceImpl:". Debug and info keep the tag as a separate argument, while error and warn
 * fold it into the message as "tag,msg"; info goes through Logger2.logLong.
 */
package com.brimemex.oneshare.douyin;

import com.bytedance.sdk.open.aweme.core.OpenLogService;
import com.brimemex.oneshare.util.Logger2;

public class DouYinLogService implements OpenLogService {
    @Override
    public void d(String tag, String msg) {
        Logger2.debug(tag, "OpenLogServiceImpl:" + msg);
    }

    @Override
    public void e(String tag, String msg) {
        Logger2.error("OpenLogServiceImpl:" + tag + "," + msg);
    }

    @Override
    public void i(String tag, String msg) {
        Logger2.logLong(tag, "OpenLogServiceImpl:" + msg);
    }

    @Override
    public void w(String tag, String msg) {
        Logger2.warn("OpenLogServiceImpl:" + tag + "," + msg);
    }
}
