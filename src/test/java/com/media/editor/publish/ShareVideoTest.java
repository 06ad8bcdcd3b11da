package com.media.editor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.UploadToCommunityTest;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * After the upload to the community, the share dialog hands the uploaded video's title and link to the app the
 * user picks (ACTION_SEND through the chooser); after every fifth export the done screen asks to rate the app, and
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
        ExportVideoTest.export(main, AppStart.edit(main, AppStart.picture("rate_a.jpg", 640, 360)));
        AppStart.idle(1600);
        Dialog encourage = ShadowDialog.getLatestDialog();
        assertTrue(encourage.isShowing());
        AppStart.clickText(encourage.getWindow().getDecorView(), "Rate us");
        Intent market = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().startsWith("market://"));
    }

    @Test
    public void shareUploadedVideo() throws Exception {
        MainActivity main = AppStart.shell().get();
        AppStart.signIn(main, server);
        ExportVideoTest.export(main, AppStart.edit(main, AppStart.picture("share_a.jpg", 640, 360)));
        Dialog share = UploadToCommunityTest.upload(main, "Harbour at dusk");
        AppStart.clickText(share.getWindow().getDecorView(), ResourceUtil.getString(R.string.coreutils_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text carries the title and the link to the video the server stored.
        List<File> uploads = server.uploads();
        String link = server.baseUrl() + "files/uploads/video/" + uploads.get(uploads.size() - 1).getName();
        assertEquals("Harbour at dusk\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
