package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PixelationFragment2;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.pop.EditPopManager;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.selectResoure.recyclerview.MediaAdapter;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager;
import com.media.stubs.server.AppServer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

/**
 * The edit bar's picture-in-picture adds layers from the picker; a selected layer's edge handle crops it and its
 * delete mark deletes it; a non-VIP user's third layer meets the VIP gate.
 */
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
        // Layer 2 is selected as it was added. Its box's right edge handle, dragged from where drawn 30 px left, crops
        // that much off its right side.
        PIPVideoSticker second = editor_context.getInstance().getStickers().get(1);
        assertEquals(second.getIndex(), edit.subtitleView.getCurrentViewIndex());
        View box = edit.subtitleView.getChildView(second.getIndex());
        float[] edge = AppStart.whereDrawn(box.findViewById(R.id.ivRightResize), 0.5f, 0.5f);
        StickerPageTest.drag(box.getRootView(), edge[0], edge[1], -30, 0);
        assertEquals(30, editor_context.getInstance().getStickers().get(1).rightMarginPIP, 1);
        // Its delete mark, tapped where drawn, deletes it; layer 1 stays.
        AppStart.tapWhereDrawn(box.findViewById(R.id.ivDelete));
        AppStart.waitFor("layer 2 deleted", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        assertEquals(Collections.singletonList(first), editor_context.getInstance().getStickers());
        // Its box is off the preview and its playlist off the engine (the runner's removal clears the handle); layer 1 keeps both.
        assertNull(box.getParent());
        assertSame(edit.subtitleView, edit.subtitleView.getChildView(first.getIndex()).getParent());
        assertEquals(0, editor_context.getInstance().getEditor().getJniStickerPlayList(second.getId()).getNativePtr());
        assertNotEquals(0, editor_context.getInstance().getEditor().getJniStickerPlayList(first.getId()).getNativePtr());
        // Its place is free again: a new layer 2.
        pickLayer(main, edit, layer);
        AppStart.waitFor("pip layer 2 again", 5000, () -> editor_context.getInstance().getStickers().size() == 2);
        // A third layer over the same time is more than a non-VIP user may have: the limit dialog, then the VIP page.
        pickLayer(main, edit, layer);
        AppStart.tapWhereDrawn(AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Become VIP"));
        AppStart.idle(1000);
        assertNotNull(main.findFragment(VipFragment.class));
        assertEquals(2, editor_context.getInstance().getStickers().size());
    }

    /** With the layer's pop closed by back, a tap on the preview crashes nothing; the mosaic page then adds a mosaic and leaves the layer as it was. */
    @Test
    public void previewTapAndMosaicAfterLayer() {
        MainActivity main = AppStart.shell().get();
        File layerFile = AppStart.picture("layer.jpg", 480, 480);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        pickLayer(main, edit, layerFile);
        AppStart.waitFor("the pip layer", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        RectF placed = editor_context.getInstance().getStickers().get(0).getPositionPIP();
        AppStart.idle(500);
        BackgroundMusicTest.closeTopPop(edit);
        // A tap on the preview beside the layer (the play button lies over the preview's centre).
        AppStart.tapWhereDrawn(edit.subtitleView, 0.1f, 0.5f);
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_beauty);
        AppStart.idle(1000);
        MeihuaFragment panel = (MeihuaFragment) edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container);
        SmartTabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_PIXELATION));
        AppStart.idle(1000);
        AppStart.tapWhereDrawn(PixelationFragment2.instance.getView().findViewById(R.id.tv_pixelation_pos_left));
        AppStart.idle(1000);
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.rlTitle).findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        assertEquals(2, editor_context.getInstance().getStickers().size());
        assertTrue(editor_context.getInstance().getStickers().get(1).isPixelation());
        // The layer keeps its centre and scale.
        assertEquals(placed, editor_context.getInstance().getStickers().get(0).getPositionPIP());
    }

    /** The edit bar's picture-in-picture (the pop of a layer added before closed first), the file picked where drawn, then confirm. */
    static void pickLayer(MainActivity main, EditFragment edit, File file) {
        if (EditPopManager.getInstance().getTopPop() != null) {
            BackgroundMusicTest.closeTopPop(edit);
        }
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_pip);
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
                AppStart.tapWhereDrawn(grid.findViewHolderForAdapterPosition(i).itemView);
                AppStart.idle(100);
                AppStart.tapWhereDrawn(picker.getView().findViewById(R.id.bottom_panel_bar_action));
                AppStart.idle(2000);
                return;
            }
        }
        throw new AssertionError("the picker does not list " + file);
    }
}
