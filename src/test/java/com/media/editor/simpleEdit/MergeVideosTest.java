package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.scan.MediaBean;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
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
        SelectResFragment picker = (SelectResFragment) main.getTopFragment();
        List<MediaBean> picks = new ArrayList<>();
        picks.add(bean(Clips.video("a.mp4", 640, 360, 2000)));
        picks.add(bean(Clips.video("b.mp4", 640, 360, 3000)));
        ArrayList<MaterialItem.SelectedItem> items = new ArrayList<>();
        for (MediaBean b : picks) {
            MaterialItem.SelectedItem item = new MaterialItem.SelectedItem();
            item.isVideo = true;
            item.mediaBean = b;
            items.add(item);
        }
        // the picker's confirm hands the picks to its listener, the merge page
        ((AddResListener) ReflectionHelpers.getField(picker, "addResListener")).OnAddResList(picks, items);
        AppStart.idle(1000);
        Fragment_MultiJoint merge = (Fragment_MultiJoint) main.getTopFragment();
        assertEquals(2, Fragment_MultiJoint.mediaList.size());
        merge.getView().findViewById(R.id.next).performClick();
        AppStart.idle(500);
        // the quality list: 720p (free), then export
        Dialog quality = ShadowDialog.getLatestDialog();
        ((RecyclerView) quality.findViewById(R.id.item_rv)).getChildAt(0).performClick();
        quality.findViewById(R.id.sure_btn).performClick();
        AppStart.idle(1000);
        ComposeFragment compose = (ComposeFragment) main.getTopFragment();
        assertEquals(ComposeFragment.FROM_SINGLE_FUNCTION, compose.getArguments().getString("from_source"));
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        assertEquals(picks.get(1).path, clips.get(1).path);
        System.out.println("DBG out=" + VideoSettingController.getInstance().getOutputFilePath() + " state=" + ReflectionHelpers.getField(compose, "pendingState"));
    }

    private static MediaBean bean(File f) {
        MediaBean b = new MediaBean();
        b.path = f.getAbsolutePath();
        b.type = 0;
        b.size = f.length();
        return b;
    }
}
