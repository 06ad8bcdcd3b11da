package com.media.editor.mainedit;

import android.content.Context;

import common.logger.Logger2;

import java.io.File;

/**
 * Tidies the drafts when the editor closes (EditFragment exit): draft files that the session left
 * empty are deleted, and the draft list is read again so the draft pages (ProjectChangeListener)
 * show the session's saved draft.
 */
public class MainEditCleaner {
    private static final String TAG = "MainEditCleaner";
    private static MainEditCleaner instance;

    public static synchronized MainEditCleaner getInstance() {
        if (instance == null) {
            instance = new MainEditCleaner();
        }
        return instance;
    }

    public void clean(Context context) {
        ProjectManager manager = ProjectManager.getInstance();
        File[] files = new File(manager.getProjectDirPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() == 0 && file.delete()) {
                    Logger2.debug(TAG, "clean-empty draft removed:" + file.getName());
                }
            }
        }
        if (context != null) {
            manager.init(context.getApplicationContext());
        }
    }
}
