package com.media.editor.helper;

import android.app.Activity;
import android.content.Context;

import com.media.editor.Course.InstalledAppChecker;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * Start-up work of the main screen that can run in the background: fills the installed-apps cache
 * that the share panels read (InstalledAppChecker), so the first share screen opens without the
 * package query.
 */
public class AppHelper {

    private static final String TAG = "AppHelper";

    private final Context appContext;

    public AppHelper(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public void start() {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    InstalledAppChecker.getInstalledPackages(appContext);
                } catch (Exception e) {
                    Logger2.w(TAG, "installed apps query failed: " + e);
                }
            }
        });
    }
}
