package com.ak.base.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.media.editor.MediaApplication;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.env.AppEnv), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AppEnv {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return MediaApplication.getAppContext();
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void toast(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
