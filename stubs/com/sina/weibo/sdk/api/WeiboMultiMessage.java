// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
