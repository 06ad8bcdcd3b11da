package com.media.editor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.publish.ExportVideoTest;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Job 28: "publish and share" on the done screen uploads the exported video to the community (server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UploadToCommunityTest {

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
    public void uploadToCommunity() throws Exception {
        MainActivity main = AppStart.shell().get();
        AppStart.signIn(main, server);
        File exported = ExportVideoTest.exported(main);
        int before = server.uploads().size();
        main.findViewById(R.id.compose_publish_layout).performClick();
        AppStart.waitFor("the upload", 5000, () -> server.uploads().size() > before);
        List<File> uploads = server.uploads();
        assertEquals(exported.length(), uploads.get(uploads.size() - 1).length());
        // The home page took over: the exported page closed, the feed tab shows the upload progress.
        AppStart.idle(500);
        assertFalse(main.findViewById(R.id.compose_publish_layout) != null
                && main.findViewById(R.id.compose_publish_layout).isAttachedToWindow());
    }
}
