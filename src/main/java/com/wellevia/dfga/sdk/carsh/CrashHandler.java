/*
 * Installs itself as the process-wide default uncaught-exception handler the first time
 * getInstance is called, and keeps whatever handler was installed before it. When a thread dies,
 * uncaughtException builds a string map of crash details and passes it to EventManager as event
 * type 8 with code "2004". The map holds a timestamp and the stack trace, plus thread, ABI and
 * memory figures when the error is an OutOfMemoryError. After a three-second wait it forwards the
 * exception to the saved handler, else to the saved platform handler, else kills the process.
 * setContext must be called before a crash for the event to be sent.
 */
package com.wellevia.dfga.sdk.carsh;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.wellevia.dfga.sdk.dispatch.EventManager;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.DeviceInfoProvider;
import com.wellevia.dfga.sdk.utils.StringUtils;
import com.wellevia.dfga.sdk.utils.ThreadUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set only through setContext; while it is null, sendCrashEvent logs and drops the event.
     */
    private Context context;
    /**
     * Handler that receives the exception after reporting: the previous default handler, unless
     * that handler is an instance of this class.
     */
    private Thread.UncaughtExceptionHandler lastHandler;
    /**
     * Set only when the previous default handler was the platform's RuntimeInit handler;
     * lastHandler then refers to the same object.
     */
    private Thread.UncaughtExceptionHandler systemHandler;

    /**
     * The holder idiom defers construction, and therefore the handler swap, until the first call,
     * and class initialization makes it happen once.
     */
    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }

    private CrashHandler() {
        // Backing up must come before the swap, or getDefaultUncaughtExceptionHandler would
        // already return this instance and the previous handler would be lost.
        backupDefaultHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void sendCrashEvent(String subAppType, Map<String, String> crashInfo) {
        if (this.context != null) {
            EventManager.getInstance().trackEvent(context, 8, "2004",
                    subAppType, crashInfo);
        } else {
            Logger.e("upload crash event fail ,context is null");
        }
    }

    private void collectCrashInfo(Throwable throwable) {

        Map<String, String> crashInfo = new HashMap<>();
        // 记录崩溃时间
        crashInfo.put("crashTime", DeviceInfoProvider.getCurrentTimestamp());

        // 记录堆栈信息
        String stackInfo = StringUtils.getStackTrace(throwable);
        Logger.e(stackInfo);

        crashInfo.put("stackTrace", stackInfo);

        // 内存不足时记录更多信息
        if (throwable instanceof OutOfMemoryError) {
            //记录线程基本信息
            Set<Thread> threads = ThreadUtils.getAllThreads();
            // ThreadUtils may return null; both thread keys are then left out of the map.
            if (threads != null) {
                crashInfo.put("threadSize", String.valueOf(threads.size()));
                crashInfo.put("allThreads", threads.toString());
            }

            //记录CPU架构
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The SUPPORTED_*_ABIS arrays exist only from API 21, hence the version check; on
                // older systems the three cpu keys are absent.
                crashInfo.put("cpu_all", Arrays.asList(Build.SUPPORTED_ABIS).toString());
                crashInfo.put("cpu_32", Arrays.asList(Build.SUPPORTED_32_BIT_ABIS).toString());
                crashInfo.put("cpu_64", Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).toString());
            }

            //记录内存信息
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            crashInfo.put("", memoryInfo.totalMem / 1024 + "");
            crashInfo.put("", memoryInfo.availMem / 1024 + "");
            crashInfo.put("sysThreshold", memoryInfo.threshold / 1024 + "");
            crashInfo.put("", memoryInfo.lowMemory + "");

            crashInfo.put("maxMemoryClass", activityManager.getMemoryClass() + "");
            crashInfo.put("maxLargeMemoryClass", activityManager.getLargeMemoryClass() + "");

            // Runtime figures are in bytes and are reported in KiB; for example, a maxMemory of
            // 268435456 becomes "262144".
            crashInfo.put("javaMaxMem", Runtime.getRuntime().maxMemory() / 1024L + "");
            crashInfo.put("javaFreeMem", Runtime.getRuntime().freeMemory() / 1024L + "");
            crashInfo.put("javaTotalMem", Runtime.getRuntime().totalMemory() / 1024L + "");

            //记录进程内存使用情况
            crashInfo.put("VmSize", DeviceInfoProvider.getVmSize());
            //记录进程线程信息
            crashInfo.put("Threads", DeviceInfoProvider.getThreadCount());
            //记录进程最大线程数
            crashInfo.put("maxThreads", DeviceInfoProvider.getThreadsMax());
            //记录进程允许打开文件的数量
            crashInfo.put("fdLimit", DeviceInfoProvider.getMaxOpenFiles());
            //当前进程使用的文件数
            crashInfo.put("currentFdNum", DeviceInfoProvider.getOpenFdCount());
        }
        // The event subtype is the throwable's toString, such as its class name and message; the
        // stack text is used only when the throwable is null.
        sendCrashEvent(throwable != null ? throwable.toString() : stackInfo, crashInfo);
    }

    /**
     * Returns true when no frame on the current thread's stack is a method named uncaughtException
     * in targetHandler's class, meaning that handler is not already running further up. This
     * prevents calling back into a handler that is itself handling this crash.
     */
    private boolean isCalledFromHandler(Thread.UncaughtExceptionHandler targetHandler) {
        boolean calledFromSuperClass = true;
        String handlerName = targetHandler.getClass().getName();

        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            String methodName = element.getMethodName();

            if (handlerName.equals(className) && "uncaughtException".equals(methodName)) {
                calledFromSuperClass = false;
                break;
            }
        }

        return calledFromSuperClass;
    }

    private void backupDefaultHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing class names, not references, also skips a previous instance of this same
        // class.
        if (handler != null && !this.getClass().getName().equals(handler.getClass().getName())) {
            if ("com.android.internal.os.RuntimeInit$UncaughtHandler".equals(handler.getClass().getName())) {
                this.systemHandler = handler;
                this.lastHandler = this.systemHandler;
            } else {
                this.lastHandler = handler;
            }

            Logger.i("back up last handle is " + this.lastHandler);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // The sleep runs after trackEvent returns, so any handler in finally ends the process at
        // least three seconds later.
        try {
            collectCrashInfo(ex);
            Thread.sleep(3000L);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The finally block runs even when collecting or sleeping throws, so the exception is
            // still forwarded or the process still ends; status 1 is the exit code of the last
            // fallback.
            if (this.lastHandler != null && isCalledFromHandler(this.lastHandler)) {
                Logger.i("last handle start!" + this.lastHandler);
                this.lastHandler.uncaughtException(thread, ex);
                Logger.i("last handle start!" + this.lastHandler);
            } else if (this.systemHandler != null) {
                Logger.i("system handle start!" + this.systemHandler);
                this.systemHandler.uncaughtException(thread, ex);
                Logger.i("system handle start!" + this.systemHandler);
            } else {
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        }
    }
}
