package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhVideoAnimFilter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The clip pop's animation panel; "Fade in" from the server's list, downloaded and confirmed, stays on the clip and its engine clip. */
@RunWith(RobolectricTestRunner.class)
public class VideoAnimTest {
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
    public void fadeInSetOnClip() {
        EditFragment edit = start();
        MediaData clip = fadeInConfirmed(edit);
        QhVideoAnimFilter anim = clip.qhVideoAnimFilter;
        assertEquals("movit.fade_in", anim.filterName);
        assertTrue(new File(anim.filterPath).isFile());
        // Its default length (0.5 s) from the start of the clip.
        assertEquals(0, anim.beginTime);
        assertEquals(500, anim.endTime);
        Filter engine = editor_context.getInstance().getEditor().getClip(Integer.parseInt(clip.getId())).findFilter("movit.fade_in");
        assertEquals(anim.filterPath, engine.get("resource", ""));
    }

    /** Rule: another animation tried and cancelled leaves the clip the animation it had when the panel opened. */
    @Test
    public void cancelKeepsEarlierAnimation() {
        EditFragment edit = start();
        MediaData clip = fadeInConfirmed(edit);
        VideoAnimFragment panel = openPanel(edit);
        RecyclerView list = panel.getView().findViewById(R.id.rv);
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(2).itemView);
        AppStart.waitFor("the second animation's download", 5000, () -> "movit.fade_out".equals(clip.qhVideoAnimFilter.filterName));
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView()).getCancelButton());
        AppStart.idle(500);
        assertEquals("movit.fade_in", clip.qhVideoAnimFilter.filterName);
        assertEquals(500, clip.qhVideoAnimFilter.endTime);
    }

    private static EditFragment start() {
        MainActivity main = AppStart.shell().get();
        AppStart.onWifi(main);
        return AppStart.edit(main, AppStart.picture("anim.jpg", 640, 360));
    }

    /** The first animation of the list ("Fade in"), downloaded and confirmed. */
    private static MediaData fadeInConfirmed(EditFragment edit) {
        VideoAnimFragment panel = openPanel(edit);
        RecyclerView list = panel.getView().findViewById(R.id.rv);
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(1).itemView);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        AppStart.waitFor("the animation's download", 5000, () -> clip.qhVideoAnimFilter != null && clip.qhVideoAnimFilter.filterName != null);
        AppStart.idle(300);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView()).getConfirmButton());
        AppStart.idle(500);
        return clip;
    }

    /** The clip pop's animation item; the panel's list comes from the server after a short delay: "none", then the animations. */
    private static VideoAnimFragment openPanel(EditFragment edit) {
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_ANIM);
        AppStart.idle(1000);
        VideoAnimFragment panel = null;
        for (androidx.fragment.app.Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof VideoAnimFragment && f.isVisible()) {
                panel = (VideoAnimFragment) f;
            }
        }
        assertNotNull("the animation panel did not open", panel);
        RecyclerView list = panel.getView().findViewById(R.id.rv);
        AppStart.waitFor("the animation list", 5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        AppStart.idle(300);
        return panel;
    }
}
