/*
 * Installs one process-wide handler for uncaught Java exceptions. It wraps each failure into a
 * JavaError that holds thread snapshots and passes it to a replaceable callback, then forwards the
 * failure to whichever default handler was installed before. The first getInstance call does the
 * installation and remembers the previous handler, and restoreDefaultHandler puts that handler
 * back.
 */
package com.brimemex.android.library.crashsdk.javacrash;

public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private static JavaCrashHandler instance;

    private Callback2 callback;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Used whenever no callback has been set; it throws the built error out of uncaughtException,
     * so the forwarding call after the callback is not reached on that path.
     */
    private static final Callback2 DEFAULT_CALLBACK = new Callback2() {
        @Override
        public void onJavaError(JavaError error) {
            throw error;
        }
    };

    private JavaCrashHandler() {
        callback = DEFAULT_CALLBACK;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized JavaCrashHandler getInstance() {
        if (instance == null) {
            instance = new JavaCrashHandler();
        }
        return instance;
    }

    public JavaCrashHandler setCallback(Callback2 callback) {
        // Passing null resets to the throwing default instead of leaving the field empty.
        this.callback = (callback == null) ? DEFAULT_CALLBACK : callback;
        return this;
    }

    @Override
    public void uncaughtException(Thread currentThread, Throwable tr) {
        if (tr != null) {
            // The error is built before the callback runs, so the callback receives the stacks of
            // the other live threads as well as the failing one.
            JavaError error = JavaError.New(currentThread, tr, "", false);
            callback.onJavaError(error);
            defaultHandler.uncaughtException(currentThread, tr);
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(currentThread, tr);
        }
    }

    public void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    public interface Callback2 {
        void onJavaError(JavaError error);
    }
}
