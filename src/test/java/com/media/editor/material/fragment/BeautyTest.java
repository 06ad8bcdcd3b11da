package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.audio.FilterFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.widget.SeekBarLayoutView;
import com.media.stubs.server.AppServer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.vue.configs.QhLayerAdjust;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Job 13 (beauty): the creation page's beauty tool on one picked video; its beauty panel (MeihuaFragment's
 * filter / quality pages) sets a brightness level that goes to the clip and the engine's filter at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyTest {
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
    public void beautyLevelReachesEngine() {
        MainActivity main = AppStart.shell().get();
        AppStart.mediaStore();
        File clip = Clips.video("beauty.mp4", 640, 360, 3000);
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getMainEditFragment();
        creation.onFunctionAction(3);
        AppStart.idle(500);
        Clips.pick(main, clip);
        AppStart.idle(1500);
        FragmentVideoBeautify beauty = (FragmentVideoBeautify) main.findFragment(FragmentVideoBeautify.class);
        MeihuaFragment panel = (MeihuaFragment) beauty.getChildFragmentManager()
                .findFragmentByTag(FilterFragment.class.getSimpleName());
        SmartTabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_QUALITY).performClick();
        AppStart.idle(500);
        // Brightness (-100..100) is the first, selected item; the user drags its bar to 75 of 100.
        SeekBar bar = ((SeekBarLayoutView) panel.getView().findViewById(R.id.externalSeekLayoutView)).getSeekBar();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(75);
        drag.onProgressChanged(bar, 75, true);
        drag.onStopTrackingTouch(bar);
        AppStart.idle(500);
        MediaData data = EditorController.getInstance().getClipList().get(0);
        assertEquals(50.0, data.mLayerAdjust.getMapLayerAdjust().get(QhLayerAdjust.BRIGHTNESS), 0.001);
        assertEquals("50.0", editor_context.getInstance().getEditor().getClip(Integer.parseInt(data.getId()))
                .findFilter("movit.layer_adjust").get("brightness", ""));
        // Next, tapped where the page draws it, opens the export's quality rows for the landscape clip
        BeautySpeedTest.assertPageUsable(beauty.getView());
        AppStart.tapWhereDrawn(beauty.getView().findViewById(R.id.next_btn));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.item_rv);
        assertEquals(Arrays.asList(ResourceUtil.getString(R.string.high_video_quality) + " 1280x720",
                ResourceUtil.getString(R.string.normal_video_quality) + " 852x480"), ExportVideoTest.rowTitles(rows));
    }
}
