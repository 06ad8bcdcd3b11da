package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.audio.FilterFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.widget.SeekBarLayoutView;
import com.media.stubs.ShadowEngine;
import com.media.stubs.server.AppServer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhLayerAdjust;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The creation page's beauty tool on one picked video; on its beauty panel's quality page
 * (MeihuaFragment's filter / quality pages) an adjustment tapped in the list and its seek bar dragged, where they
 * are drawn, set a level that goes to the clip, the engine's filter and the export.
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
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_QUALITY));
        // Brightness is preselected; the user taps Contrast (-100..100) in the list where it is drawn
        FrameAdjustDialogFragment quality = null;
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof FrameAdjustDialogFragment) {
                quality = (FrameAdjustDialogFragment) page;
            }
        }
        RecyclerView items = quality.getView().findViewById(R.id.rvAdjust);
        View contrast = items.getChildAt(1);
        assertEquals(ResourceUtil.getString(R.string.quality_contrast),
                ((TextView) contrast.findViewById(R.id.tvAdjustName)).getText().toString());
        AppStart.tapWhereDrawn(contrast);
        // and drags its seek bar, where drawn, from the middle (0) a quarter of its width right: 75 of 100
        SeekBar bar = ((SeekBarLayoutView) panel.getView().findViewById(R.id.externalSeekLayoutView)).getSeekBar();
        AppStart.tapWhereDrawn(bar);
        BeautySpeedTest.drag(bar, (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 4f);
        assertEquals("50", ((TextView) items.getChildAt(1).findViewById(R.id.tvAdjustValue)).getText().toString());
        MediaData data = EditorController.getInstance().getClipList().get(0);
        assertEquals(50.0, data.mLayerAdjust.getMapLayerAdjust().get(QhLayerAdjust.CONTRAST), 0.001);
        assertEquals("50.0", editor_context.getInstance().getEditor().getClip(Integer.parseInt(data.getId()))
                .findFilter("movit.layer_adjust").get("contrast", ""));
        // Next, tapped where the page draws it, opens the export's quality rows for the landscape clip
        BeautySpeedTest.assertPageUsable(beauty.getView());
        AppStart.tapWhereDrawn(beauty.getView().findViewById(R.id.next_btn));
        Dialog export = ShadowDialog.getLatestDialog();
        RecyclerView rows = export.findViewById(R.id.item_rv);
        assertEquals(Arrays.asList(ResourceUtil.getString(R.string.high_video_quality) + " 1280x720",
                ResourceUtil.getString(R.string.normal_video_quality) + " 852x480"), ExportVideoTest.rowTitles(rows));
        AppStart.tapWhereDrawn(rows.getChildAt(1));
        AppStart.tapWhereDrawn(export.findViewById(R.id.sure_btn));
        AppStart.waitFor("the compose screen", 5000,
                () -> main.getSupportFragmentManager().findFragmentByTag(ComposeFragment.class.getSimpleName()) != null);
        Clips.composed((ComposeFragment) main.getSupportFragmentManager().findFragmentByTag(ComposeFragment.class.getSimpleName()));
        // the composed clip carries the contrast in its layer adjustment filter
        List<?> composed = ReflectionHelpers.getStaticField(ShadowEngine.class, "sComposed");
        assertEquals(1, composed.size());
        Map<String, Long> filters = ReflectionHelpers.getField(composed.get(0), "filters");
        Filter adjust = ReflectionHelpers.callConstructor(Filter.class,
                ReflectionHelpers.ClassParameter.from(long.class, filters.get("movit.layer_adjust")));
        assertEquals("50.0", adjust.get("contrast", ""));
    }
}
