// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: registration listener.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {

    void onInitSuccess();

    void onInitFailure(Exception e);
}
