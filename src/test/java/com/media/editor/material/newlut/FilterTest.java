package com.media.editor.material.newlut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.StickerPageTest;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhLut;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The edit bar's filter button opens the filter panel; a filter of the cinema card (open to everyone: the
 * landscape and portrait cards may ask for an unlock first) picked on its filter page and confirmed stays on the
 * clip (its LUT copied out of the app's filter set).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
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
    public void filterPickedStaysOnClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        MeihuaFragment panel = pickCinemaFilter(edit);
        // Compare, shown while the panel is open: drawn down to its lower edge, its word whole on one line; held where
        // drawn, the clip's colour filter is off in the engine, and on again when let go.
        TextView compare = edit.getView().findViewById(R.id.btnContrast);
        float[] at = AppStart.whereDrawn(compare, 0.5f, 0.95f);
        Layout word = compare.getLayout();
        assertTrue(word.getLineCount() + " lines, " + word.getLineWidth(0) + "x" + word.getHeight() + " px in "
                + compare.getWidth() + "x" + compare.getHeight(), word.getLineCount() == 1 && word.getHeight()
                <= compare.getHeight() - compare.getTotalPaddingTop() - compare.getTotalPaddingBottom()
                && word.getLineWidth(0) <= compare.getWidth() - compare.getTotalPaddingLeft() - compare.getTotalPaddingRight());
        View window = compare.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        assertEquals("1", engineFilter(EditorController.getInstance().getClipList().get(0)).get("disable", ""));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        assertEquals("0", engineFilter(EditorController.getInstance().getClipList().get(0)).get("disable", ""));
        // On the filter tab a swipe right across the preview switches to the previous filter, left back to the next;
        // on the mosaic tab a swipe switches nothing.
        swipePreview(edit, 0.6f);
        assertFilter("/portrait/p1.lut");
        // (the portrait card's unlock prompt, closed)
        AppStart.tapWhereDrawn(ShadowDialog.getLatestDialog().findViewById(R.id.close));
        swipePreview(edit, -0.6f);
        assertFilter("/cinema/c1.lut");
        SmartTabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_PIXELATION));
        swipePreview(edit, 0.6f);
        assertFilter("/cinema/c1.lut");
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton());
        AppStart.idle(1500);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        QhLut lut = clip.qhlut;
        assertTrue(lut.sLutPath, lut.sLutPath.endsWith("/cinema/c1.lut"));
        assertTrue(new File(lut.sLutPath).isFile());
        assertEquals(1.0, lut.dbLutIntensity, 0.001);
        // The engine's clip carries the colour filter with that LUT.
        assertEquals(lut.sLutPath, engineFilter(clip).get("lut_map", ""));
    }

    /** Rule: a second tap on the picked filter opens its strength slider; the strength set there stays on the clip. */
    @Test
    public void filterStrengthStaysOnClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        MeihuaFragment panel = pickCinemaFilter(edit);
        NewLutFragment filters = filterPage(panel);
        AppStart.tapWhereDrawn(filters.cardScrollView.getChildViewLists().get(3).get(0));
        AppStart.idle(500);
        IndependentSeekFragment slider = (IndependentSeekFragment) panel.getChildFragmentManager()
                .findFragmentByTag(IndependentSeekFragment.class.getSimpleName());
        slider.seekBar.setProgress(60);
        AppStart.idle(300);
        AppStart.tapWhereDrawn(slider.getView().findViewById(R.id.topBarConfirm));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(new TitleBarHolder(panel.getView().findViewById(R.id.rlTitle)).getConfirmButton());
        AppStart.idle(1500);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertTrue(clip.qhlut.sLutPath, clip.qhlut.sLutPath.endsWith("/cinema/c1.lut"));
        assertEquals(0.6, clip.qhlut.dbLutIntensity, 0.001);
        assertEquals(0.6, Double.parseDouble(engineFilter(clip).get("intensity", "")), 0.001);
    }

    /** Opens the filter panel and picks the cinema card's first filter. */
    private static MeihuaFragment pickCinemaFilter(EditFragment edit) {
        // The edit bar scrolled to its filter button, which is tapped where drawn.
        View button = edit.getView().findViewById(R.id.edit_bar_filter);
        ((View) button.getParent().getParent()).scrollTo(button.getLeft(), 0);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(button);
        AppStart.idle(2000);
        MeihuaFragment panel = MeihuaFragment.getInstance();
        // The panel opens on its mosaic tab; the user taps the filter tab.
        SmartTabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(MeihuaFragment.TAB_EFFECT));
        AppStart.idle(500);
        NewLutFragment filters = filterPage(panel);
        // The cinema card (after the original, landscape and portrait ones), then its first filter.
        AppStart.tapWhereDrawn(filters.cardScrollView.getGroupViewList().get(3));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(filters.cardScrollView.getChildViewLists().get(3).get(0));
        AppStart.idle(500);
        return panel;
    }

    /** A finger's swipe across the preview ("Swipe left or right to switch filters"), by a share of its width. */
    private static void swipePreview(EditFragment edit, float across) {
        View preview = edit.getView().findViewById(R.id.rlParent);
        float[] at = AppStart.whereDrawn(preview, 0.5f - across / 2, 0.5f);
        StickerPageTest.drag(preview.getRootView(), at[0], at[1], preview.getWidth() * across, 0);
    }

    /** The clip's filter (read afresh) and the engine's are the given one. */
    private static void assertFilter(String lut) {
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertTrue("the clip's filter " + clip.qhlut.sLutPath + ", not " + lut, clip.qhlut.sLutPath.endsWith(lut));
        assertEquals(clip.qhlut.sLutPath, engineFilter(clip).get("lut_map", ""));
    }

    private static NewLutFragment filterPage(MeihuaFragment panel) {
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof NewLutFragment && page.getView() != null) {
                return (NewLutFragment) page;
            }
        }
        throw new AssertionError("no filter page in " + panel.getChildFragmentManager().getFragments());
    }

    private static Filter engineFilter(MediaData clip) {
        return editor_context.getInstance().getEditor().getClip(Integer.parseInt(clip.getId()))
                .findFilter("movit.color_filter_small");
    }
}
