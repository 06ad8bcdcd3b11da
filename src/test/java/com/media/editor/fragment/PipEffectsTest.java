package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.audio.PixelationFragment2;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.vip.VipManager;
import com.media.stubs.server.AppServer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Effects on a picture-in-picture layer (chroma key of the colour tapped on the layer's frame, mask) and a mosaic. */
@RunWith(RobolectricTestRunner.class)
public class PipEffectsTest {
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
    public void tappedColourKeyedOut() {
        MainActivity main = AppStart.shell().get();
        File layer = AppStart.picture("layer.jpg", 480, 480);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        PipLayerTest.pickLayer(main, edit, layer);
        AppStart.waitFor("the pip layer", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        PIPVideoSticker sticker = editor_context.getInstance().getStickers().get(0);
        AppStart.idle(500);
        tap((LayoutPop) EditPopManager.getInstance().getTopPop(), "Chroma key");
        DigColorPop colours = (DigColorPop) EditPopManager.getInstance().getTopPop();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap(colours, "Pick colour");
        AppStart.waitFor("the colour picking dialog", 5000, () -> ShadowDialog.getLatestDialog() != before);
        AlertDialog picking = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView frame = find(picking.getWindow().getDecorView());
        // the keyed preview beside the frame uses the tuning slider's tolerance, 10, as 0.1 (not 0, nor 10 keying every green)
        Object renderer = ReflectionHelpers.getField(((android.view.ViewGroup) frame.getParent()).getChildAt(1), "mRenderer");
        assertEquals(0.1f, (float) ReflectionHelpers.getField(renderer, "diffThreshold"), 1e-6f);
        float x = frame.getWidth() / 4f;
        float y = frame.getHeight() / 4f;
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        AppStart.tapWhereDrawn(picking.getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(500);
        // The pixel of the layer's picture under the tap: the square picture is drawn fitted and centred in the frame.
        float side = Math.min(frame.getWidth(), frame.getHeight());
        int expected = android.graphics.BitmapFactory.decodeFile(layer.getAbsolutePath())
                .getPixel((int) ((x - (frame.getWidth() - side) / 2) * 480 / side),
                        (int) ((y - (frame.getHeight() - side) / 2) * 480 / side));
        assertEquals(Integer.toHexString(expected), Integer.toHexString(sticker.getWipeColor()));
        assertTrue(sticker.getThreshold() > 0);
    }

    @Test
    public void linearMaskCommitted() {
        MainActivity main = AppStart.shell().get();
        File layer = AppStart.picture("layer.jpg", 480, 480);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        PipLayerTest.pickLayer(main, edit, layer);
        AppStart.waitFor("the pip layer", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        PIPVideoSticker sticker = editor_context.getInstance().getStickers().get(0);
        AppStart.idle(500);
        tap((LayoutPop) EditPopManager.getInstance().getTopPop(), "Mask");
        // The mask is a VIP feature: a non-VIP user may use it, with the VIP sign shown on the edit screen.
        assertEquals(View.VISIBLE, edit.vipSignLayout.getVisibility());
        PipMaskFragment panel = PipMaskFragment.instance;
        AppStart.idle(1000);
        android.view.ViewGroup items = panel.getView().findViewById(R.id.RlContainer);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("Linear".contentEquals(((android.widget.TextView) items.getChildAt(i).findViewById(R.id.name)).getText())) {
                AppStart.tapWhereDrawn(items.getChildAt(i));
            }
        }
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(500);
        assertEquals(PIPEditor.MaskStyle.linear, sticker.mask_style);
        assertTrue(PipMaskFragment.instance == null);
    }

    @Test
    public void mosaicInTheCorner() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        // The edit bar scrolled to its beauty button, which is tapped where drawn.
        View button = edit.getView().findViewById(R.id.edit_bar_beauty);
        ((View) button.getParent().getParent()).scrollTo(button.getLeft(), 0);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(button);
        AppStart.idle(1000);
        MeihuaFragment panel = (MeihuaFragment) edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container);
        SmartTabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_PIXELATION));
        AppStart.idle(1000);
        PixelationFragment2 mosaic = null;
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof PixelationFragment2) {
                mosaic = (PixelationFragment2) page;
            }
        }
        AppStart.tapWhereDrawn(mosaic.getView().findViewById(R.id.tv_pixelation_pos_left));
        AppStart.idle(1000);
        assertEquals(1, editor_context.getInstance().getStickers().size());
        assertTrue(editor_context.getInstance().getStickers().get(0).isPixelation());
        // A mosaic is no layer: it counts nothing toward the non-VIP layer limit.
        assertTrue(VipManager.getInstance().getPipStickers().isEmpty());
    }

    static void tap(LayoutPop pop, String name) {
        AppStart.tapWhereDrawn(popItem(pop, name));
        AppStart.idle(1000);
    }

    /** The pop's item of the given name, scrolled into view. */
    static View popItem(LayoutPop pop, String name) {
        int item = 0;
        while (!name.equals(pop.adapter.items.get(item).getName())) {
            item++;
        }
        pop.recyclerView.scrollToPosition(item);
        AppStart.idle(200);
        return pop.recyclerView.findViewHolderForAdapterPosition(item).itemView;
    }

    private static ImageView find(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return (ImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ImageView found = find(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
