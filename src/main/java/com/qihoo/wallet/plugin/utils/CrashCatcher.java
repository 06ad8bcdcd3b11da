package com.qihoo.wallet.plugin.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Catches crashes while a plugin page is open: the first listener that handles the error keeps
 * the process alive; otherwise the previous uncaught-exception handler runs.
 */
public class CrashCatcher {

    public interface OnCrashedListener {
        /** True when the crash is handled. */
        boolean onCrashed(Throwable error);
    }

    private static final CopyOnWriteArrayList<OnCrashedListener> listeners = new CopyOnWriteArrayList<>();
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    public static synchronized void setOnCrashedListener(OnCrashedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!installed) {
            installed = true;
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Handler());
        }
    }

    public static synchronized void removeOnCrashedListener(OnCrashedListener listener) {
        listeners.remove(listener);
    }

    /** The stack trace of the error as text. */
    public static String getCrashReason(Throwable error) {
        if (error == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private static class Handler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            for (OnCrashedListener listener : listeners) {
                if (listener.onCrashed(error)) {
                    return;
                }
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }
}
