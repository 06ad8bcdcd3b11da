package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/** Job 31: split-screen video from the creation page: fill the cells, export as a single-function compose. */
@RunWith(RobolectricTestRunner.class)
public class SplitScreenTest {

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
    public void splitScreen() {
        MainActivity main = AppStart.shell().get();
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getMainEditFragment();
        creation.onFunctionAction(6);
        AppStart.idle(1000);
        Fragment_SplitScreen split = (Fragment_SplitScreen) main.findFragment(Fragment_SplitScreen.class);
        // the outline list's "two rows" item (more than two layers is a VIP feature)
        split.setOutLine(split.outlineTemplates[2]);
        AppStart.idle(300);
        View next = split.getView().findViewById(R.id.next);
        next.performClick();   // "add": the picker for the empty cells
        AppStart.idle(500);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        Clips.pick(picker, Clips.video("top.mp4", 640, 360, 2000), Clips.video("bottom.mp4", 640, 360, 3000));
        AppStart.idle(1000);
        assertTrue(next.isEnabled());
        next.performClick();   // "generate": the quality list
        AppStart.idle(500);
        Dialog quality = ShadowDialog.getLatestDialog();
        ((RecyclerView) quality.findViewById(R.id.item_rv)).getChildAt(0).performClick();
        quality.findViewById(R.id.sure_btn).performClick();
        AppStart.idle(4000);
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        assertEquals(ComposeFragment.FROM_SINGLE_FUNCTION, compose.getArguments().getString("from_source"));
        assertEquals(FragmentVideoBeautify.FromTypeEnum.VIDEO_SPLIT, ReflectionHelpers.getField(compose, "composeFromType"));
        assertTrue(Clips.composed(compose).isFile());
    }
}
