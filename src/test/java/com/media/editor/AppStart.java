package com.media.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.media.editor.splash.GuideActivity;
import com.media.editor.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test helper: starts the program as a returning user does — the manifest's launcher (the guide) with the
 * consent already given and the permissions granted — and follows the activity it starts (MainActivity).
 * Tests start {@link com.media.stubs.server.AppServer#startForApp()} before the application is created.
 */
public final class AppStart {

    private AppStart() {
    }

    public static ActivityController<MainActivity> shell() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        PreferenceUtil.putValue(app, "KEY_PRIVACY_POLICY", false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        idle(1000);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null && guide.findViewById(R.id.btnClose) != null) {
            // The guide's pages are shown on the first start; its close button goes on.
            guide.findViewById(R.id.btnClose).performClick();
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the launcher started " + next + " instead of MainActivity");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(2000);
        return main;
    }

    /**
     * The host side of the download engine: Android would start FileDownloader's service when the
     * app binds it; Robolectric answers a bind only with a service it is given, so this creates the
     * library's own service and hands its binder to the binds.
     */
    public static void runDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends android.app.Service> kind = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.app.Service service = Robolectric.buildService(kind).create().get();
        android.os.IBinder binder = service.onBind(new Intent(app, kind));
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, kind), binder);
    }

    /** Runs the main looper's posted and delayed tasks for the given time. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
