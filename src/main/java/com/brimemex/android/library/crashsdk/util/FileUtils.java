/*
 * Crash records live under a base folder with one subfolder per CrashType, and the files of one
 * record share a base name across those folders. These helpers list crash files by suffix, derive
 * a record's sibling paths from its name, delete files and folders while treating absence as
 * success, and write or copy files, creating parent folders as needed.
 */
package com.brimemex.android.library.crashsdk.util;

import com.brimemex.android.library.crashsdk.sys.Constant;
import com.brimemex.android.library.crashsdk.sys.CrashType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 崩溃文件的读写、删除和统计。一条崩溃记录的各类文件以同一个不带后缀的文件名关联。
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * e.g. "20200102030405.crash" gives "20200102030405".
     */
    public static String getNameWithoutExtension(File file) {
        String name = file.getName();
        // dot > 0 leaves names that start with a dot whole, and only the last dot counts, so
        // "a.b.crash" gives "a.b".
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The suffix with its dot, e.g. ".dmp"; "" when the name has none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Uses the same rule as getNameWithoutExtension, so both split a name at the same dot:
        // "a.b.crash" gives ".crash".
        return dot > 0 ? name.substring(dot) : "";
    }

    /**
     * 崩溃文件：各崩溃类型后缀的普通文件。
     */
    public static boolean isCrashFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        for (CrashType type : CrashType.values()) {
            // Only the suffix is checked, not which type folder the file sits in.
            if (file.getName().endsWith(type.getCrashSuffix())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根目录下各类型崩溃目录中的崩溃文件。
     */
    public static List<File> getCrashFiles(File baseDir) {
        List<File> crashFiles = new ArrayList<>();
        // Only two levels are scanned: each entry of baseDir is treated as a type folder, and
        // plain files directly under baseDir have a null listFiles() and are skipped. A missing or
        // unreadable baseDir gives an empty list.
        File[] typeDirs = baseDir.listFiles();
        if (typeDirs == null) {
            return crashFiles;
        }
        for (File typeDir : typeDirs) {
            File[] files = typeDir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (isCrashFile(file)) {
                    crashFiles.add(file);
                }
            }
        }
        return crashFiles;
    }

    public static int getFileCount(File baseDir) {
        // Counts crash files only, not sibling records or other files.
        return getCrashFiles(baseDir).size();
    }

    /**
     * 目录下所有文件的总字节数（含子目录）。
     */
    public static long getDirSize(File dir) {
        // A plain file, whose listFiles() is null, returns its own length, and a missing path
        // gives 0. Subfolders are followed to any depth.
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.length();
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * 与该崩溃文件同名的ANR记录路径：根目录/anrCrash/名称.anr。
     */
    public static String getAnrPath(File crashFile) {
        return getRecordPath(crashFile, CrashType.ANRCRASH);
    }

    public static String getNativePath(File crashFile) {
        return getRecordPath(crashFile, CrashType.NATIVECRASH);
    }

    public static String getSigQuitPath(File crashFile) {
        return getRecordPath(crashFile, CrashType.SIGQUITCRASH);
    }

    private static String getRecordPath(File crashFile, CrashType type) {
        // The crash file is expected to sit in a type folder directly below the base, so two
        // parents up from its absolute path is the base, e.g. base/a/X.crash with ANRCRASH gives
        // base/<ANR folder>/X<ANR suffix>.
        File baseDir = crashFile.getAbsoluteFile().getParentFile().getParentFile();
        return baseDir + File.separator + type.getCrashDirName() + File.separator
                + getNameWithoutExtension(crashFile) + type.getCrashSuffix();
    }

    /**
     * True when the file is gone afterwards, including when it never existed.
     */
    public static boolean deleteFile(File file) {
        // The order of checks matters: null and missing files return true before delete() is
        // tried, so false means a file existed and could not be removed.
        return file == null || !file.exists() || file.delete();
    }

    public static boolean deletePath(String path) {
        // A null path counts as nothing to delete and returns true.
        return path == null || deleteFile(new File(path));
    }

    /**
     * 删除目录及其中所有文件。
     */
    public static boolean deleteDirectory(File dir) {
        // Results of the inner deletes are ignored. The return value only says whether dir itself
        // is gone, which fails when anything inside could not be removed; a dir that is a plain
        // file is simply deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return deleteFile(dir);
    }

    /**
     * 写入文本（覆盖），需要时创建上级目录。
     */
    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if it fails, the FileOutputStream then fails and the
        // IOException path returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Existing content is replaced, not appended. A null text throws NullPointerException,
            // which is not caught here.
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(File from, File to, boolean overwrite) throws IOException {
        // An existing target with overwrite false returns false and is left untouched. IO errors
        // are thrown, and the target may then be partly written.
        if (to.exists() && !overwrite) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Constant.bufferSize sets the chunk size. true is returned only after the whole
            // source has been copied and both streams are closed.
            byte[] buffer = new byte[Constant.bufferSize];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
        return true;
    }
}
