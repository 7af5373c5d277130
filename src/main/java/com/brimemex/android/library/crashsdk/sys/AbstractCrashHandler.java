/*
 * Keeps the crash files for one crash type on disk and uploads the ones still waiting. A static
 * initializer first chooses a base directory: the external files directory when storage allows it
 * and the developer setting asks for it, otherwise the internal files directory. It passes that
 * directory to StorageInitializer, appends ROOT_DIR, and then deletes old crash files until the
 * disk limits hold. init() creates the environment and extra-file subdirectories under the
 * subclass's crash directory and then uploads each crash file with its companion files, deleting
 * them once a response arrives. recordExtraFile copies an extra file supplied by the app next to
 * the crash and records a state string in CrashCore and the environment JSON.
 */
package com.brimemex.android.library.crashsdk.sys;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import com.brimemex.android.library.crashsdk.environment.ApplicationCrashEnvironment;
import com.brimemex.android.library.crashsdk.environment.ApplicationRunningEnvironment;
import com.brimemex.android.library.crashsdk.environment.CrashEnvironment;
import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.net.ReportCallback;
import com.brimemex.android.library.crashsdk.net.json.ResponseJSON;
import com.brimemex.android.library.crashsdk.net.storage.CrashFilePaths;
import com.brimemex.android.library.crashsdk.open.DeveloperAPI;
import com.brimemex.android.library.crashsdk.storage.StorageInitializer;
import com.brimemex.android.library.crashsdk.sys.SysConstants.FileConstants;
import com.brimemex.android.library.crashsdk.util.CrashUtil;
import com.brimemex.android.library.crashsdk.util.FileUtils;
import com.brimemex.android.library.crashsdk.util.SystemInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCrashHandler implements CrashHandler {
    protected static final CrashLogger logger = CrashLogger.getLogger("CrashSDK.AbstractCrashHandler");
    /**
     * recordExtraFile writes the "extraFileState" entry into the JSON returned by this store.
     */
    protected final CrashEnvironment dataStore = new ApplicationCrashEnvironment();
    protected final CrashEnvironment sharedStore = ApplicationRunningEnvironment.getInstance();

    /**
     * Read once, when the class is initialized, so CrashCore.sContext must already be set before
     * any handler class loads; initBaseDir dereferences it right away.
     */
    protected static Context context = CrashCore.sContext;
    /**
     * Holds the app storage path while StorageInitializer runs and the path ending in ROOT_DIR
     * after that; every crash, guid, environment and extra path is built from it.
     */
    protected static String baseDir;

    static {
        CrashLogger.getLogger("AbstractCrashHandler").log((CharSequence) "static_init");
        initBaseDir();
        // StorageInitializer gets the directory before ROOT_DIR is appended, so this call has to
        // stay ahead of the next line.
        StorageInitializer.init(context, baseDir);
        baseDir = baseDir + File.separator + FileConstants.ROOT_DIR;
        // Pruning runs once per class load, before any handler is constructed.
        ensureDiskSpace();
    }

    /**
     * Returns true when the directory is missing, when the limits already hold, or as soon as one
     * deletion brings them back within bounds; it returns false only when every listed crash file
     * has been removed and the limits still fail.
     */
    private static boolean ensureDiskSpace() {
        File base = new File(baseDir);
        logger.debug("ensureFileDirSpace: enter base " + baseDir);
        if (!base.exists()) {
            logger.debug("ensureFileDirSpace: base dir not exists.");
            return true;
        }
        long usableDiskSize = (long) SystemInfo.getFreeStorageBytes();
        long currentDiskSize = FileUtils.getDirSize(base);
        int crashFilesNumber = FileUtils.getFileCount(base);
        logger.debug("ensureFileDirSpace: usableDiskSize " + usableDiskSize);
        logger.debug("ensureFileDirSpace: currentDiskSize " + currentDiskSize);
        logger.debug("ensureFileDirSpace: crashFilesNumber " + crashFilesNumber);
        // Limits: at least 200 MB free, at most 600 MB used, at most 30 crash files
        if (usableDiskSize < 209715200L
                || currentDiskSize > 629145600L
                || crashFilesNumber > 30L) {
            logger.debug("ensureFileDirSpace: start sort.");
            // 1.升序排序
            List<File> fs = FileUtils.getCrashFiles(base);
            // Sorts by the file name parsed as a long, smallest first, so the lowest-numbered
            // crashes are deleted first; a name that is not numeric throws NumberFormatException.
            Collections.sort(fs, new Comparator<File>() {
                @Override
                public int compare(File lf, File rf) {
                    String lName = FileUtils.getNameWithoutExtension(lf);
                    String rName = FileUtils.getNameWithoutExtension(rf);
                    if (Long.parseLong(lName) == Long.parseLong(rName)) {
                        return 0;
                    } else {
                        return Long.parseLong(lName) > Long.parseLong(rName) ? 1 : -1;
                    }
                }
            });
            // 2.依次清理，每清理一个文件即重新检查空间
            for (File file : fs) {
                logger.debug("ensureFileDirSpace: start clean.");
                String anrFilePath = FileUtils.getAnrPath(file);
                String nativeFilePath = FileUtils.getNativePath(file);
                String sigQuitFilePath = FileUtils.getSigQuitPath(file);
                // Deletes the Java crash file together with its ANR, native and SIGQUIT
                // companions; the non-short-circuit & makes all four deletions run even when an
                // earlier one fails.
                boolean javaFilePath = FileUtils.deleteFile(file);
                boolean deleteSuccess = (FileUtils.deletePath(anrFilePath)
                        & javaFilePath
                        & FileUtils.deletePath(nativeFilePath)
                        & FileUtils.deletePath(sigQuitFilePath));
                if (deleteSuccess) {
                    logger.debug("operating delete dump：" + FileUtils.getNameWithoutExtension(file));
                }
                //删除之后进行统计
                currentDiskSize = FileUtils.getDirSize(base);
                crashFilesNumber = FileUtils.getFileCount(base);
                usableDiskSize = (long) SystemInfo.getFreeStorageBytes();
                if (usableDiskSize >= 209715200L
                        && currentDiskSize <= 629145600L
                        && crashFilesNumber <= 30L) {
                    logger.debug("now the device usable disk size is " + usableDiskSize);
                    logger.debug("now all the CrashSDK files size is " + currentDiskSize);
                    logger.debug("now all the CrashSDK files num is " + crashFilesNumber);
                    return true;
                } else {
                    // 进行预警
                    logger.debug("Last check the CrashSDK file's size and num.");
                    continue;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Acts only while baseDir is null. The external directory is used only when the media is
     * mounted or not removable and DeveloperAPI.INSTANCE.sExternalPath is set; in every other case
     * the internal files directory is used.
     */
    private static void initBaseDir() {
        if (baseDir == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                if (DeveloperAPI.INSTANCE.sExternalPath) {
                    baseDir = context.getExternalFilesDir(null).getPath();
                } else {
                    baseDir = context.getFilesDir().getPath();
                }
            } else {
                baseDir = context.getFilesDir().getPath();
            }
        }
    }

    @Override
    public String getCrashDir() {
        // For example, baseDir/com.platform.crashsdk/<the subclass's crash dir name>, because
        // baseDir already includes ROOT_DIR at this point.
        return baseDir + File.separator + getCrashType2().getCrashDirName();
    }

    /**
     * Creates the directory only when it is missing and logs whether mkdirs succeeded.
     */
    private void initEnvironmentDir() {
        if (baseDir == null) {
            logger.log((CharSequence) "/initCrashEnvironmentDir.result：failure, because of the path is null.");
            return;
        }
        File file = new File(getEnvironmentDir());
        if (!file.exists()) {
            boolean result = file.mkdirs();
            logger.log((CharSequence) ("/initCrashEnvironmentDir.result：" + result));
            logger.log((CharSequence) ("/initCrashEnvironmentDir.path：" + file.getAbsolutePath()));
        }
    }

    private void initExtraFileDir() {
        if (baseDir == null) {
            logger.log((CharSequence) "/initCrashExtraFileDir.result：failure, because of the path is null.");
            return;
        }
        File file = new File(getExtraFileDir());
        if (!file.exists()) {
            boolean result = file.mkdirs();
            logger.log((CharSequence) ("/initCrashExtraFileDir.result：" + result));
            logger.log((CharSequence) ("/initCrashExtraFileDir.path：" + file.getAbsolutePath()));
        }
    }

    /**
     * Environment files here are named <crash base name>.env, and reportPendingCrashes requires
     * one for each crash file.
     */
    public String getEnvironmentDir() {
        return getCrashDir() + File.separator + FileConstants.ENVIRONMENT_DIR;
    }

    public String getExtraFileDir() {
        return getCrashDir() + File.separator + FileConstants.EXTRA_FILE_DIR;
    }

    @Override
    public void init() {
        logger.log((CharSequence) (this + "：init()"));
        // The directories are created before reporting so that the environment and extra-file
        // paths used during reporting exist.
        initEnvironmentDir();
        initExtraFileDir();
        reportPendingCrashes();
    }

    /**
     * 上报崩溃目录中所有待上报的崩溃文件，缺少环境文件的崩溃记录直接删除
     */
    public void reportPendingCrashes() {
        logger.log((CharSequence) (this + "：" + "report()"));

        // The last segment of the native library directory path, added as a prefix to every guid
        // value.
        String appKey = new File(context.getApplicationInfo().nativeLibraryDir).getName();
        List<File> crashFiles = new ArrayList<>();
        File crashDir = new File(getCrashDir());
        if (crashDir.exists() && crashDir.isDirectory()) {
            // listFiles returns null on an I/O error, and requireNonNull then throws
            // NullPointerException.
            crashFiles.addAll(Arrays.asList(Objects.requireNonNull(crashDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return FileUtils.isCrashFile(pathname);
                }
            }))));
        }
        logger.log((CharSequence) (this + "：" + "report.crashFile.getCrashSuffix：" + getCrashType2().getCrashSuffix()));
        logger.log((CharSequence) (this + "：" + "report.crashFile.size：" + crashFiles.size()));
        // 降序排序
        Collections.sort(crashFiles, new Comparator<File>() {
            @Override
            public int compare(File lf, File rf) {
                String lName = FileUtils.getNameWithoutExtension(lf);
                String rName = FileUtils.getNameWithoutExtension(rf);
                if (Long.parseLong(lName) == Long.parseLong(rName)) {
                    return 0;
                } else {
                    return Long.parseLong(lName) > Long.parseLong(rName) ? -1 : 1;
                }
            }
        });
        // Every companion file is matched by the crash file's base name: guid under baseDir/guid,
        // .ext under the extra-file dir, .env under the environment dir.
        for (final File crashFile : crashFiles) {
            //生成guid的字段
            File guid = new File(baseDir + File.separator + FileConstants.GUID_DIR +
                    File.separator + FileUtils.getNameWithoutExtension(crashFile) + FileConstants.GUID_SUFFIX);
            //生成extrafiles的字段
            File extFile = new File(getExtraFileDir() + File.separator +
                    FileUtils.getNameWithoutExtension(crashFile) + FileConstants.EXT_SUFFIX);
            //组装guid
            JSONObject guidObject = new JSONObject();
            final String path = getEnvironmentDir() + File.separator +
                    FileUtils.getNameWithoutExtension(crashFile) + FileConstants.ENV_SUFFIX;
            File environmentFile = new File(path);

            // A crash without an environment file is not uploaded; it is deleted together with its
            // guid and extra files.
            if (!environmentFile.exists()) {
                boolean deleteCrashFile = crashFile.delete();
                boolean deleteCrashGuid = guid.delete();
                boolean deleteCrashExtFile = extFile.delete();

                logger.log((CharSequence) (this + "：" + "report.environmentFile doesn't exist: " + environmentFile.getAbsolutePath()));
                logger.log((CharSequence) (this + "：" + "report.deleteCrashFile " + crashFile.getName() + " Result：" + deleteCrashFile));
                logger.log((CharSequence) (this + "：" + "report.deleteCrashGuid " + guid.getName() + " Result：" + deleteCrashGuid));
                logger.log((CharSequence) (this + "：" + "report.deleteCrashExtraFile " + extFile.getName() + " Result：" + deleteCrashExtFile));
                continue;
            } else {
                if (guid.exists()) {
                    logger.log((CharSequence) (this + "：" + "report.guidFile：" + guid.getName()));
                    try (Source source = Okio.source(guid);
                         BufferedSource bufferedSource = Okio.buffer(source)) {
                        String ppIdAndMd5;
                        // Each line needs at least 33 characters: the first 32 become the key,
                        // character 33 is skipped, and the rest becomes the value as
                        // "appKey/rest".
                        while ((ppIdAndMd5 = bufferedSource.readUtf8Line()) != null) {
                            guidObject.put(new String(ppIdAndMd5.substring(0, 32).getBytes(),
                                    StandardCharsets.UTF_8), appKey + "/" + new String(ppIdAndMd5.substring(33).getBytes(),
                                    StandardCharsets.UTF_8));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                logger.log((CharSequence) (this + "：" + "report.guidJSON：" + guidObject.toString()));
                logger.log((CharSequence) (this + "：" + "report.currentCrashFile：" + crashFile.getName()));

                // Same path as extFile above.
                final File extraFile = new File(getExtraFileDir() + File.separator + FileUtils.getNameWithoutExtension(crashFile) +
                        FileConstants.EXT_SUFFIX);
                CrashFilePaths crashFilePaths = new CrashFilePaths();
                crashFilePaths.setFileType(getCrashType2().getCrashType());
                crashFilePaths.setDumpFile(crashFile);
                crashFilePaths.setExtraFile(extraFile);
                crashFilePaths.setLogFile(environmentFile);
                // The guid map serialized as JSON, which is "{}" when there is no guid file.
                crashFilePaths.setUploadId(guidObject.toString());

                // Files are removed only in onResponse, even when the response code is non-zero; on
                // failure they stay and are retried on the next init.
                NetCoreAPI.INSTANCE.reportCrash(context, crashFilePaths, new ReportCallback() {
                    @Override
                    public void onResponse(ResponseJSON message) {
                        logger.log((CharSequence) ("report.onSuccess：" + message.toString()
                                + "\t" + "reportCrash.File：" + crashFile.getAbsolutePath()));
                        // A non-zero code is only logged; the deletions below still run.
                        if (message.getCode() != 0) {
                            logger.error("message code error:" + message.toString());
                        }
                        if (!FileUtils.deleteFile(crashFile)) {
                            logger.debug("report.onSuccess not delete success：" + crashFile.getAbsolutePath());
                        } else {
                            logger.debug("report.onSuccess delete success：" + crashFile.getAbsolutePath());
                        }
                        // The environment file is deleted through its path string captured before
                        // the call.
                        if (!FileUtils.deletePath(path)) {
                            logger.debug("report.onSuccess not delete success：" + path);
                        } else {
                            logger.debug("report.onSuccess delete success：" + path);
                        }
                        if (!FileUtils.deleteFile(guid)) {
                            logger.debug("report.onSuccess not delete success：" + guid.getAbsolutePath());
                        }
                        if (!FileUtils.deleteFile(extraFile)) {
                            logger.debug("report.onSuccess not delete success：" + extraFile.getAbsolutePath());
                        } else {
                            logger.debug("report.onSuccess delete success：" + extraFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        logger.log((CharSequence) ("report.onFailure：" + message
                                + "\t" + "reportCrash.File：" + crashFile.getAbsolutePath()));
                    }
                });
            }
        }
    }

    /**
     * dumper is the crash dump path, and its base name is used for the copied extra file; the
     * resulting state is kept in CrashCore.INSTANCE.extraFileState and then put into the
     * environment JSON.
     */
    protected void recordExtraFile(String dumper, Thread thread, Throwable exception) {
        String extraFilePath = dumper;
        CrashCore.INSTANCE.extraFileState = buildExtraFileState(extraFilePath);
        try {
            dataStore.toJSON().put("extraFileState", CrashCore.INSTANCE.extraFileState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and the first failure sets the state: a path is configured, it exists,
     * it is a regular file, it is readable, it is at most 5 MB (5242880 bytes), and the dump path
     * is non-null and exists. When no path is configured, the state is kNoSet if no earlier state
     * exists and kNoExist otherwise. If every check passes, the file is copied, so for a dump
     * named 123.crash it becomes extraFile/123.ext, and the state is kNormal.
     */
    private String buildExtraFileState(String extraFilePath) {
        if (TextUtils.isEmpty(CrashCore.INSTANCE.extraFilePath)) {
            logger.log((CharSequence) "app extraFile: extraFilePath is null");
            if (TextUtils.isEmpty(CrashCore.INSTANCE.extraFileState)) {
                return CrashUtil.formatState("", Constant.ExtraFileErrorState.kNoSet);
            } else {
                return CrashUtil.formatState("", Constant.ExtraFileErrorState.kNoExist);
            }
        }
        File file = new File(CrashCore.INSTANCE.extraFilePath);
        if (!file.exists()) {
            logger.log((CharSequence) ("app extraFile error: " + CrashCore.INSTANCE.extraFilePath + "  does not exist"));
            return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kNoExist);
        }
        if (!file.isFile()) {
            logger.log((CharSequence) ("app extraFile error: " + CrashCore.INSTANCE.extraFilePath + " is not a file"));
            return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kNotFile);
        }
        if (!file.canRead()) {
            logger.log((CharSequence) ("app extraFile error: " + CrashCore.INSTANCE.extraFilePath + " is can not read"));
            return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kBadAccess);
        }
        // 5 MB
        if (file.length() > 5242880L) {
            logger.log((CharSequence) ("app extraFile error: " + CrashCore.INSTANCE.extraFilePath + " is longer than"));
            return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kBadSize);
        }
        if (extraFilePath == null) {
            logger.log((CharSequence) "app extraFile error: dumpFilePath is null");
            return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kOther, "dumpFilePath is null");
        } else {
            File dumpFile = new File(extraFilePath);
            if (!dumpFile.exists()) {
                logger.log((CharSequence) ("app extraFile error: " + extraFilePath + "  does not exist"));
                return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kOther, "dumpFilePath is no-existent");
            }
        }

        // Any exception during the copy is reported as kBadCopy with its message, just like a copy
        // that returns false.
        try {
            String toPath = getExtraFileDir() + File.separator + FileUtils.getNameWithoutExtension(new File(extraFilePath)) + FileConstants.EXT_SUFFIX;
            logger.log((CharSequence) ("app extraFile path = " + file.getAbsolutePath()));
            boolean result = FileUtils.copyFile(file, new File(toPath), true);
            logger.log((CharSequence) ("extraFile copy success: " + result));
            if (!result) {
                return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kBadCopy);
            }
            return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kNormal);
        } catch (Exception e) {
            logger.error("extraFile create fail:", e);
            return CrashUtil.formatState(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kBadCopy,
                    "extraFilePath copyFile failed,e=" + e.getMessage());
        }
    }
}
