package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The edit screen's clip pop and timeline tools change the project through the editor; undo and redo. */
@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {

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
    public void deleteClipThenUndoRedo() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 640, 360);
        EditFragment edit = AppStart.edit(main, a, b);
        View timeline = edit.timelineController.getView();
        // Tapping the second clip on the timeline opens its edit pop.
        EditTaps.tapClip(edit, 1);
        AppStart.waitFor("the clip's pop", 3000, () -> EditPopManager.getInstance().getTopPop() instanceof VideoEditPop);
        AppStart.tapWhereDrawn(timeline.findViewById(R.id.btn_delete));
        AppStart.idle(1000);
        assertEquals(1, EditorController.getInstance().getClipList().size());
        assertEquals(a.getAbsolutePath(), EditorController.getInstance().getClipList().get(0).path);
        AppStart.tapWhereDrawn(timeline.findViewById(R.id.btn_undo));
        // The undo rebuilds the engine under the loading mask, which goes when it is done.
        AppStart.waitFor("the undo", 5000, () -> EditorController.getInstance().getClipList().size() == 2
                && !LoadingHelper.getInstance().isShowing());
        AppStart.tapWhereDrawn(timeline.findViewById(R.id.btn_redo));
        AppStart.idle(1000);
        assertEquals(1, EditorController.getInstance().getClipList().size());
    }
}
