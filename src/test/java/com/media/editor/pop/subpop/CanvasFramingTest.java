package com.media.editor.pop.subpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.audio.BgColorFragment;
import com.media.editor.material.audio.EditBottomMeihuaFragment;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.VideoSplitEditFL;
import com.media.stubs.server.AppServer;
import com.qihoo.qme_glue.Filter;

import com.media.editor.uiInterface.FlowLogToFile;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The edit bar's frame menu (and the title bar's more menu) rotates and mirrors the clip at the playhead; its canvas panel sets the background colour. */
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

    /** On a narrow window the frame menu's labels are drawn whole, and its flips, tapped by their words where drawn, each mirror the clip its own way. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void rotateAndMirrorClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        LayoutPop frame = framePop(edit);
        assertTrue(frame instanceof FrameEditPop);
        // The bar drawn frame by frame (timed by the window's drawing time) until its items have slid in; each label is
        // drawn whole in it: the lowest row its laid-out lines ink is inked in the bar too.
        View pop = frame.getView();
        Bitmap[] bar = new Bitmap[1];
        AppStart.waitFor("the items' slide-in", 3000, () -> {
            ReflectionHelpers.setField(ReflectionHelpers.getField(pop, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            bar[0] = drawn(pop);
            Animation slide = frame.recyclerView.getChildAt(frame.recyclerView.getChildCount() - 1).getAnimation();
            return slide == null || slide.hasEnded();
        });
        for (int i = 0; i < frame.recyclerView.getChildCount(); i++) {
            TextView label = frame.recyclerView.getChildAt(i).findViewById(R.id.tvPopName);
            Bitmap lines = Bitmap.createBitmap(label.getWidth(), label.getLayout().getHeight(), Bitmap.Config.ARGB_8888);
            label.getLayout().draw(new Canvas(lines));
            Rect at = onScreen(label);
            at.offset(-onScreen(pop).left, -onScreen(pop).top);
            int whole = at.top + lowestInk(lines, 0, lines.getWidth(), 0);
            int inBar = lowestInk(bar[0], at.left, at.right, at.top);
            assertTrue(label.getText() + " inked down to row " + inBar + " of " + whole, inBar >= whole);
        }
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_RINGHT);
        assertEquals(90f, clip().mAngle, 0f);
        AppStart.tapWhereDrawn(withText(frame.recyclerView, "Flip horizontal"));
        assertTrue(clip().isHorizontalMirror() && !clip().isPortaitMirror());
        assertEquals(String.valueOf(MediaData.mirror_horizontal), transform(clip()).get("direction", ""));
        AppStart.tapWhereDrawn(withText(frame.recyclerView, "Flip vertical"));
        assertTrue(clip().isHorizontalMirror() && clip().isPortaitMirror());
        assertEquals(String.valueOf(MediaData.mirror_horizontal | MediaData.mirror_portait), transform(clip()).get("direction", ""));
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
            AppStart.tapWhereDrawn(withText(openCanvasPanel(edit).getView(), "Edit"));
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

    /**
     * The crop frame's left handle, dragged by a finger where it is drawn in moves of half a pixel, takes the crop's
     * left edge with it move by move (written and drawn) while the other edges stay; dragged back out past the
     * picture, the edge stops at the picture's edge.
     */
    @Test
    public void cropEdgeFollowsSlowDrag() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        VideoSplitEditFL layer = cropLayer(edit);
        View handle = layer.getRootView().findViewById(R.id.click_lc_new);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        int width = layer.findViewById(R.id.VideoSplitShow).getWidth();
        dragEdge("the left edge in", layer, handle, 0.5f, 0, 24, 0);
        assertEquals("the crop's written left edge", 12f, clip.transform_clip_left * width, 0.01);
        assertEquals("the crop's written width", width - 12f, clip.clipWidth * width, 0.01);
        dragEdge("the left edge back out", layer, handle, -1.5f, 0, 20, 0);
    }

    /**
     * Past the picture's edge a crop edge takes the picture along: with picture to spare beyond the crop's other edge
     * the picture slides, without it the picture grows; either way the crop's edge follows the finger on the picture's
     * edge and the crop stays on the picture. A portrait picture on a 16:9 canvas (left and right edges) and a
     * landscape one on a 9:16 canvas (top and bottom).
     */
    @Test
    public void cropEdgePastThePictureTakesItAlong() {
        for (String canvas : new String[]{"16:9", "9:16"}) {
            boolean sideways = canvas.equals("16:9");
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            MainActivity main = AppStart.shell().get();
            EditFragment edit = AppStart.edit(main, canvas, sideways ? AppStart.picture("tall.jpg", 360, 640)
                    : AppStart.picture("wide.jpg", 640, 360));
            VideoSplitEditFL layer = cropLayer(edit);
            View near = layer.getRootView().findViewById(sideways ? R.id.click_lc_new : R.id.click_tc_new);
            View far = layer.getRootView().findViewById(sideways ? R.id.click_rc_new : R.id.click_bc_new);
            float dx = sideways ? 0.5f : 0;
            float dy = sideways ? 0 : 0.5f;
            int side = sideways ? 0 : 1;
            // The far edge 8 px in; then the near edge 6 px out, past the picture, which slides along (8 px of it
            // are beyond the far edge); the far edge 12 px out, past the picture, which grows (none to spare beyond
            // the near edge); the near edge 5 px out: the picture grows that way.
            dragEdge(canvas + ", the far edge in", layer, far, -dx, -dy, 16, side + 2);
            dragEdge(canvas + ", the near edge out", layer, near, -dx, -dy, 12, side);
            dragEdge(canvas + ", the far edge out", layer, far, dx, dy, 24, side + 2);
            dragEdge(canvas + ", the near edge out again", layer, near, -dx, -dy, 10, side);
        }
    }

    private static final String[] SIDES = {"left", "top", "right", "bottom"};

    /**
     * Drags a crop handle where it is drawn, (dx, dy) a move: after each move the frame's dragged side (0 left, 1
     * top, 2 right, 3 bottom) is where the finger took it (within the canvas), in the whole pixels it is laid out in,
     * and its other sides stay; the frame lies on the picture, its dragged side on the picture's edge once past where
     * that edge was; the crop written is the frame's inset from the picture's edges.
     */
    private static void dragEdge(String what, VideoSplitEditFL layer, View handle, float dx, float dy, int moves, int side) {
        View frame = layer.findViewById(R.id.VideoSplitShow);
        View picture = layer.findViewById(R.id.VideoTotalShow);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        int[] start = edges(onScreen(frame));
        int[] pictureAtStart = edges(onScreen(picture));
        int[] canvas = edges(onScreen(layer));
        View window = handle.getRootView();
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy,
                    0));
            AppStart.idle(100);
            String step = what + ", after " + i + " moves of " + (dx + dy) + " px: ";
            int[] drawn = edges(onScreen(frame));
            int[] under = edges(onScreen(picture));
            float[] written = {clip.transform_clip_left, clip.transform_clip_top, clip.transform_clip_right,
                    clip.transform_clip_bottom};
            for (int s = 0; s < 4; s++) {
                float finger = Math.max(canvas[s % 2],
                        Math.min(canvas[s % 2 + 2], start[s] + (s == side ? i * (dx + dy) : 0)));
                assertEquals(step + "the frame's " + SIDES[s] + " edge", (int) Math.floor(finger), drawn[s]);
                boolean inside = s < 2 ? drawn[s] >= under[s] : drawn[s] <= under[s];
                assertTrue(step + "the frame's " + SIDES[s] + " edge " + drawn[s] + " is on the picture, whose edge is at "
                        + under[s], inside);
                if (s == side && (s < 2 ? finger < pictureAtStart[s] : finger > pictureAtStart[s])) {
                    assertEquals(step + "the picture's " + SIDES[s] + " edge, under the frame's", drawn[s], under[s]);
                }
                int size = s % 2 == 0 ? under[2] - under[0] : under[3] - under[1];
                assertEquals(step + "the crop's written " + SIDES[s] + " inset", Math.abs(drawn[s] - under[s]),
                        written[s] * size, 1.01);
            }
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + moves * 16 + 16, MotionEvent.ACTION_UP, x + moves * dx,
                y + moves * dy, 0));
        AppStart.idle(500);
    }

    private static int[] edges(Rect r) {
        return new int[]{r.left, r.top, r.right, r.bottom};
    }

    /** The canvas panel opened from the edit bar; its edit page lays the crop layer over the preview. */
    private static VideoSplitEditFL cropLayer(EditFragment edit) {
        openCanvasPanel(edit);
        AppStart.waitFor("the crop layer", 5000, () -> layer(edit.getView()) != null && layer(edit.getView()).isShown());
        AppStart.idle(500);
        return layer(edit.getView());
    }

    /** The edit bar scrolled (as a finger's swipe does) to its canvas item, tapped where drawn: the canvas panel. */
    private static EditBottomMeihuaFragment openCanvasPanel(EditFragment edit) {
        View item = edit.getView().findViewById(R.id.edit_bar_bg_video);
        ((View) item.getParent().getParent()).scrollTo(item.getLeft(), 0);
        AppStart.idle(100);
        AppStart.tapWhereDrawn(item);
        AppStart.waitFor("the canvas panel", 5000, () -> EditBottomMeihuaFragment.instance != null
                && EditBottomMeihuaFragment.instance.getView() != null && EditBottomMeihuaFragment.instance.getView().isShown());
        AppStart.idle(500);
        return EditBottomMeihuaFragment.instance;
    }

    /** The frame menu, drawn on the edit bar under the canvas panel that its tool opens with it, once the panel is confirmed. */
    private static LayoutPop framePop(EditFragment edit) {
        AppStart.tapWhereDrawn(openCanvasPanel(edit).getView().findViewById(R.id.rlTitle).findViewById(R.id.edit_ivConfirm));
        AppStart.waitFor("the canvas panel closed", 5000, () -> EditBottomMeihuaFragment.instance == null);
        return (LayoutPop) EditPopManager.getInstance().getTopPop();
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
    public static Rect onScreen(View view) {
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

    /**
     * The timeline dragged (as a finger's swipe does) to its end, past the last clip, so the playhead stands on no
     * clip; the canvas item tapped where drawn opens no panel, and the edit screen stays.
     */
    @Test
    public void canvasItemWithThePlayheadPastTheLastClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        ViewGroup timeline = edit.getView().findViewById(R.id.slidepanel);
        timeline.scrollTo(timeline.getChildAt(0).getWidth(), 0);
        AppStart.idle(500);
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_bg_video);
        AppStart.idle(500);
        assertTrue(EditBottomMeihuaFragment.instance == null || EditBottomMeihuaFragment.instance.getView() == null
                || !EditBottomMeihuaFragment.instance.getView().isShown());
        assertTrue(edit.getView().isShown());
    }

    /** The background page previews a picked colour; its cancel puts back the colour the canvas had on entry. */
    @Test
    public void backgroundCancelRestoresEntryColour() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        String entry = editor_context.getInstance().getBgTrackColor();
        RecyclerView colours = backgroundColours(openCanvasPanel(edit));
        AppStart.tapWhereDrawn(colours.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("#E53935", editor_context.getInstance().getBgTrackColor());
        AppStart.tapWhereDrawn(BgColorFragment.instance.getView().findViewById(R.id.edit_ivCancel));
        assertEquals(entry, editor_context.getInstance().getBgTrackColor());
    }

    /**
     * The canvas panel's Background page, used by taps where its controls are drawn: its colours are drawn inside the
     * panel, and one tapped colours the canvas (the project's background and the engine's); kept with the panel's
     * confirm, it is part of the project: the draft button writes it into the draft.
     */
    @Test
    public void backgroundColourGoesIntoTheDraft() throws Exception {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        EditBottomMeihuaFragment canvas = openCanvasPanel(edit);
        View red = backgroundColours(canvas).findViewHolderForAdapterPosition(2).itemView;
        Rect panel = new Rect();
        Rect drawn = new Rect();
        canvas.getView().getGlobalVisibleRect(panel);
        red.getGlobalVisibleRect(drawn);
        assertTrue("the colour, drawn at " + drawn + ", is inside the panel " + panel, panel.contains(drawn)
                && drawn.width() == red.getWidth() && drawn.height() == red.getHeight());
        assertEquals("the colour drawn", Color.parseColor("#E53935"), drawn(red).getPixel(red.getWidth() / 2, red.getHeight() / 2));
        AppStart.tapWhereDrawn(red);
        assertEquals("#E53935", editor_context.getInstance().getBgTrackColor());
        assertEquals(Color.parseColor("#E53935"), editor_context.getInstance().getEditor().getJniPlayList().getBgColor());
        AppStart.tapWhereDrawn(canvas.getView().findViewById(R.id.rlTitle).findViewById(R.id.edit_ivConfirm));
        File draft = FlowLogToFile.getInstance().getLogFile();
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.tfDraft));
        AppStart.idle(1000);
        JSONObject project = new JSONObject(new String(Files.readAllBytes(draft.toPath()), StandardCharsets.UTF_8));
        assertEquals("#E53935", project.getString("bgcolor"));
    }

    /**
     * The canvas panel's Edit page, by taps where its controls are drawn: Rotate left turns the clip at the playhead;
     * with Apply to all on, the panel's confirm gives the other clip of its size the same turn.
     */
    @Test
    public void editPageRotatesAndAppliesToAll() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360), AppStart.picture("b.jpg", 640, 360));
        EditBottomMeihuaFragment canvas = openCanvasPanel(edit);
        AppStart.tapWhereDrawn((View) withText(canvas.getView(), "Rotate left").getParent());
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(270f, clips.get(0).mAngle, 0f);
        assertEquals(0f, clips.get(1).mAngle, 0f);
        AppStart.tapWhereDrawn((View) withText(canvas.getView(), "Apply to all").getParent());
        AppStart.tapWhereDrawn(canvas.getView().findViewById(R.id.rlTitle).findViewById(R.id.edit_ivConfirm));
        assertEquals(270f, clips.get(1).mAngle, 0f);
    }

    /**
     * The view drawn, as a frame on the device draws it (not the whole window: a drawn edit screen leaves the next
     * test's camera stand-in short of frames).
     */
    public static Bitmap drawn(View view) {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    /** The lowest row from top down with a light pixel between the columns left and right, -1 if none. */
    private static int lowestInk(Bitmap drawn, int left, int right, int top) {
        for (int y = drawn.getHeight() - 1; y >= top; y--) {
            for (int x = left; x < right; x++) {
                if (Color.red(drawn.getPixel(x, y)) * Color.alpha(drawn.getPixel(x, y)) > 128 * 255) {
                    return y;
                }
            }
        }
        return -1;
    }

    /** The shown text view of the given text under root. */
    private static TextView withText(View root, String text) {
        TextView found = findText(root, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found;
    }

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The canvas panel's Background tab tapped where drawn: the colour row of its page, once the page is in place. */
    private static RecyclerView backgroundColours(EditBottomMeihuaFragment canvas) {
        AppStart.tapWhereDrawn(withText(canvas.getView().findViewById(R.id.tabLayout), "Background"));
        AppStart.waitFor("the background page in place", 5000, () -> BgColorFragment.instance != null
                && BgColorFragment.instance.getView() != null && onScreen(BgColorFragment.instance.getView()).left == 0);
        return BgColorFragment.instance.getView().findViewById(R.id.rvColor);
    }

    /** Rotating left from 0° wraps to 270°; each mirror toggles its own direction and keeps the other. */
    @Test
    public void rotateLeftWrapsAndMirrorsToggle() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        LayoutPop frame = framePop(edit);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
        tap(frame, OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(270f, clip.mAngle, 0f);
        assertEquals(MediaData.mirror_portait, clip.mirrorDirection);
    }

    /**
     * The title bar's "more" menu, on a narrow phone, rotates and mirrors the clip as the frame menu does: each of its
     * tools, Rotate right and Flip horizontal too, is tapped where drawn; the clip's and the engine's angle and mirror
     * follow. The title bar is back once a panel (the canvas panel, opened and confirmed) has closed.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void titleBarRotatesAndMirrorsClip() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        framePop(edit);
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.dealmore));
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.huazhi));
        MediaData clip = EditorController.getInstance().getClipList().get(0);
        assertEquals(90f, clip.mAngle, 0f);
        assertEquals(90.0, transform(clip).getDouble("rotate_degree", -1), 0);
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.rotate));
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.rotate));
        assertEquals(270f, clip.mAngle, 0f);
        assertEquals(270.0, transform(clip).getDouble("rotate_degree", -1), 0);
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.VerticallyMirror));
        // The row, wider than the window, scrolled (as a finger's swipe does) to Flip horizontal: on screen whole.
        View flip = edit.getView().findViewById(R.id.HorizontallyMirror);
        ((View) flip.getParent().getParent()).scrollTo(flip.getLeft(), 0);
        AppStart.idle(100);
        Rect drawn = new Rect();
        assertTrue("Flip horizontal on screen", flip.getGlobalVisibleRect(drawn));
        assertEquals("Flip horizontal drawn whole", flip.getWidth(), drawn.width());
        AppStart.tapWhereDrawn(flip);
        assertTrue(clip.isPortaitMirror());
        assertTrue(clip.isHorizontalMirror());
        assertEquals(String.valueOf(MediaData.mirror_horizontal | MediaData.mirror_portait), transform(clip).get("direction", ""));
        // Each is one undo step: Undo, tapped where drawn, takes back Flip horizontal, then Flip vertical and the last Rotate.
        View undo = edit.getView().findViewById(R.id.btn_undo);
        AppStart.tapWhereDrawn(undo);
        AppStart.waitFor("the flip undone", 5000, () -> !clip().isHorizontalMirror() && !LoadingHelper.getInstance().isShowing());
        assertTrue(clip().isPortaitMirror());
        assertEquals(String.valueOf(MediaData.mirror_portait), transform(clip()).get("direction", ""));
        AppStart.tapWhereDrawn(undo);
        AppStart.waitFor("the flip undone", 5000, () -> !clip().isPortaitMirror() && !LoadingHelper.getInstance().isShowing());
        AppStart.tapWhereDrawn(undo);
        AppStart.waitFor("the rotate undone", 5000, () -> clip().mAngle == 0f && !LoadingHelper.getInstance().isShowing());
        assertEquals(0.0, transform(clip()).getDouble("rotate_degree", -1), 0);
        assertEquals("no mirror", "", transform(clip()).get("direction", ""));
    }

    private static MediaData clip() {
        return EditorController.getInstance().getClipList().get(0);
    }

    private static Filter transform(MediaData clip) {
        return editor_context.getInstance().getEditor().getClip(Integer.parseInt(clip.getId())).findFilter("movit.transform");
    }

    private static void tap(LayoutPop pop, OnEditPopListener.EDIT_TYPE type) {
        for (int i = 0; i < pop.adapter.items.size(); i++) {
            if (pop.adapter.items.get(i).getType() == type) {
                pop.recyclerView.scrollToPosition(i);
                AppStart.idle(100);
                AppStart.tapWhereDrawn(pop.recyclerView.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        throw new AssertionError("the pop has no item " + type);
    }
}
