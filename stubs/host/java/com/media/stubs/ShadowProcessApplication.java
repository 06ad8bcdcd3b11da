package com.media.stubs;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * Host stand-in for the device's process application (ActivityThread.currentApplication()), put before Robolectric's
 * own shadow. Between two tests Robolectric clears its activity thread and runs the main looper's due work before it
 * makes the next one; work that the earlier test's app threads post at that moment (an http answer, a decoded
 * picture), when it lays out text (LineBreakConfig) or builds an AnimatorSet, asked for the application there and
 * failed the next test's start. A device's process always has its application: this answers the last one until
 * the next test's is made.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowProcessApplication extends ShadowActivityThread {

    private static Application last;

    @Implementation
    protected static Application currentApplication() {
        Object thread = RuntimeEnvironment.getActivityThread();
        if (thread != null) {
            last = ((ActivityThread) thread).getApplication();
        }
        return last;
    }
}
