package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.material.bean.FocusModelEnum;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The clip pop's focus tool; "move up", confirmed, stays on the clip and its engine clip. */
@RunWith(RobolectricTestRunner.class)
public class KenBurnsTest {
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
    public void focusMoveUpConfirmed() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("kenburns.jpg", 640, 360));
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_FOCUS_CHANGE);
        AppStart.idle(1000);
        FragmentFocusChange panel = null;
        for (androidx.fragment.app.Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentFocusChange) {
                panel = (FragmentFocusChange) f;
            }
        }
        assertNotNull("the focus panel did not open", panel);
        // The fourth item of the panel's list is "move up".
        RecyclerView list = panel.getView().findViewById(R.id.rv);
        list.scrollToPosition(3);
        AppStart.idle(200);
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rl));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView()).getConfirmButton());
        AppStart.idle(1000);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(FocusModelEnum.MOVE_UP.getId(), clip.focusType);
        assertNotNull(editor_context.getInstance().getEditor().getClip(Integer.parseInt(clip.getId())).findFilter("movit.ken_burns"));
    }
}
