// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: videos as content URIs.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject implements IMediaObject {

    public ArrayList<String> mVideoPaths;
}
