package com.media.editor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.base.BaseFragment;
import com.media.editor.video.constants.VideoConfig;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 26: the export screen composes the project (engine and encoder stand-ins), writes the file into the camera
 * folder and shows the done screen with its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportVideoTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** EditFragment.openPublish's step: the compose screen over the shell, run until the done screen shows. */
    static ComposeFragment export(MainActivity main) {
        ComposeFragment compose = ComposeFragment.newInstance("fragment_edit", 0, "");
        BaseFragment.showFragment(main, compose);
        // The engine and the encoder run on their own threads and post back to the main looper.
        AppStart.waitFor("the export", 20000, () -> compose.previewState == 1);
        return compose;
    }

    /** For the jobs that start on the done screen: the exported file. */
    public static File exported(MainActivity main) {
        return new File(export(main).pendingTitle);
    }

    @Test
    public void exportVideo() throws Exception {
        MainActivity main = AppStart.shell().get();
        ComposeFragment compose = export(main);
        assertEquals(1, compose.previewState);
        File out = new File(compose.pendingTitle);
        assertTrue(out.isFile());
        assertEquals(new File(VideoConfig.getVideoOutputDir()), out.getParentFile());
        assertEquals(compose.pendingTitle, compose.videoPath);
        assertEquals(View.GONE, compose.composeProgressView.getVisibility());
        assertEquals(View.VISIBLE, compose.playButton.getVisibility());
    }
}
