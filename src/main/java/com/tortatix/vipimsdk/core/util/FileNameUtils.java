/*
 * Static helpers for taking the last path segment and for preparing directories and empty files.
 */
package com.tortatix.vipimsdk.core.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件名、目录工具
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * 取路径或url最后一段作为文件名（不含分隔符）
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no slash, so a.txt is returned whole; a/b/c.png gives
        // c.png and a path ending in a slash gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 创建父目录并新建一个空文件，已存在的同名文件会被替换
     */
    public static void prepareFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
    }
}
