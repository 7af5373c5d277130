/*
 * Downloads a URL with an HTTP GET on ImApiClient's shared executor and writes the body to a local
 * file, then reports back through a callback that is posted to the main-thread Handler held by
 * SdkContext. The two public entry points differ only in how the path is read: as a directory that
 * receives the file name taken from the URL, or as the exact target file. Success passes the
 * file's absolute path. A non-2xx status passes the HTTP code and message. Any exception, or a
 * rejected task, passes 20007 with the exception message. A null callback is allowed and simply
 * gets nothing.
 */
package com.tortatix.vipimsdk.core;

import com.tortatix.vipimsdk.WMKefuValueCallback;
import com.tortatix.vipimsdk.core.util.ErrorLogger;
import com.tortatix.vipimsdk.core.util.FileNameUtils;
import com.tortatix.vipimsdk.net.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

/**
 * 文件下载管理类
 */
public class FileDownloader {


    /**
     * Every callback goes through this Handler, so callers always receive results on the main
     * thread and never on the download thread.
     */
    private static void postToMainThread(Runnable runnable) {
        SdkContext.instance.getHandler().post(runnable);
    }

    /**
     * The saved file is downloadPath plus a separator plus the last segment of the URL path, for
     * example dir + "/pic.png".
     */
    public static void downloadToDir(final String url, final String downloadPath, final WMKefuValueCallback<String> callback) {
        startDownload(url, downloadPath, false, callback);
    }


    /**
     * filePath is used as the target file unchanged, and the same path comes back in onSuccess as
     * an absolute path.
     */
    public static void downloadToFile(final String url, final String filePath, final WMKefuValueCallback<String> callback) {
        startDownload(url, filePath, true, callback);
    }

    /**
     * A download the shared executor rejects reports 20007 on the main thread, as doDownload does
     * for any exception.
     */
    private static void startDownload(final String url, final String path, final boolean exactFile,
            final WMKefuValueCallback<String> callback) {
        try {
            ImApiClient.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    doDownload(url, path, exactFile, callback);
                }
            });
        } catch (final RejectedExecutionException e) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(20007, e.getMessage());
                    }
                }
            });
        }
    }

    private static void doDownload(String url, String downloadPath, final boolean isGivenFullPath, final WMKefuValueCallback<String> callback) {
        HttpURLConnection urlConnection = null;
        try {
            URL imgUrl = new URL(url);
            urlConnection = (HttpURLConnection) imgUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.connect();


            String urlFileName = urlConnection.getURL().getPath();
            // The name is everything after the last '/'. For "/a/b/pic.png" that gives "pic.png".
            // A path ending in '/' gives an empty name, and a path with no '/' gives the whole
            // path, because -1 + 1 = 0.
            final String urlRealFileName = urlFileName.substring(urlFileName.lastIndexOf('/') + 1);
            //GivenFullPath = false,下载路径+获取到的文件名称
            final File path;
            if (!isGivenFullPath) {
                downloadPath = downloadPath + File.separatorChar + urlRealFileName;
                path = new File(downloadPath);
            } else {
                //直接将downloadPath作为文件名
                path = new File(downloadPath);
            }
            // This runs before the status code is read, so it also happens for responses that
            // later fail.
            FileNameUtils.prepareFile(path);
            final int code = urlConnection.getResponseCode();
            final String message = urlConnection.getResponseMessage();
            if (code >= 200 && code < 300) {
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = new BufferedInputStream(urlConnection.getInputStream());
                    out = new BufferedOutputStream(new FileOutputStream(path));

                    // The body is copied in 8 KB chunks. Only len bytes are written each time,
                    // because the last read usually fills only part of the buffer.
                    byte buffer[] = new byte[8192];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);

                    }
                } finally {

                    // Closing out flushes the BufferedOutputStream, and success is posted only
                    // after this finally block. That way the file is complete when onSuccess runs,
                    // while a read or write error still reaches the outer catch.
                    HttpUtil.closeQuietly(in);
                    HttpUtil.closeQuietly(out);
                }
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {

                        if (callback != null) {
                            //如果传入文件路径，则返回文件全路径，而不是文件所在文件夹路径
                            callback.onSuccess(path.getAbsolutePath());
                        }

                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }
                });
            }
        } catch (final Exception e) {

            // This catch receives URL parsing, connect, file preparation and copy failures alike,
            // and every one of them is reported as 20007.
            ErrorLogger.error("downloadAvatar error: %s", e.getMessage());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(20007, e.getMessage());
                    }
                }
            });
        } finally {
            // The connection is released on every path, including the error paths.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
