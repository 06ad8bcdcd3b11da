package com.media.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.editor.helper.ActionGuard;
import com.media.editor.splash.GuideActivity;
import com.media.editor.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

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
        // A new process: the double-click guard has seen no click yet (the test clock starts again at 0).
        ReflectionHelpers.setStaticField(ActionGuard.class, "sLastClickTime", 0L);
        // A phone on Wi-Fi: a connected network has a type name, as on a device.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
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

    /** Runs the main looper's posted and delayed tasks for the given time. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Clicks the first visible view under root whose text is the given text (dialogs built without ids). */
    public static void clickText(View root, CharSequence text) {
        View v = findText(root, text.toString());
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        v.performClick();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
