package com.media.editor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.video.constants.VideoConfig;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Job 39: a pasted video-site link is resolved, its video and audio streams downloaded and merged into KJJ_*.mp4. */
@RunWith(RobolectricTestRunner.class)
public class LinkDownloadTest {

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
    public void pastedLinkIsDownloadedAndMerged() throws Exception {
        MainActivity main = AppStart.shell().get();
        DownloadVideoFragment page = new DownloadVideoFragment();
        main.showFragment(page);
        AppStart.idle(500);
        ((EditText) page.getView().findViewById(R.id.line_edit)).setText("https://www.youtube.com/watch?v=kjjDemo01");
        page.getView().findViewById(R.id.downLoad_btn).performClick();
        AppStart.signInOnOpenedPage(main, server);
        page.getView().findViewById(R.id.downLoad_btn).performClick();

        // Two streams: the page asks which; the first (720P, video and audio apart) is taken.
        waitFor(() -> page.qualityDialog != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.sure_btn).performClick();

        waitFor(() -> main.findFragment(DownloadDisplayFragment.class) != null);
        File[] outputs = new File(VideoConfig.getVideoOutputDir()).listFiles((dir, name) -> name.startsWith("KJJ_"));
        assertEquals(1, outputs.length);
        assertTrue(outputs[0].getName().startsWith("KJJ_MERGE"));
        try (IsoFile merged = new IsoFile(outputs[0].getPath())) {
            List<TrackBox> tracks = merged.getMovieBox().getBoxes(TrackBox.class);
            assertEquals(2, tracks.size());
            assertEquals("vide", tracks.get(0).getMediaBox().getHandlerBox().getHandlerType());
            assertEquals("soun", tracks.get(1).getMediaBox().getHandlerBox().getHandlerType());
            assertEquals(1280, (int) tracks.get(0).getTrackHeaderBox().getWidth());
        }
        assertTrue(server.requests().contains("GET /files/video/clip_audio.mp4"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
