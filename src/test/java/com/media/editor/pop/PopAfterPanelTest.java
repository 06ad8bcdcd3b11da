package com.media.editor.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.simpleEdit.Clips;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Edit pops: after a panel opened from a clip's pop closes, the clip pop is on screen again, also for the next clip. */
@RunWith(RobolectricTestRunner.class)
public class PopAfterPanelTest {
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
    public void clipPopShownAfterSpeedPanel() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, Clips.video("a.mp4", 640, 360, 5000), Clips.video("b.mp4", 640, 360, 5000));
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        VideoEditPop pop = (VideoEditPop) EditPopManager.getInstance().getTopPop();
        assertShown(pop);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE);
        AppStart.idle(1000);
        Fragment speed = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof SpeedFragment) {
                speed = f;
            }
        }
        assertNotNull(speed);
        AppStart.tapWhereDrawn(new TitleBarHolder(speed.getView()).getConfirmButton());
        AppStart.idle(1000);
        assertShown(EditPopManager.getInstance().getTopPop());
        EditTaps.tapClip(edit, 1);
        AppStart.idle(500);
        assertShown(EditPopManager.getInstance().getTopPop());
    }

    /** The pop's view is attached to the window and it and all its parents are visible. */
    private static void assertShown(BasePop pop) {
        assertNotNull("no pop", pop);
        assertTrue("pop view not attached", pop.view.isAttachedToWindow());
        for (View v = pop.view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertEquals("hidden: " + v, View.VISIBLE, v.getVisibility());
        }
    }
}
