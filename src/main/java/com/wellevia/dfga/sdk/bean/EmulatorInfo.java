/*
 * Pairs an emulator-detection type code with a name; both are fixed at construction, and only the
 * type can be read back.
 */
package com.wellevia.dfga.sdk.bean;

/**
 * 模拟器检测结果，type 3 表示未能检测
 */
public class EmulatorInfo {

    private int type;
    private String name;

    public EmulatorInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
