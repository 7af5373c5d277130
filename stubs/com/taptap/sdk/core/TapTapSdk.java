// Stand-in for the TapTap SDK 4 (com.taptap.sdk.core), which no registry serves: keeps the options.
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {

    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
