package com.media.editor.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.stubs.ShadowEngine;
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

/** The transition mark between two clips opens the transition panel; a free one, confirmed, joins the clips
 * (on the clip and in the engine), its length label reading the length applied; "none" with Apply to all, then a
 * transition, sets it on every junction, and alone clears every junction; Cancel closes the panel and leaves the
 * junction as it was. */
@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
    /** Fade in / fade out, a free transition. */
    private static final String FADE = "淡入淡出";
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
        EditFragment edit = AppStart.edit(main, AppStart.picture("first.jpg", 640, 360), AppStart.picture("second.jpg", 640, 360),
                AppStart.picture("third.jpg", 640, 360));
        CutToFragment panel = pick(edit, 1, FADE);
        assertLabelAsApplied(label(panel), 1);
        // A finger on the length bar, three quarters along; OK applies the length.
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.seekBar), 0.75f, 0.5f);
        String label = label(panel);
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.waitFor("the transition panel to close", 5000, () -> panel(edit) == null);
        assertLabelAsApplied(label, 1);
        assertEquals(QhTransition.values()[12], EditorController.getInstance().getClipList().get(1).mStartTransition);
        // The engine holds it too: the transition into the second clip has its engine clip.
        QhTransitionClip kept = editor_context.getInstance().getTransition().get(0);
        assertEquals(1, kept.videoSecond);
        assertTrue(kept.id > 0);
        // A pick and Cancel keep the junction's length.
        float length = EditorController.getInstance().getClipList().get(1).cutToTime;
        AppStart.tapWhereDrawn(pick(edit, 1, "").getView().findViewById(R.id.edit_ivCancel));
        AppStart.waitFor("the transition panel to close", 5000, () -> panel(edit) == null);
        assertEquals(length, EditorController.getInstance().getClipList().get(1).cutToTime, 0f);
        // "None" on the first junction, Apply to all (shown with it), then fade in the same panel: this second pick
        // reaches the engine at once, and OK gives every junction the fade, on the clips and in the engine.
        panel = pick(edit, 1, "");
        AppStart.clickText(panel.getView(), "Apply to all");
        choose(panel, 1, FADE);
        assertEquals(QhTransition.fade.ordinal(), engineTransition(1));
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.waitFor("the transition panel to close", 5000, () -> panel(edit) == null);
        for (int i = 1; i < 3; i++) {
            assertEquals("junction " + i, QhTransition.fade, EditorController.getInstance().getClipList().get(i).mStartTransition);
            assertEquals("junction " + i + " in the engine", QhTransition.fade.ordinal(), engineTransition(i));
        }
        // "None" on the first junction, Apply to all and OK clear every junction.
        panel = pick(edit, 1, "");
        AppStart.clickText(panel.getView(), "Apply to all");
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.waitFor("the transition panel to close", 5000, () -> panel(edit) == null);
        for (int i = 1; i < 3; i++) {
            MediaData clip = EditorController.getInstance().getClipList().get(i);
            assertFalse("junction " + i + " kept its transition", clip.isExistTransition());
            assertEquals("junction " + i + " kept its transition in the engine", 0L, (long) ReflectionHelpers.getField(engineClip(Long.parseLong(clip.getId())), "transition"));
        }
    }

    /** Cancel, after a transition is picked on a junction that had none, closes the panel and leaves no transition. */
    @Test
    public void cancelLeavesNoTransition() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("first.jpg", 640, 360), AppStart.picture("second.jpg", 640, 360));
        int type = EditorController.getInstance().getClipList().get(1).cutToType;
        QhTransition before = EditorController.getInstance().getClipList().get(1).mStartTransition;
        AppStart.tapWhereDrawn(pick(edit, 1, FADE).getView().findViewById(R.id.edit_ivCancel));
        AppStart.waitFor("the transition panel to close", 5000, () -> panel(edit) == null);
        assertEquals(type, EditorController.getInstance().getClipList().get(1).cutToType);
        assertEquals(before, EditorController.getInstance().getClipList().get(1).mStartTransition);
        assertTrue("a transition is left in the engine", editor_context.getInstance().getTransition().isEmpty());
        assertEquals(0L, (long) ReflectionHelpers.getField(engineClip(Long.parseLong(EditorController.getInstance().getClipList().get(1).getId())), "transition"));
    }

    /** Opens the panel on the mark before the given clip and picks the transition of the given name ("": none). */
    private static CutToFragment pick(EditFragment edit, int junction, String name) {
        // The finger taps the mark between the two clips on the timeline's frame track.
        NewFrameSlideView frames = ReflectionHelpers.getField(ReflectionHelpers.getField(edit, "timelineController"), "frameSlideView");
        // The first tap on the track puts the timeline in frame mode (it lays the clips out).
        EditTaps.tapOnTrack(edit, frames.getDataController().getClipRect(junction - 1, frames.frameTop));
        Rect first = frames.getDataController().getClipRect(junction - 1, frames.frameTop);
        Rect second = frames.getDataController().getClipRect(junction, frames.frameTop);
        int mark = (first.right + second.left) / 2;
        EditTaps.tapOnTrack(edit, new Rect(mark - 1, second.top, mark + 1, second.bottom));
        AppStart.idle(1000);
        CutToFragment panel = panel(edit);
        assertNotNull("the transition panel did not open", panel);
        choose(panel, junction, name);
        return panel(edit);
    }

    /** On the open panel, picks the transition of the given name ("": none) for the junction it was opened on. */
    private static void choose(CutToFragment panel, int junction, String name) {
        RecyclerView list = panel.getView().findViewById(R.id.rvBar);
        int at = -1;
        for (int i = 0; i < CutToFragment.entryList.size(); i++) {
            if (name.equals(CutToFragment.entryList.get(i).name)) {
                at = i;
            }
        }
        list.scrollToPosition(at);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(at).itemView);
        AppStart.idle(1000);
        assertEquals(!name.isEmpty(), EditorController.getInstance().getClipList().get(junction).isExistTransition());
    }

    /**
     * The length label reads the length of the frames the engine's transition into the clip got (25 a second), and
     * the clip stores that length.
     */
    private static void assertLabelAsApplied(String label, int junction) {
        int frames = ReflectionHelpers.getField(engineClip(editor_context.getInstance().getTransition().get(junction - 1).id), "transitionFrames");
        assertEquals(label + " at " + frames + " frames", frames / 25f, Float.parseFloat(label.replace("s", "")), 0.09f);
        assertEquals(frames / 25f, EditorController.getInstance().getClipList().get(junction).cutToTime, 0.04f);
    }

    /** The length label's text ("1.2s"). */
    private static String label(CutToFragment panel) {
        return ((TextView) panel.getView().findViewById(R.id.per)).getText().toString();
    }

    /** The type of the transition the engine joined to the clip after the junction (-1: none). */
    private static int engineTransition(int junction) {
        long transition = ReflectionHelpers.getField(engineClip(Long.parseLong(EditorController.getInstance().getClipList().get(junction).getId())), "transition");
        return transition == 0 ? -1 : ReflectionHelpers.getField(engineClip(transition), "transitionType");
    }

    /** The engine stand-in's record of a clip or transition, by its engine id. */
    private static Object engineClip(long id) {
        return ReflectionHelpers.<java.util.Map<Long, Object>>getStaticField(ShadowEngine.class, "sClips").get(id);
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
