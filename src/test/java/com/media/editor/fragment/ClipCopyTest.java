package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A clip tapped on the timeline is copied with the timeline's copy button; the copy follows it. */
@RunWith(RobolectricTestRunner.class)
public class ClipCopyTest {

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
    public void copyClip() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 640, 360);
        EditFragment edit = AppStart.edit(main, a, b);
        View timeline = edit.timelineController.getView();
        EditTaps.tapClip(edit, 0);
        AppStart.tapWhereDrawn(timeline.findViewById(R.id.btn_copy));
        AppStart.idle(1000);
        assertEquals(3, EditorController.getInstance().getClipList().size());
        assertEquals(a.getAbsolutePath(), EditorController.getInstance().getClipList().get(1).path);
        assertEquals(b.getAbsolutePath(), EditorController.getInstance().getClipList().get(2).path);
    }
}
