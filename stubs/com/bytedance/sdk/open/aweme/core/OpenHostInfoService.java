// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: the host app's
// details, given by the app.
package com.bytedance.sdk.open.aweme.core;

import android.util.SparseArray;

public interface OpenHostInfoService {

    String getAppName();

    String getAppId();

    String getInstallId();

    String getDeviceId();

    String getChannel();

    String getVersionCode();

    String getVersionName();

    String getUpdateVersionCode();

    SparseArray<String> extraInfo();
}
