package com.media.editor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;

/**
 * Process start-up work that the first screen (GuideActivity) runs before anything else: the
 * download engine (FileDownloader, used for splash, material and music downloads) is set up once.
 */
public class AppStartup {

    private static final String TAG = "AppStartup";
    private static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        Context context = MediaApplication.getAppContext();
        if (context == null) {
            return;
        }
        FileDownloader.setup(context);
        started = true;
        CourseLogger.log(TAG, "download engine set up");
    }

    /** The first activity; sets up with its application when the application context was not ready. */
    public static synchronized void attach(Activity activity) {
        if (started || activity == null) {
            return;
        }
        Application app = activity.getApplication();
        FileDownloader.setup(app);
        started = true;
        CourseLogger.log(TAG, "download engine set up from " + activity.getClass().getSimpleName());
    }
}
