/*
 * A process-wide singleton that holds the init configuration and the emulator check result for
 * other classes to share. Each field is volatile, so a value written on one thread is seen by
 * readers on others. The fields are written separately, though, so a reader may see
 * emulatorVerified and emulatorInfo from different points in time.
 */
package com.wellevia.dfga.sdk.core;

import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.bean.EmulatorInfo;

/**
 * 进程内保存的初始化配置与模拟器检测结果
 */
public class ConfigStore {

    private volatile DfgaConfig config;
    /**
     * Stays false, with emulatorInfo null, until something stores a result.
     */
    private volatile boolean emulatorVerified = false;
    private volatile EmulatorInfo emulatorInfo;

    private static class InstanceHolder {
        private static final ConfigStore INSTANCE = new ConfigStore();
    }

    public static ConfigStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setConfig(DfgaConfig config) {
        this.config = config;
    }

    public boolean isEmulatorVerified() {
        return emulatorVerified;
    }

    public void setEmulatorVerified(boolean emulatorVerified) {
        this.emulatorVerified = emulatorVerified;
    }

    public EmulatorInfo getEmulatorInfo() {
        return emulatorInfo;
    }

    public void setEmulatorInfo(EmulatorInfo emulatorInfo) {
        this.emulatorInfo = emulatorInfo;
    }
}
