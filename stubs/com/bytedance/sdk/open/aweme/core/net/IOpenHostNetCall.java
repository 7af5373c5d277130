// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: one call made by
// the app's network service.
package com.bytedance.sdk.open.aweme.core.net;

import java.io.IOException;

public interface IOpenHostNetCall {

    OpenHostResponse execute() throws IOException;
}
