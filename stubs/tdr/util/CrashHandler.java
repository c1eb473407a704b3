/*
 * Stand-in for the Tiecode debug runtime's crash recorder, which no package registry serves:
 * a small replacement written from this app's one call, CrashHandler.getInstance().init().
 * It logs an uncaught exception's stack trace and hands the exception on to the handler that
 * was installed before it.
 */
package tdr.util;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    // installing it twice would hand each crash on to itself
    public void init() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this)
            return;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("CrashHandler", "crash in " + thread.getName(), error);
        if (previous != null)
            previous.uncaughtException(thread, error);
    }
}
