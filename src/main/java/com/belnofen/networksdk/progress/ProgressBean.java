/*
 * Immutable progress value: the bytes transferred so far and the total, both set once in the
 * constructor.
 */
package com.belnofen.networksdk.progress;

/**
 * 一次进度通知的数据
 */
public class ProgressBean {
    public final long progress;
    public final long total;

    public ProgressBean(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }
}
