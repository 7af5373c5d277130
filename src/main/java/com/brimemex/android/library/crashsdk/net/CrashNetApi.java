package com.brimemex.android.library.crashsdk.net;

import android.content.Context;

import com.brimemex.android.library.crashsdk.net.storage.CrashFilePaths;

/**
 * 网络依赖接口
 *
 */
public interface CrashNetApi {

    /**
     * app初始化
     * @param callback 回调接口
     */
    void initApp(final Context context, final ReportCallback callback);

    /**
     * 上报
     * @param paths  文件地址
     */
    void reportCrash(final Context context, final CrashFilePaths paths, final ReportCallback callback);

}
