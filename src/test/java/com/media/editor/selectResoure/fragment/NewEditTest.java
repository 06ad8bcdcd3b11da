package com.media.editor.selectResoure.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.fragment.EditFragment;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The creation page's "+" opens the picker; two pictures tapped and confirmed start a new edit. */
@RunWith(RobolectricTestRunner.class)
public class NewEditTest {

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
    public void pickMediaStartsNewEdit() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 360, 640);
        EditFragment edit = AppStart.edit(main, a, b);
        assertTrue(edit.isAdded());
        assertEquals(2, EditorController.getSimpleInstance().getClipList().size());
        assertEquals(a.getAbsolutePath(), EditorController.getSimpleInstance().getClipList().get(0).path);
        // A new draft file for the project.
        assertTrue(FlowLogToFile.getInstance().logFileExists());
    }
}
