package com.media.editor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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

import java.io.File;

/**
 * Job 29: the done screen's share hands the exported video to the app the user picks (ACTION_SEND through the
 * chooser, the video's media-store row as the stream); after every fifth export it asks to rate the app, and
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
        AppStart.mediaStore();
        AppStart.edit(main, AppStart.picture("share_a.jpg", 640, 360));
        File exported = ExportVideoTest.exported(main);
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        // What the done screen's share button (ShareClickListener) calls.
        OverSeaShareManager.getInstance().shareByPath(main, compose.pendingTitle, compose.shareListener);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream is the exported video's media-store row.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor row = main.getContentResolver().query(stream, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(exported.getAbsolutePath(), row.getString(0));
        }
    }
}
