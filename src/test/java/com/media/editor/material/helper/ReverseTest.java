package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The clip pop's reverse tool writes a reversed copy of the clip and the clip plays it. */
@RunWith(RobolectricTestRunner.class)
public class ReverseTest {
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
    public void clipReversed() throws Exception {
        MainActivity main = AppStart.shell().get();
        File video = Clips.video("reverse.mp4", 640, 360, 4000);
        EditFragment edit = AppStart.edit(main, video);
        reverse(edit);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        AppStart.waitFor("the reversed clip", 20000, () -> !video.getAbsolutePath().equals(clip.path));
        File reversed = new File(clip.path);
        assertTrue(clip.path, clip.path.startsWith(ReversePlayHelper.outputDirectory) && reversed.length() > 0);
        assertEquals(video.getAbsolutePath(), clip.originalPath);
        assertEquals(4000, ReversePlayHelper.getDuration(clip.path), 80);
        List<Sample> source = frames(video.getAbsolutePath());
        List<Sample> frames = frames(clip.path);
        assertEquals(source.size(), frames.size());
        for (int i = 0; i < frames.size(); i++) {
            assertEquals("frame " + i, source.get(source.size() - 1 - i).asByteBuffer(), frames.get(i).asByteBuffer());
        }
    }

    /** Rule: reversing a reversed clip restores the original; reversing it again reuses the reversed copy. */
    @Test
    public void secondReverseRestoresThirdReusesCopy() {
        MainActivity main = AppStart.shell().get();
        File video = Clips.video("reverse.mp4", 640, 360, 4000);
        EditFragment edit = AppStart.edit(main, video);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        reverse(edit);
        AppStart.waitFor("the reversed clip", 20000, () -> !video.getAbsolutePath().equals(clip.path));
        String copy = clip.path;
        long written = new File(copy).lastModified();
        reverse(edit);
        AppStart.waitFor("the original clip", 5000, () -> video.getAbsolutePath().equals(clip.path));
        assertEquals(0, clip.beginTime);
        assertEquals(4000, clip.endTime, 80);
        reverse(edit);
        AppStart.waitFor("the reversed copy", 5000, () -> copy.equals(clip.path));
        assertEquals(written, new File(copy).lastModified());
    }

    /** The clip pop's reverse item, as the user taps it on the first clip. */
    private static void reverse(EditFragment edit) {
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_REVERSE);
    }

    private static List<Sample> frames(String path) throws Exception {
        return MovieCreator.build(path).getTracks().get(0).getSamples();
    }
}
