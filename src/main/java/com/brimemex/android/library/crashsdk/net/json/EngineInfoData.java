/*
 * Carries three engine values, namely the plugin version, the engine type and the run mode, which
 * generate copies from CrashCore.sUserStrategy. There is no validation: whatever the strategy
 * returns is stored. equals, hashCode and toString cover all three fields.
 */
package com.brimemex.android.library.crashsdk.net.json;

import com.brimemex.android.library.crashsdk.sys.CrashCore;

import java.util.Objects;

/**
 * 引擎信息JSON.
 */
public class EngineInfoData implements JsonData {
    /**
     * 插件版本号.
     */
    private String pluginVersion;
    /**
     * 项目使用引擎类型.
     */
    private int engineType;
    /**
     * 运行模式.
     */
    private int runMode;

    /**
     * 生成引擎信息.
     *
     * @return 引擎信息
     */
    public static EngineInfoData generate() {
        EngineInfoData data = new EngineInfoData();
        // sUserStrategy is dereferenced three times with no null check, so it must be set before
        // generate runs.
        data.pluginVersion = CrashCore.sUserStrategy.getPluginVersion();
        data.engineType = CrashCore.sUserStrategy.getEngineType();
        data.runMode = CrashCore.sUserStrategy.getRunMode();

        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an exact class check, which rules out subclass instances.
        if (o == null || EngineInfoData.class != o.getClass()) return false;
        EngineInfoData that = (EngineInfoData) o;
        // The two ints compare with ==, and pluginVersion compares null-safely, so two null
        // versions match.
        return engineType == that.engineType
            && runMode == that.runMode
            && Objects.equals(pluginVersion, that.pluginVersion);
    }

    /**
     * 获取引擎类型.
     *
     * @return 引擎类型
     */
    public int getEngineType() {
        return engineType;
    }

    /**
     * 获取插件版本号.
     *
     * @return 插件版本号
     */
    public String getPluginVersion() {
        return pluginVersion;
    }

    /**
     * 获取运行模式.
     *
     * @return 运行模式
     */
    public int getRunMode() {
        return runMode;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(pluginVersion, engineType, runMode);
    }

    /**
     * 设置引擎类型.
     *
     * @param engineType 引擎类型
     */
    public void setEngineType(int engineType) {
        // Accepts any int. Nothing here checks it against known engine types.
        this.engineType = engineType;
    }

    /**
     * 设置插件版本号.
     *
     * @param pluginVersion 插件版本号
     */
    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    /**
     * 设置运行模式.
     *
     * @param runMode 运行模式
     */
    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    @Override
    public String toString() {
        return "EngineInfoData{"
            + "pluginVersion='" + pluginVersion + '\''
            + ", engineType=" + engineType
            + ", runMode=" + runMode
            + '}';
    }
}
