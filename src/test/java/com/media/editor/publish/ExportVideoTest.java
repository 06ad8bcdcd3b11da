package com.media.editor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.PackagingFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.base.BaseFragment;
import com.media.editor.video.constants.VideoConfig;
import com.media.stubs.server.AppServer;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Job 26: from the edit screen, next, the packaging page's next and the quality dialog's "export" open the compose
 * screen, which composes the project (engine and encoder stand-ins), writes the file into the camera folder and
 * shows the done screen with its preview; the file holds the clips' media for their whole time.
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
        finished(compose);
        return compose;
    }

    /**
     * Waits (real time: the engine and the encoder run on their own threads and post back to the main looper) until
     * the compose screen shows its done state. A test that starts an export lets it end, or the editor would refuse
     * the next test's export while the first one runs.
     */
    public static void finished(ComposeFragment compose) {
        long until = System.currentTimeMillis() + 30000;
        while (compose.previewState != 1 && System.currentTimeMillis() < until) {
            AppStart.idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (compose.previewState != 1) {
            throw new AssertionError("the export did not finish");
        }
    }

    /** For the jobs that start on the done screen: the exported file. */
    public static File exported(MainActivity main) {
        return new File(export(main).pendingTitle);
    }

    @Test
    public void exportVideo() throws Exception {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("export_a.jpg", 640, 360), AppStart.picture("export_b.jpg", 640, 360));
        long clipsMs = 0;
        for (MediaData clip : EditorController.getInstance().getClipList()) {
            clipsMs += clip.getVaildDuration();
        }
        // The edit screen's "next" opens the packaging page, whose "next" asks for the export quality.
        edit.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(1000);
        PackagingFragment packaging = (PackagingFragment) main.findFragment(PackagingFragment.class);
        assertNotNull(packaging);
        packaging.getView().findViewById(R.id.next_btn).performClick();
        AppStart.idle(500);
        Dialog quality = ShadowDialog.getLatestDialog();
        AppStart.clickText(quality.getWindow().getDecorView(), ResourceUtil.getString(R.string.export));
        AppStart.waitFor("the compose screen", 10000, () -> main.findFragment(ComposeFragment.class) != null);
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        finished(compose);

        File out = new File(compose.pendingTitle);
        assertEquals(new File(VideoConfig.getVideoOutputDir()), out.getParentFile());
        assertEquals(compose.pendingTitle, compose.videoPath);
        assertTrue(out.isFile());
        assertEquals(View.GONE, compose.composeProgressView.getVisibility());
        assertEquals(View.VISIBLE, compose.playButton.getVisibility());
        // The file holds the clips: one picture each, for the clips' whole time.
        Movie movie = MovieCreator.build(out.getPath());
        assertEquals(2, movie.getTracks().get(0).getSamples().size());
        long fileMs = movie.getTracks().get(0).getDuration() * 1000 / movie.getTracks().get(0).getTrackMetaData().getTimescale();
        assertEquals(clipsMs, fileMs, 100);
    }
}
