package com.qihoo.vue.utils;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

/**
 * Puts work for the editing engine on the engine's task thread (the QME_TASK schedule of the
 * promise chains), so engine calls run one after another in the order they were queued.
 */
public final class QETaskController {
    private static final QETaskController sInstance = new QETaskController();

    private QETaskController() {
    }

    public static QETaskController getInstance() {
        return sInstance;
    }

    /** Queues the task on the engine thread; an exception it throws is logged and dropped. */
    public void runOnly(final Runnable task) {
        if (task == null) {
            return;
        }
        Promise.create(Schedule.QME_TASK, new Callback2<Object>() {
            @Override
            public void run(Object result) {
                task.run();
            }
        }).start(null);
    }
}
