package com.brimemex.android.library.crashsdk.net.response;

/**
 * 网络模块字符串资源(错误提示等).
 */
public interface ResponseStrings {
    /**
     * 网络请求Response对象错误消息
     *
     */
    interface ErrorMessages {
        /**
         * 网络请求response为空错误提示消息.
         */
        String responseNullMessage = "Response is null";
    }
}
