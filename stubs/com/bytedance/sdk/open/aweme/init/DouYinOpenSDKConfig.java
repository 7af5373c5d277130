// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: the settings given
// to DouYinOpenApiFactory.initConfig.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenHostInfoService;
import com.bytedance.sdk.open.aweme.core.OpenImageService;
import com.bytedance.sdk.open.aweme.core.OpenLogService;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;

public class DouYinOpenSDKConfig {

    public final Context context;
    public final String clientKey;
    public final OpenLogService logService;
    public final OpenNetworkService networkService;
    public final OpenImageService imageService;
    public final OpenHostInfoService hostInfoService;
    public final boolean autoStartTracker;

    private DouYinOpenSDKConfig(Builder builder) {
        context = builder.context;
        clientKey = builder.clientKey;
        logService = builder.logService;
        networkService = builder.networkService;
        imageService = builder.imageService;
        hostInfoService = builder.hostInfoService;
        autoStartTracker = builder.autoStartTracker;
    }

    public static class Builder {
        private Context context;
        private String clientKey;
        private OpenLogService logService;
        private OpenNetworkService networkService;
        private OpenImageService imageService;
        private OpenHostInfoService hostInfoService;
        private boolean autoStartTracker;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder logService(OpenLogService logService) {
            this.logService = logService;
            return this;
        }

        public Builder networkService(OpenNetworkService networkService) {
            this.networkService = networkService;
            return this;
        }

        public Builder imageService(OpenImageService imageService) {
            this.imageService = imageService;
            return this;
        }

        public Builder hostInfoService(OpenHostInfoService hostInfoService) {
            this.hostInfoService = hostInfoService;
            return this;
        }

        public Builder autoStartTracker(boolean autoStartTracker) {
            this.autoStartTracker = autoStartTracker;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
