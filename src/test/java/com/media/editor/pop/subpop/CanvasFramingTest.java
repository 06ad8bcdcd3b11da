package com.media.editor.pop.subpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.audio.BgColorFragment;
import com.media.editor.material.audio.EditBottomMeihuaFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.VideoSplitEditFL;
import com.media.stubs.server.AppServer;

import com.media.editor.uiInterface.FlowLogToFile;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 12: the edit bar's frame menu (and the title bar's more menu) rotates and mirrors the clip at the playhead; its canvas panel sets the background colour. */
@RunWith(RobolectricTestRunner.class)
public class CanvasFramingTest {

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
    public void rotateAndMirrorClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        edit.getView().findViewById(R.id.edit_bar_bg_video).performClick();
        AppStart.idle(500);
        LayoutPop frame = (LayoutPop) EditPopManager.getInstance().getTopPop();
        assertTrue(frame instanceof FrameEditPop);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_RINGHT);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(90f, clip.mAngle, 0f);
        assertTrue(clip.isHorizontalMirror());
        // The same menu opens the canvas panel; its background page colours the canvas.
        EditBottomMeihuaFragment canvas = (EditBottomMeihuaFragment) edit.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditBottomMeihuaFragment).findFirst().get();
        AppStart.clickText(canvas.getView(), "Background");
        AppStart.idle(500);
        RecyclerView colours = canvas.getView().findViewById(R.id.rvColor);
        colours.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.idle(500);
        assertEquals("#E53935", editor_context.getInstance().getBgTrackColor());
    }

    /**
     * The canvas panel's edit page lays the crop layer over the preview (FragmentEditPopListener.videoScaleView): for a
     * 16:9, a 9:16 and a 1:1 project the box of the picture is the surface's, and the crop box is drawn on screen over
     * the surface; a handle's drag crops the clip and moves the frame's edge with it.
     */
    @Test
    public void editPageLaysCropLayer() {
        for (String canvas : new String[]{"16:9", "9:16", "1:1"}) {
            String[] sides = canvas.split(":");
            int width = Integer.parseInt(sides[0]);
            int height = Integer.parseInt(sides[1]);
            // Each ratio a new start: what the earlier one's screens started is not the launcher's.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            MainActivity main = AppStart.shell().get();
            // A picture of the canvas's ratio: the picker offers that ratio and the picture fills the canvas.
            int unit = 640 / Math.max(width, height);
            EditFragment edit = AppStart.edit(main, canvas, AppStart.picture("a" + width + "x" + height + ".jpg", unit * width, unit * height));
            edit.getView().findViewById(R.id.edit_bar_bg_video).performClick();
            AppStart.waitFor("the canvas panel", 5000, () -> EditBottomMeihuaFragment.instance != null
                    && EditBottomMeihuaFragment.instance.getView() != null);
            AppStart.clickText(EditBottomMeihuaFragment.instance.getView(), "Edit");
            AppStart.waitFor("the crop layer", 5000, () -> layer(edit.getView()) != null);
            VideoSplitEditFL layer = layer(edit.getView());
            ViewGroup.MarginLayoutParams media = (ViewGroup.MarginLayoutParams) layer.findViewById(R.id.VideoTotalShow).getLayoutParams();
            ViewGroup.MarginLayoutParams crop = (ViewGroup.MarginLayoutParams) layer.findViewById(R.id.VideoSplitShow).getLayoutParams();
            View preview = PlayerLayoutControler.getInstance().get_previewView();
            View area = (View) preview.getParent();
            // The surface fills its area's width or height, with the project's ratio.
            String sizes = canvas + ": " + preview.getWidth() + "x" + preview.getHeight() + " in " + area.getWidth() + "x" + area.getHeight();
            assertTrue(sizes, preview.getWidth() == area.getWidth() && preview.getHeight() <= area.getHeight()
                    || preview.getHeight() == area.getHeight() && preview.getWidth() <= area.getWidth());
            assertEquals(sizes, preview.getWidth() * height / (double) width, preview.getHeight(), 1);
            assertEquals(sizes, preview.getWidth(), media.width, 1);
            assertEquals(sizes, preview.getHeight(), media.height, 1);
            // Nothing is cropped yet: the crop box is the picture's box, drawn over the surface on screen.
            assertEquals(media.width, crop.width);
            assertEquals(media.height, crop.height);
            assertEquals(media.topMargin, crop.topMargin);
            View frame = layer.findViewById(R.id.VideoSplitShow);
            assertCovers(sizes, onScreen(preview), frame);
            // The right edge's handle dragged 40 px to the left crops 40 px off the clip's width and the frame's right edge.
            View handle = layer.findViewById(R.id.click_rc);
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 100, 0));
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 100, 0));
            MediaData clip = EditorController.getInstance().getClipList().get(0);
            assertEquals(sizes, (media.width - 40f) / preview.getWidth(), clip.clipWidth, 0.01);
            assertEquals(sizes, 0.5f, clip.centreY_Per, 0.01);
            assertEquals(sizes, 1f, clip.scale_w, 0.01);
            AppStart.idle(100);
            Rect cropped = onScreen(preview);
            cropped.right -= 40;
            assertCovers(sizes, cropped, frame);
        }
    }

    /** The view's edges on screen are the bounds' (within the pixel the box's height drops in dividing by the ratio). */
    private static void assertCovers(String what, Rect bounds, View view) {
        Rect drawn = onScreen(view);
        String both = what + ": " + drawn + " drawn over " + bounds;
        assertEquals(both, bounds.left, drawn.left, 1);
        assertEquals(both, bounds.top, drawn.top, 1);
        assertEquals(both, bounds.right, drawn.right, 1);
        assertEquals(both, bounds.bottom, drawn.bottom, 1);
    }

    /** A view's bounds on the screen. */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static VideoSplitEditFL layer(View v) {
        if (v instanceof VideoSplitEditFL) {
            return (VideoSplitEditFL) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            VideoSplitEditFL found = layer(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The background page previews a picked colour; its cancel puts back the colour the canvas had on entry. */
    @Test
    public void backgroundCancelRestoresEntryColour() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        String entry = editor_context.getInstance().getBgTrackColor();
        edit.getView().findViewById(R.id.edit_bar_bg_video).performClick();
        AppStart.waitFor("the canvas panel", 5000, () -> edit.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EditBottomMeihuaFragment));
        EditBottomMeihuaFragment canvas = (EditBottomMeihuaFragment) edit.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditBottomMeihuaFragment).findFirst().get();
        AppStart.clickText(canvas.getView(), "Background");
        AppStart.idle(500);
        View page = BgColorFragment.instance.getView();
        RecyclerView colours = page.findViewById(R.id.rvColor);
        colours.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.idle(500);
        assertEquals("#E53935", editor_context.getInstance().getBgTrackColor());
        page.findViewById(R.id.edit_ivCancel).performClick();
        AppStart.idle(500);
        assertEquals(entry, editor_context.getInstance().getBgTrackColor());
    }

    /** A background colour kept with the panel's confirm is part of the project: the draft button writes it into the draft. */
    @Test
    public void backgroundColourGoesIntoTheDraft() throws Exception {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        edit.getView().findViewById(R.id.edit_bar_bg_video).performClick();
        AppStart.waitFor("the canvas panel", 5000, () -> edit.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EditBottomMeihuaFragment));
        EditBottomMeihuaFragment canvas = EditBottomMeihuaFragment.instance;
        AppStart.clickText(canvas.getView(), "Background");
        AppStart.idle(500);
        RecyclerView colours = BgColorFragment.instance.getView().findViewById(R.id.rvColor);
        colours.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.idle(500);
        canvas.getView().findViewById(R.id.rlTitle).findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        File draft = FlowLogToFile.getInstance().getLogFile();
        edit.getView().findViewById(R.id.tfDraft).performClick();
        AppStart.idle(1000);
        JSONObject project = new JSONObject(new String(Files.readAllBytes(draft.toPath()), StandardCharsets.UTF_8));
        assertEquals("#E53935", project.getString("bgcolor"));
    }

    /** Rotating left from 0° wraps to 270°; each mirror toggles its own direction and keeps the other. */
    @Test
    public void rotateLeftWrapsAndMirrorsToggle() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        edit.getView().findViewById(R.id.edit_bar_bg_video).performClick();
        AppStart.idle(500);
        LayoutPop frame = (LayoutPop) EditPopManager.getInstance().getTopPop();
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(270f, clip.mAngle, 0f);
        assertEquals(MediaData.mirror_portait, clip.mirrorDirection);
    }

    /** The title bar's "more" menu rotates and mirrors the clip as the frame menu does. */
    @Test
    public void titleBarRotatesAndMirrorsClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        edit.getView().findViewById(R.id.dealmore).performClick();
        edit.getView().findViewById(R.id.rotate).performClick();
        edit.getView().findViewById(R.id.VerticallyMirror).performClick();
        AppStart.idle(500);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(270f, clip.mAngle, 0f);
        assertTrue(clip.isPortaitMirror());
    }

    private static void tap(LayoutPop pop, OnEditPopListener.EDIT_TYPE type) {
        for (int i = 0; i < pop.adapter.items.size(); i++) {
            if (pop.adapter.items.get(i).getType() == type) {
                pop.recyclerView.scrollToPosition(i);
                AppStart.idle(100);
                pop.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                AppStart.idle(500);
                return;
            }
        }
        throw new AssertionError("the pop has no item " + type);
    }
}
