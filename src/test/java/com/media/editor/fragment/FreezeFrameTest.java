package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.simpleEdit.LightVideoHelper;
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

/** The clip pop's freeze tool saves the frame at the playhead as a png and puts it in as a picture clip. */
@RunWith(RobolectricTestRunner.class)
public class FreezeFrameTest {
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
    public void freezeFrameInserted() {
        MainActivity main = AppStart.shell().get();
        File video = Clips.video("freeze.mp4", 640, 360, 4000);
        EditFragment edit = AppStart.edit(main, video);
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SILENCEFRAME);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        AppStart.waitFor("the freeze frame", 5000, () -> clips.size() == 2);
        MediaData still = clips.get(0);
        assertEquals(1, still.type);
        assertTrue(still.path, still.path.startsWith(LightVideoHelper.SILENCE_FRAME_DIR) && still.path.endsWith(".png"));
        assertTrue(new File(still.path).length() > 0);
        assertEquals(video.getAbsolutePath(), clips.get(1).path);
    }

    /** Rule: inside a clip the clip is split at the playhead and the frame goes between the two parts. */
    @Test
    public void freezeFrameInsideClipSplitsIt() {
        MainActivity main = AppStart.shell().get();
        File video = Clips.video("freeze.mp4", 640, 360, 4000);
        EditFragment edit = AppStart.edit(main, video);
        EditTaps.tapClip(edit, 0);
        // The user drags the timeline until the playhead stands at 2 s.
        edit.timelineController.slidePanel.scrollTo(
                (int) edit.timelineController.frameSlideView.getDataController().timeToDistance(2000), 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SILENCEFRAME);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        AppStart.waitFor("the freeze frame", 5000, () -> clips.size() == 3);
        assertEquals(video.getAbsolutePath(), clips.get(0).path);
        assertEquals(1, clips.get(1).type);
        assertEquals(video.getAbsolutePath(), clips.get(2).path);
        long first = clips.get(0).endTime - clips.get(0).beginTime;
        long second = clips.get(2).endTime - clips.get(2).beginTime;
        assertEquals(4000, first + second, 80);
        assertTrue(first + " ms before the frame", Math.abs(first - 2000) <= 80);
    }
}
