package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.fragment.PipMixFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.stubs.server.AppServer;
import com.qihoo.vue.configs.QhLayerCombine;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blend mode of a picture-in-picture layer, chosen from the layer's pop. */
@RunWith(RobolectricTestRunner.class)
public class PipBlendTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** "Blend" then "Screen": the layer in the project blends by screen; a VIP mode shows the VIP sign to a non-VIP user. */
    @Test
    public void blendModeSetOnLayer() {
        MainActivity main = AppStart.shell().get();
        java.io.File picture = AppStart.picture("layer.jpg", 480, 480);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        PipLayerTest.pickLayer(main, edit, picture);
        AppStart.waitFor("the pip layer", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        AppStart.idle(500);
        PipEffectsTest.tap((LayoutPop) EditPopManager.getInstance().getTopPop(), "Blend");
        PipMixFragment panel = (PipMixFragment) edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container);
        RecyclerView modes = panel.getView().findViewById(R.id.rvMix);
        for (int i = 0; i < modes.getAdapter().getItemCount(); i++) {
            modes.scrollToPosition(i);
            AppStart.idle(100);
            View item = modes.findViewHolderForAdapterPosition(i).itemView;
            if ("Screen".contentEquals(((TextView) item.findViewById(R.id.tvName)).getText())) {
                AppStart.tapWhereDrawn(item);
                break;
            }
        }
        AppStart.idle(500);
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(500);
        PIPVideoSticker layer = editor_context.getInstance().getStickers().get(0);
        assertEquals(QhLayerCombine.SCREEN, layer.getLayerCombine());
        assertEquals(View.VISIBLE, edit.vipSignLayout.getVisibility());
    }
}
