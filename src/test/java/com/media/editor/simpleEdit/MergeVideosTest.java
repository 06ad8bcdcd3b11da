package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Job 30: merge videos from the creation page through the merge page and the quality choice to the compose screen. */
@RunWith(RobolectricTestRunner.class)
public class MergeVideosTest {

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
    public void mergeVideos() {
        MainActivity main = AppStart.shell().get();
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getMainEditFragment();
        creation.onFunctionAction(4);
        AppStart.idle(500);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        File a = Clips.video("a.mp4", 640, 360, 2000);
        File b = Clips.video("b.mp4", 640, 360, 3000);
        Clips.pick(picker, a, b);
        AppStart.idle(1000);
        Fragment_MultiJoint merge = (Fragment_MultiJoint) main.findFragment(Fragment_MultiJoint.class);
        assertEquals(2, Fragment_MultiJoint.mediaList.size());
        merge.getView().findViewById(R.id.next).performClick();
        AppStart.idle(500);
        // the quality list: 720p (free), then export
        Dialog quality = ShadowDialog.getLatestDialog();
        ((RecyclerView) quality.findViewById(R.id.item_rv)).getChildAt(0).performClick();
        quality.findViewById(R.id.sure_btn).performClick();
        AppStart.idle(1000);
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        assertEquals(ComposeFragment.FROM_SINGLE_FUNCTION, compose.getArguments().getString("from_source"));
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        assertEquals(b.getAbsolutePath(), clips.get(1).path);
        // the engine reports the composed output file
        File out = Clips.composed(compose);
        assertTrue(out.isFile());
    }
}
