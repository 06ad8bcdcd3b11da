package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.KeyframeFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.widget.SeekBarLayoutView;
import com.media.stubs.server.AppServer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter panel's quality tab; brightness dragged to 3/4 and confirmed stays on the clip. */
@RunWith(RobolectricTestRunner.class)
public class FrameAdjustTest {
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
    public void brightnessKeptOnClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        MeihuaFragment panel = qualityTab(edit);
        dragBrightness(panel);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton());
        AppStart.idle(1500);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(50.0, clip.mLayerAdjust.getMapLayerAdjust().get(QhLayerAdjust.BRIGHTNESS), 0.001);
        // The engine's clip carries it in its layer adjustment filter.
        assertEquals("50.0", engineBrightness(clip));
    }

    /** Rule: with "apply to all" checked, the value goes to every clip and the engine's filter of each. */
    @Test
    public void applyToAllReachesEveryClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("one.jpg", 640, 360), AppStart.picture("two.jpg", 640, 360));
        MeihuaFragment panel = qualityTab(edit);
        // "Apply to all" ticked (the user ticks it when it is not).
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof FrameAdjustDialogFragment && !((FrameAdjustDialogFragment) page).ll_checkAll.isSelected()) {
                AppStart.tapWhereDrawn(((FrameAdjustDialogFragment) page).ll_checkAll);
            }
        }
        dragBrightness(panel);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton());
        AppStart.idle(1500);
        for (MediaData clip : EditorController.getInstance().getClipList()) {
            assertEquals(50.0, clip.mLayerAdjust.getMapLayerAdjust().get(QhLayerAdjust.BRIGHTNESS), 0.001);
            assertEquals("50.0", engineBrightness(clip));
        }
        assertEquals(2, EditorController.getInstance().getClipList().size());
    }

    /** Rule: a brightness keyframe added on the keyframe page goes with the clip to the engine's filter. */
    @Test
    public void brightnessKeyframeKept() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        MeihuaFragment panel = qualityTab(edit);
        dragBrightness(panel);
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof FrameAdjustDialogFragment) {
                AppStart.tapWhereDrawn(page.getView().findViewById(R.id.add_btn));
            }
        }
        AppStart.idle(1000);
        KeyframeFragment keyframes = (KeyframeFragment) panel.getChildFragmentManager()
                .findFragmentByTag(KeyframeFragment.class.getSimpleName());
        // The page's timeline (its frame strip scrolls in its panel) takes a tap where drawn.
        AppStart.tapWhereDrawn(keyframes.getView().findViewById(R.id.slidepanel));
        AppStart.tapWhereDrawn(keyframes.getView().findViewById(R.id.btn_add));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(keyframes.getView().findViewById(R.id.topBarConfirm));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton());
        AppStart.idle(1500);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        QhIntensityKeyFrame track = clip.mLayerAdjust.getMapLayerAdjustForKeyFrames().get(QhLayerAdjust.BRIGHTNESS);
        assertTrue(track != null && track.hasKeyFrame());
        // The engine's filter gets the track (frame=value pairs, the last value held to the clip's end).
        String engine = engineBrightness(clip);
        assertTrue(engine, engine.startsWith("0=50.0;0=50.0;"));
    }

    private static MeihuaFragment qualityTab(EditFragment edit) {
        // The edit bar scrolled to its filter button, which is tapped where drawn.
        View button = edit.getView().findViewById(R.id.edit_bar_filter);
        ((View) button.getParent().getParent()).scrollTo(button.getLeft(), 0);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(button);
        AppStart.idle(2000);
        MeihuaFragment panel = MeihuaFragment.getInstance();
        SmartTabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_QUALITY));
        AppStart.idle(500);
        return panel;
    }

    /** Brightness (range -100..100) is the first, selected item; the user drags the bar to 75 of 100. */
    private static void dragBrightness(MeihuaFragment panel) {
        SeekBar bar = ((SeekBarLayoutView) panel.getView().findViewById(R.id.externalSeekLayoutView)).getSeekBar();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(75);
        drag.onProgressChanged(bar, 75, true);
        drag.onStopTrackingTouch(bar);
        AppStart.idle(300);
    }

    private static String engineBrightness(MediaData clip) {
        return editor_context.getInstance().getEditor().getClip(Integer.parseInt(clip.getId()))
                .findFilter("movit.layer_adjust").get("brightness", "");
    }
}
