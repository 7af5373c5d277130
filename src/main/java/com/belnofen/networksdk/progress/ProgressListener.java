package com.belnofen.networksdk.progress;

/**
 * 上传/下载进度回调
 */
public interface ProgressListener {
    /**
     * @param progress 已传输的字节数
     * @param total    总字节数，未知时为 -1
     */
    void onProgress(long progress, long total);
}
