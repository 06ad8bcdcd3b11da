package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.MaterialConfig;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The edit bar's decoration button opens the decoration page, drawn whole over the window, with the server's
 * decorations; a cell tapped where drawn downloads its decoration and adds it to the edit at the playhead, on the
 * sticker track, and the page closes on the edit.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationTest {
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
    public void decorationDownloadedAndAdded() {
        MainActivity main = AppStart.shell().get();
        // On Wi-Fi the download starts without asking about mobile data.
        AppStart.onWifi(main);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        int before = editor_context.getInstance().getStickers().size();
        long playhead = EditFragment.getSharedOffset();
        // The edit bar scrolled to its decoration button, which is tapped where drawn.
        View button = edit.getView().findViewById(R.id.edit_bar_decorate);
        ((View) button.getParent().getParent()).scrollTo(button.getLeft(), 0);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(button);
        DecorationFragment panel = (DecorationFragment) main.findFragment(DecorationFragment.class);
        AppStart.waitFor("the decoration list", 5000, () -> !panel.getChildFragmentManager().getFragments().isEmpty());
        AppStart.idle(500);
        // The page fills the window (the home page below it is not drawn) and its first cell is drawn whole.
        View page = panel.getView();
        assertEquals(page.getRootView().getHeight(), page.getHeight());
        GridView grid = panel.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.gvPip);
        View cell = grid.getChildAt(0);
        Rect drawn = new Rect();
        assertTrue(cell.getGlobalVisibleRect(drawn));
        assertEquals(cell.getHeight() + "x" + cell.getWidth(), drawn.height() + "x" + drawn.width());
        AppStart.tapWhereDrawn(cell);
        File picture = new File(MaterialConfig.DECORATION_DIR, "Frames/17011_17011.png");
        AppStart.waitFor("the decoration download", 5000, picture::exists);
        AppStart.waitFor("the decoration on the video", 5000, () -> editor_context.getInstance().getStickers().size() > before);
        AppStart.idle(500);
        assertEquals(before + 1, editor_context.getInstance().getStickers().size());
        assertTrue(server.requests().contains("GET /files/decoration/17011.png"));
        // The page closes on the edit, which holds the decoration at the playhead on its sticker track.
        assertNull(main.findFragment(DecorationFragment.class));
        assertTrue(edit.getView().isShown());
        PIPVideoSticker sticker = editor_context.getInstance().getStickers().get(before);
        assertEquals(picture.getPath(), sticker.getPath());
        assertEquals(playhead, sticker.getStartTime());
        assertEquals(sticker, edit.getPlaybackController().getStickerSlideView().getStickerAtTime(sticker.getStartTime()));
    }
}
