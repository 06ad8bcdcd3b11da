package com.media.editor.selectResoure.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.homepage.DiscoverFeedTest;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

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

    /** The picker's Drafts tab follows the project list while the picker is open, and no more once it is closed. */
    @Test
    public void closedDraftsTabLeavesProjectList() {
        MainActivity main = AppStart.shell().get();
        DiscoverFeedTest.closeVipPage(main);
        AppStart.tapWhereDrawn(main.getHomeFragment().getMainEditFragment().getView().findViewById(R.id.btn_edit));
        AppStart.waitFor("the picker", 5000, () -> main.findFragment(SelectResFragment.class) != null);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        AppStart.tapWhereDrawn(picker.getView().findViewById(R.id.radioButton_tab_draft));
        Object drafts = picker.getChildFragmentManager().findFragmentByTag(DraftSelectFragment.class.getSimpleName());
        assertTrue(projectListeners().contains(drafts));
        AppStart.tapWhereDrawn(picker.getView().findViewById(R.id.topBarCloseView));
        AppStart.waitFor("the picker closed", 5000, () -> main.findFragment(SelectResFragment.class) == null);
        assertFalse(projectListeners().contains(drafts));
    }

    private static List<?> projectListeners() {
        return ReflectionHelpers.getField(ProjectManager.getInstance(), "listeners");
    }
}
