package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.stubs.server.AppServer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** The filter panel's light-effect tab; a light effect from the server, downloaded, lies over the project at the playhead. */
@RunWith(RobolectricTestRunner.class)
public class LightEffectTest {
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
    public void softGlowApplied() {
        EditFragment edit = start();
        long playhead = EditFragment.getSharedOffset();
        MeihuaFragment panel = softGlowPicked(edit);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton());
        AppStart.idle(1000);
        PIPVideoSticker layer = editor_context.getInstance().getStickers().get(0);
        assertTrue(layer.getPath(), layer.getPath().endsWith("/16011.mp4"));
        assertTrue(new File(layer.getPath()).isFile());
        // It starts at the playhead.
        assertEquals(playhead, layer.getStartTime());
    }

    /** Rule: the "none" card takes the light effect just laid over the project away again. */
    @Test
    public void noneRemovesTheEffect() {
        MeihuaFragment panel = softGlowPicked(start());
        AppStart.tapWhereDrawn(lightPage(panel).cardScrollView.getTypeView(0));
        AppStart.idle(1000);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton());
        AppStart.idle(1000);
        assertTrue(editor_context.getInstance().getStickers().isEmpty());
    }

    private static EditFragment start() {
        MainActivity main = AppStart.shell().get();
        AppStart.onWifi(main);
        return AppStart.edit(main, AppStart.picture("light.jpg", 640, 360));
    }

    /** The filter panel's light-effect tab; the "Glow" card (after "none"), then its first effect, downloaded and laid over the project. */
    private static MeihuaFragment softGlowPicked(EditFragment edit) {
        // The edit bar scrolled to its filter button, which is tapped where drawn.
        View button = edit.getView().findViewById(R.id.edit_bar_filter);
        ((View) button.getParent().getParent()).scrollTo(button.getLeft(), 0);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(button);
        AppStart.idle(2000);
        MeihuaFragment panel = MeihuaFragment.getInstance();
        SmartTabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_TEMPLATE));
        AppStart.idle(500);
        LightEffectFragment page = lightPage(panel);
        AppStart.waitFor("the light-effect list", 5000, () -> page.cardScrollView.getTypeView(1) != null);
        AppStart.tapWhereDrawn(page.cardScrollView.getTypeView(1));
        AppStart.idle(500);
        List<List<View>> items = ReflectionHelpers.getField(page.cardScrollView, "itemViewsByGroup");
        AppStart.tapWhereDrawn(items.get(1).get(0));
        AppStart.waitFor("the light effect's layer", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        AppStart.idle(500);
        return panel;
    }

    private static LightEffectFragment lightPage(MeihuaFragment panel) {
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof LightEffectFragment) {
                return (LightEffectFragment) page;
            }
        }
        throw new AssertionError("no light-effect page in " + panel.getChildFragmentManager().getFragments());
    }
}
