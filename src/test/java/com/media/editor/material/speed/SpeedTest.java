package com.media.editor.material.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.R;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the clip pop's speed tool; the "10s" preset on a 20 s video, confirmed, doubles the clip's speed. */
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
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, Clips.video("speed.mp4", 640, 360, 20000));
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE);
        AppStart.idle(1000);
        SpeedFragment speed = shown(edit);
        if (speed == null) throw new AssertionError(edit.getChildFragmentManager().getFragments().toString());
        speed.getView().findViewById(R.id.ll_time_speed_10s).performClick();
        AppStart.idle(500);
        new com.media.editor.material.helper.TitleBarHolder(speed.getView()).getConfirmButton().performClick();
        AppStart.idle(1000);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(2.0, clip.dbSpeed, 0.01);
        assertTrue(shown(edit) == null);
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
