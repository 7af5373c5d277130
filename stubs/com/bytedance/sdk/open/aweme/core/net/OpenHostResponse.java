// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: the answer to an
// OpenHostRequest.
package com.bytedance.sdk.open.aweme.core.net;

public class OpenHostResponse {

    public final int code;
    public final String message;
    public final byte[] body;

    public OpenHostResponse(int code, String message, byte[] body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }
}
