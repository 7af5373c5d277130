// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: shared media.
package com.bytedance.sdk.open.aweme.base;

public interface IMediaObject {
}
