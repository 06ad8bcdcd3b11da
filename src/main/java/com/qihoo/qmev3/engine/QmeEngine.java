package com.qihoo.qmev3.engine;

import com.media.editor.Course.CourseLogger;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The engine's task thread (Schedule.QME_TASK) seen from the editing screens.
 */
public final class QmeEngine {
    private static final String TAG = "QmeEngine";
    private static final long FLUSH_TIMEOUT_MS = 3000;

    private QmeEngine() {
    }

    /**
     * Waits until the engine tasks queued before this call have run (at most 3 s), so that an edit
     * starts on the state they leave. Called from the engine thread itself it returns at once.
     */
    public static void flush() {
        if (Thread.currentThread().getName().startsWith("qme-task")) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        Promise.create(Schedule.QME_TASK, new Callback2<Object>() {
            @Override
            public void run(Object result) {
                latch.countDown();
            }
        }).start(null);
        try {
            if (!latch.await(FLUSH_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                CourseLogger.log(TAG, "flush timeout");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
