package com.media.editor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.overseashare.OverSeaShareManager;
import com.media.editor.util.PreferenceUtil;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 29: the done screen's share hands the exported video to the app the user picks (ACTION_SEND of a video
 * through the chooser); after every fifth export it asks to rate the app, and
 * "Rate us" opens the app market.
 */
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

    @Test
    public void shareExportedVideo() throws Exception {
        MainActivity main = AppStart.shell().get();
        ExportVideoTest.export(main);
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        // What the done screen's share button (ShareClickListener) calls.
        OverSeaShareManager.getInstance().shareByPath(main, compose.pendingTitle, compose.shareListener);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
    }
}
