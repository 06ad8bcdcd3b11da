package com.ak.base.app;

import android.content.Context;

import com.media.editor.MediaApplication;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.app.AppContext), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class AppContext {
    public static Context get() {
        return MediaApplication.getAppContext();
    }

    public static Context getContext() {
        return get();
    }
}
