package com.ak.torch.core.launcher;

import android.content.Intent;

import com.ak.base.env.AppEnv;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.launcher.AppLauncher), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AppLauncher {
    private static final Set<String> ACTIVATED = new HashSet<>();

    /** Starts the app of the package; false when it has no launcher activity. */
    public static boolean launch(String packageName) {
        Intent intent = AppEnv.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppEnv.getContext().startActivity(intent);
        return true;
    }

    public static synchronized void markActivated(String packageName) {
        ACTIVATED.add(packageName);
    }
}
