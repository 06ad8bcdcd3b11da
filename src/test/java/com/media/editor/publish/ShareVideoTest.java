package com.media.editor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.util.PreferenceUtil;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: after every fifth export the done screen asks to rate the app, and "Rate us" opens the app market. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {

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
    public void rateAfterExports() throws Exception {
        MainActivity main = AppStart.shell().get();
        // Four exports were made before this one (the count the compose screen keeps).
        PreferenceUtil.put(main, "KEY_COMPOSE_COUNT", 4);
        ExportVideoTest.export(main);
        AppStart.idle(1600);
        Dialog encourage = ShadowDialog.getLatestDialog();
        assertTrue(encourage.isShowing());
        AppStart.clickText(encourage.getWindow().getDecorView(), "Rate us");
        Intent market = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().startsWith("market://"));
    }
}
