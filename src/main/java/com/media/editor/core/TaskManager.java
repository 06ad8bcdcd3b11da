package com.media.editor.core;

import com.media.editor.Course.CourseLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the editor's background tasks one after another on one worker thread, in the order they
 * were submitted.
 */
public class TaskManager {

    private static final String TAG = "TaskManager";
    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "editor-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void submit(final Runnable task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    CourseLogger.log(TAG, "task failed " + e);
                }
            }
        });
    }
}
