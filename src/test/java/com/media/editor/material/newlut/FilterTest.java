package com.media.editor.material.newlut;

import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13 (up to the panel): the edit bar's filter button opens the filter panel with its filter page over the edit screen. */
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
    public void filterPanelOpens() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        edit.getView().findViewById(R.id.edit_bar_filter).performClick();
        AppStart.idle(2000);
        MeihuaFragment panel = MeihuaFragment.getInstance();
        assertTrue(panel.isAdded());
        // Its pages: the filters (NewLutFragment) beside adjustments, light effects and mosaic.
        boolean filters = false;
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            filters |= page instanceof NewLutFragment && page.getView() != null;
        }
        assertTrue(filters);
    }
}
