package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Merge videos from the creation page through the merge page and the quality choice to the compose screen. */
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
        AppStart.mediaStore();
        File a = Clips.video("a.mp4", 640, 360, 2000);
        File b = Clips.video("b.mp4", 1920, 1080, 3000);
        File c = Clips.video("c.mp4", 480, 480, 1000);
        Clips.tapFunction(main, main.getString(R.string.function_merge));
        // confirm with nothing picked is greyed out: a tap on it leaves the picker open
        AppStart.tapWhereDrawn(main.findFragment(SelectResFragment.class).getView().findViewById(R.id.bottom_panel_bar_action));
        assertNull(ShadowToast.getLatestToast());
        assertNotNull(main.findFragment(SelectResFragment.class));
        Clips.pick(main, a, b, c);
        AppStart.waitFor("the merge page", 5000, () -> main.findFragment(Fragment_MultiJoint.class) != null);
        Fragment_MultiJoint merge = (Fragment_MultiJoint) main.findFragment(Fragment_MultiJoint.class);
        assertEquals(3, Fragment_MultiJoint.mediaList.size());
        AppStart.tapWhereDrawn(merge.getView().findViewById(R.id.next));
        AppStart.idle(500);
        // the quality list: 720p (free), then export
        Dialog quality = ShadowDialog.getLatestDialog();
        RecyclerView rows = quality.findViewById(R.id.item_rv);
        // the size the picked row names at its end, as in "... 1280x720"
        String[] size = ExportVideoTest.rowTitles(rows).get(0).replaceAll(".* ", "").split("x");
        AppStart.tapWhereDrawn(rows.getChildAt(0));
        AppStart.tapWhereDrawn(quality.findViewById(R.id.sure_btn));
        AppStart.waitFor("the compose screen", 5000, () -> main.findFragment(ComposeFragment.class) != null);
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        assertEquals(ComposeFragment.FROM_SINGLE_FUNCTION, compose.getArguments().getString("from_source"));
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(3, clips.size());
        // the 1080p clip is merged through its optimised "_720" copy: the clip within 720p, as long as before
        MediaFacts copy = MediaFacts.probe(clips.get(1).path);
        assertTrue(clips.get(1).path, clips.get(1).path.endsWith("_720.mp4"));
        assertEquals(1280, copy.width);
        assertEquals(720, copy.height);
        assertEquals(3000, copy.duration, 40);
        // the engine's output: one video track of the export's size, as long as the three clips
        MediaFacts out = MediaFacts.probe(Clips.composed(compose).getPath());
        assertEquals(1, out.streams);
        assertEquals(Integer.parseInt(size[0]), out.width);
        assertEquals(Integer.parseInt(size[1]), out.height);
        assertEquals(6000, out.duration, 40);
    }
}
