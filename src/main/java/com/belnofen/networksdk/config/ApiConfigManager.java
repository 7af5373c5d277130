/*
 * Process-wide cache of ApiConfigInfo, one per service interface, keyed by the class name string.
 * It is backed by a ConcurrentHashMap. Callers test with hasConfig, store with putConfig and read
 * with getConfig.
 */
package com.belnofen.networksdk.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiConfigManager {
    // 以接口类的全名为key保存每个服务的配置
    private Map<String, ApiConfigInfo> configs = new ConcurrentHashMap<>(5);

    private ApiConfigManager() {
        //私有构造函数,防止外部创建实例
    }

    //懒加载的单例
    public static ApiConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //静态内部类每次都返回同一个实例，且再次getInstance()时线程安全的
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ApiConfigManager INSTANCE = new ApiConfigManager();

    }

    /**
     * A later put under the same name replaces the earlier config.
     */
    public void putConfig( String classCanonicalName,  ApiConfigInfo config) {
        synchronized (configs) {
            configs.put(classCanonicalName, config);
        }
    }

    public boolean hasConfig( String className) {
        return configs.containsKey(className);
    }

    /**
     * Returns null for a null or empty name and for any name never stored.
     */
    public ApiConfigInfo getConfig( String className) {
        if (TextUtils.isEmpty(className))
            return null;
        return configs.get(className);
    }
}
