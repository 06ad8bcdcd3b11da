package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.selectResoure.recyclerview.MediaAdapter;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 21: the edit bar's picture-in-picture adds layers from the picker; a non-VIP user's third layer meets the VIP gate. */
@RunWith(RobolectricTestRunner.class)
public class PipLayerTest {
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
    public void pipLayersUpToTheVipGate() {
        MainActivity main = AppStart.shell().get();
        File layer = AppStart.picture("layer.jpg", 480, 480);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        for (int n = 1; n <= 2; n++) {
            pickLayer(main, edit, layer);
            final int count = n;
            AppStart.waitFor("pip layer " + n, 5000, () -> editor_context.getInstance().getStickers().size() == count);
        }
        PIPVideoSticker first = editor_context.getInstance().getStickers().get(0);
        assertEquals(layer.getAbsolutePath(), first.getPath());
        // The 16:9 preview fills the height of its wider area; the square picture, larger than it, is fitted to 0.8 of that.
        View area = (View) PlayerLayoutControler.getInstance().get_previewView().getParent();
        assertEquals((int) (area.getHeight() * 0.8f), first.getHeight());
        assertEquals(first.getHeight(), first.getWidth());
        // A third layer over the same time is more than a non-VIP user may have: the limit dialog, then the VIP page.
        pickLayer(main, edit, layer);
        AppStart.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Become VIP");
        AppStart.idle(1000);
        assertNotNull(main.findFragment(VipFragment.class));
        assertEquals(2, editor_context.getInstance().getStickers().size());
    }

    static void pickLayer(MainActivity main, EditFragment edit, File file) {
        edit.getView().findViewById(R.id.edit_bar_pip).performClick();
        AppStart.idle(1500);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        RecyclerView grid = picker.getView().findViewById(R.id.fragment_container_select_child).findViewById(R.id.recyclerView);
        AppStart.waitFor("the picker's media list", 5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        MediaAdapter adapter = (MediaAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MediaItem && ((MediaItem) item).getMediaBean() != null
                    && file.getAbsolutePath().equals(((MediaItem) item).getMediaBean().path)) {
                grid.scrollToPosition(i);
                AppStart.idle(100);
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                AppStart.idle(100);
                picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
                AppStart.idle(2000);
                return;
            }
        }
        throw new AssertionError("the picker does not list " + file);
    }
}
