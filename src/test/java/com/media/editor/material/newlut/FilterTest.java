package com.media.editor.material.newlut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhLut;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 13: the edit bar's filter button opens the filter panel; a landscape filter picked on its filter page and
 * confirmed stays on the clip (its LUT copied out of the app's filter set).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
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
    public void filterPickedStaysOnClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        edit.getView().findViewById(R.id.edit_bar_filter).performClick();
        AppStart.idle(2000);
        MeihuaFragment panel = MeihuaFragment.getInstance();
        NewLutFragment filters = null;
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof NewLutFragment && page.getView() != null) {
                filters = (NewLutFragment) page;
            }
        }
        assertTrue(filters != null);
        // The landscape card (after the original), then its first filter.
        filters.cardScrollView.getGroupViewList().get(1).performClick();
        AppStart.idle(500);
        filters.cardScrollView.getChildViewLists().get(1).get(0).performClick();
        AppStart.idle(500);
        new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton().performClick();
        AppStart.idle(1500);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        QhLut lut = clip.qhlut;
        assertTrue(lut.sLutPath, lut.sLutPath.endsWith("/landscape/l1.lut"));
        assertTrue(new File(lut.sLutPath).isFile());
        assertEquals(1.0, lut.dbLutIntensity, 0.001);
        // The engine's clip carries the colour filter with that LUT.
        Filter filter = editor_context.getInstance().getEditor().getClip(Integer.parseInt(clip.getId()))
                .findFilter("movit.color_filter_small");
        assertEquals(lut.sLutPath, filter.get("lut_map", ""));
    }
}
