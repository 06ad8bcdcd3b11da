package com.media.editor.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.video.EditorController;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.stubs.server.AppServer;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.media.editor.uiInterface.editor_context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 14: the transition mark between two clips opens the transition panel; a free one, confirmed, joins the clips
 * (on the clip and in the engine); Cancel closes the panel and leaves the junction as it was. */
@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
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
    public void transitionBetweenClips() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("first.jpg", 640, 360), AppStart.picture("second.jpg", 640, 360));
        CutToFragment panel = pickFade(edit);
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        assertEquals(QhTransition.values()[12], EditorController.getInstance().getClipList().get(1).mStartTransition);
        // The engine holds it too: the transition into the second clip has its engine clip.
        QhTransitionClip kept = editor_context.getInstance().getTransition().get(0);
        assertEquals(1, kept.videoSecond);
        assertTrue(kept.id > 0);
    }

    /** Cancel, after a transition is picked on a junction that had none, closes the panel and leaves no transition. */
    @Test
    public void cancelLeavesNoTransition() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("first.jpg", 640, 360), AppStart.picture("second.jpg", 640, 360));
        int type = EditorController.getInstance().getClipList().get(1).cutToType;
        QhTransition before = EditorController.getInstance().getClipList().get(1).mStartTransition;
        AppStart.tapWhereDrawn(pickFade(edit).getView().findViewById(R.id.edit_ivCancel));
        AppStart.waitFor("the transition panel to close", 5000, () -> panel(edit) == null);
        assertEquals(type, EditorController.getInstance().getClipList().get(1).cutToType);
        assertEquals(before, EditorController.getInstance().getClipList().get(1).mStartTransition);
        assertTrue("a transition is left in the engine", editor_context.getInstance().getTransition().isEmpty());
    }

    /** Opens the panel on the mark between the two clips and picks fade in / fade out. */
    private static CutToFragment pickFade(EditFragment edit) {
        // The finger taps the mark between the two clips on the timeline's frame track.
        NewFrameSlideView frames = ReflectionHelpers.getField(ReflectionHelpers.getField(edit, "timelineController"), "frameSlideView");
        // The first tap on the track puts the timeline in frame mode (it lays the clips out).
        EditTaps.tapOnTrack(edit, frames.getDataController().getClipRect(0, frames.frameTop));
        Rect first = frames.getDataController().getClipRect(0, frames.frameTop);
        Rect second = frames.getDataController().getClipRect(1, frames.frameTop);
        int mark = (first.right + second.left) / 2;
        EditTaps.tapOnTrack(edit, new Rect(mark - 1, second.top, mark + 1, second.bottom));
        AppStart.idle(1000);
        CutToFragment panel = panel(edit);
        assertNotNull("the transition panel did not open", panel);
        // A free transition: fade in / fade out.
        RecyclerView list = panel.getView().findViewById(R.id.rvBar);
        int fade = -1;
        for (int i = 0; i < CutToFragment.entryList.size(); i++) {
            if ("淡入淡出".equals(CutToFragment.entryList.get(i).name)) {
                fade = i;
            }
        }
        list.scrollToPosition(fade);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(fade).itemView);
        AppStart.idle(1000);
        assertEquals(QhTransition.values()[12], EditorController.getInstance().getClipList().get(1).mStartTransition);
        return panel(edit);
    }

    private static CutToFragment panel(EditFragment edit) {
        for (androidx.fragment.app.Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof CutToFragment) {
                return (CutToFragment) f;
            }
        }
        return null;
    }
}
