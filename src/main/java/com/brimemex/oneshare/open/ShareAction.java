/*
 * The public type for share parameters. It adds nothing to ShareParams and passes the builder
 * straight to the ShareParams constructor.
 */
package com.brimemex.oneshare.open;

import com.brimemex.oneshare.core.ShareParams;
import com.brimemex.oneshare.open.builder.AbstractOneShareBuilder;

/**
 * 分享内容，由各 Builder 的 build() 生成，交给 OneShareAPI.share
 */
public class ShareAction extends ShareParams {

    public ShareAction(AbstractOneShareBuilder builder) {
        super(builder);
    }
}
