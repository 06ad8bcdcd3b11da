package com.media.editor.material.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.media.editor.AppStart;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.material.fragment.BeautySpeedTest;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.R;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The clip pop's speed tool; the "10s" preset on a 20 s video, confirmed, doubles the clip's speed; a typed length; a drag on its scale. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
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
    public void speedPresetConfirmed() {
        EditFragment edit = AppStart.edit(AppStart.shell().get(), Clips.video("speed.mp4", 640, 360, 20000));
        SpeedFragment speed = open(edit);
        AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.ll_time_speed_10s));
        AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(2.0, clip.dbSpeed, 0.01);
        assertTrue(shown(edit) == null);
    }

    /** "Custom": a length typed in seconds (5 s of the 20 s video) closes its dialog and, confirmed, gives speed 4. */
    @Test
    public void customLengthTyped() {
        EditFragment edit = AppStart.edit(AppStart.shell().get(), Clips.video("speed.mp4", 640, 360, 20000));
        SpeedFragment speed = open(edit);
        AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.ll_time_speed_custom));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText("5");
        AppStart.tapWhereDrawn(input.findViewById(R.id.sure_btn));
        AppStart.idle(500);
        assertFalse("the input dialog stayed open", input.isShowing());
        AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        assertEquals(4.0, EditorController.getInstance().getClipList().get(0).dbSpeed, 0.01);
    }

    /**
     * The scale spans the panel, tall enough for a label (12 dp text) over its long ticks (11.5 dp, with 5 dp above and
     * below); a drag one section (10 ticks, 5 dp apart) to the right from the 1x mark brings "1/2x" under the
     * indicator and, confirmed, gives speed 0.5.
     */
    @Test
    public void scaleDragged() {
        EditFragment edit = AppStart.edit(AppStart.shell().get(), Clips.video("speed.mp4", 640, 360, 20000));
        SpeedFragment speed = open(edit);
        View scale = speed.getView().findViewById(R.id.horizontalScale);
        Rect shown = new Rect();
        Rect panel = new Rect();
        assertTrue("the scale is not on screen", scale.getGlobalVisibleRect(shown));
        assertTrue(speed.getView().getGlobalVisibleRect(panel));
        assertEquals("the scale's left edge", panel.left, shown.left);
        assertEquals("the scale's right edge", panel.right, shown.right);
        assertTrue("the scale is " + shown.height() + " px high", shown.height() >= ScreenUtil.dp2px(scale.getContext(), 5 + 11.5f + 5 + 12));
        BeautySpeedTest.drag(scale, 10 * 5 * ScreenUtil.dp2px(scale.getContext(), 1));
        AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        assertEquals(0.5, EditorController.getInstance().getClipList().get(0).dbSpeed, 0.01);
    }

    /** The clip pop's speed tool on the first clip. */
    private static SpeedFragment open(EditFragment edit) {
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE);
        AppStart.idle(1000);
        SpeedFragment speed = shown(edit);
        if (speed == null) throw new AssertionError(edit.getChildFragmentManager().getFragments().toString());
        return speed;
    }

    private static SpeedFragment shown(EditFragment edit) {
        for (androidx.fragment.app.Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof SpeedFragment) {
                return (SpeedFragment) f;
            }
        }
        return null;
    }
}
