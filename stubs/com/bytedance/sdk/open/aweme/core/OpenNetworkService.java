// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: networking, given by the app.
package com.bytedance.sdk.open.aweme.core;

import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;

public interface OpenNetworkService {

    IOpenHostNetCall newCall(OpenHostRequest request);
}
