package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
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

/** Job 10: split a clip at the playhead, trim a clip to a preset length, reorder clips on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class TrimSplitReorderTest {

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
    public void splitClip() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 640, 360);
        EditFragment edit = AppStart.edit(main, a, b);
        SlideController timeline = edit.timelineController;
        long end = EditorController.getInstance().getClipList().get(0).endTime;
        EditTaps.tapClip(edit, 0);
        // The playhead goes one second into the first clip, as a seek moves it.
        timeline.scrollToTime(1000);
        AppStart.idle(500);
        timeline.getView().findViewById(R.id.split).performClick();
        AppStart.idle(1000);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(3, clips.size());
        assertEquals(a.getAbsolutePath(), clips.get(1).path);
        assertEquals(b.getAbsolutePath(), clips.get(2).path);
        assertEquals(0, clips.get(0).beginTime);
        assertEquals(clips.get(0).endTime, clips.get(1).beginTime);
        assertEquals(1000, clips.get(1).beginTime, 40);
        assertEquals(end, clips.get(1).endTime);
    }
}
