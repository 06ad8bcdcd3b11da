package com.media.editor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.util.PreferenceUtil;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** First run — the launcher shows the consent, Agree is kept and closes it, the guide's Skip starts the shell. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void consentThenGuideThenShell() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(GuideActivity.requiredPermissions.toArray(new String[0]));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        AppStart.tapWhereDrawn(consent.findViewById(R.id.dialog_sure_tv));
        assertEquals(Boolean.FALSE, PreferenceUtil.getValue(guide, "KEY_PRIVACY_POLICY", Boolean.TRUE));
        assertFalse("the consent still shows after Agree", consent.isShowing());

        // Skip, tapped where drawn, fails while a window (the consent's) lies over the guide.
        AppStart.tapWhereDrawn(guide.findViewById(R.id.btnClose));
        // MainActivity.launchWithRecommend starts it from the application context.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Storage refused (as newer systems always answer): the guide's Skip still starts the shell. */
    @Test
    public void refusedPermissionsStillLeavePastTheGuide() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        AppStart.tapWhereDrawn(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv));

        ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        assertNotNull("Agree asks for no permission", asked);
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        AppStart.tapWhereDrawn(guide.findViewById(R.id.btnClose));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("Skip starts nothing after the refusal", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
