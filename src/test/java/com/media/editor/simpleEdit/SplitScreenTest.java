package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.simpleEdit.split.SplitFrameFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.vip.VipFragment;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.vue.QhVideoEditor;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;


/** Split-screen video from the creation page: fill the cells, export as a single-function compose. */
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
        AppStart.mediaStore();
        File[] clips = {Clips.video("top.mp4", 640, 360, 2000), Clips.video("bottom.mp4", 480, 480, 3000)};
        Fragment_SplitScreen split = fillCells(main, clips);
        View next = split.getView().findViewById(R.id.next);
        assertTrue(next.isEnabled());
        // Exchange, then the other (blinking) cell tapped where drawn: the two clips swap cells, and each clip's layer in
        // the engine stands at its new cell's drawn centre on the canvas (top.mp4's now in the bottom half)
        AppStart.tapWhereDrawn(cellPage(split).findViewById(R.id.exchange));
        AppStart.waitFor("exchange mode", 3000, () -> split.exchangeMode);
        AppStart.tapWhereDrawn(split.getView().findViewById(R.id.edit_layout_a).findViewById(R.id.view_click));
        AppStart.waitFor("exchange mode left", 3000, () -> !split.getView().findViewById(R.id.exchange_layout).isShown());
        View canvas = split.getView().findViewById(R.id.rl_pre_front_edit);
        int[] at = new int[2];
        canvas.getLocationOnScreen(at);
        float[] centres = new float[2];
        for (int i = 0; i < clips.length; i++) {
            View cell = split.visibleItems.get(i).getItemFrame();
            int[] cellAt = new int[2];
            cell.getLocationOnScreen(cellAt);
            centres[i] = (cellAt[1] + cell.getHeight() / 2f - at[1]) / canvas.getHeight();
            Clip layer = editor_context.getInstance().getEditor().getStickerClip(split.visibleItems.get(i).sticker.getId());
            assertEquals(centres[i], Double.parseDouble(layer.findFilter("movit.transform").get("transform_clip_center_y", "")), 0.01);
        }
        assertTrue(centres[0] > 0.5f && centres[1] < 0.5f);
        // the chosen cell's frame strip (all of bottom.mp4 selected): a finger on it moves the start shown, which
        // goes back to 0 on release, as the selection may not run past the clip's end
        View trim = cellPage(split);
        View strip = trim.findViewById(R.id.slideview);
        TextView begin = trim.findViewById(R.id.tv_video_begin);
        AppStart.tapWhereDrawn(strip);
        drag(strip, () -> assertNotEquals("00:00.00", begin.getText().toString()));
        AppStart.idle(1000);
        assertEquals("00:00.00", begin.getText().toString());
        assertEquals("00:03.00", ((TextView) trim.findViewById(R.id.tv_video_end)).getText().toString());
        AppStart.tapWhereDrawn(next);   // "generate": the quality list
        Dialog quality = ShadowDialog.getLatestDialog();
        RecyclerView rows = quality.findViewById(R.id.item_rv);
        // the size the picked row names at its end, as in "... 480x852"
        String[] size = ExportVideoTest.rowTitles(rows).get(0).replaceAll(".* ", "").split("x");
        AppStart.tapWhereDrawn(rows.getChildAt(0));
        AppStart.tapWhereDrawn(quality.findViewById(R.id.sure_btn));
        AppStart.waitFor("the compose screen", 5000, () -> main.findFragment(ComposeFragment.class) != null);
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        assertEquals(ComposeFragment.FROM_SINGLE_FUNCTION, compose.getArguments().getString("from_source"));
        assertEquals(FragmentVideoBeautify.FromTypeEnum.VIDEO_SPLIT, ReflectionHelpers.getField(compose, "composeFromType"));
        MediaFacts out = MediaFacts.probe(Clips.composed(compose).getPath());
        // the engine's timeline holds each cell's clip as a layer of its own: the picked file, from the start, for the
        // file's whole length (frames at the engine's 25 fps)
        QhVideoEditor engine = editor_context.getInstance().getEditor();
        long[] lengths = {2000, 3000};
        for (int i = 0; i < clips.length; i++) {
            String id = split.visibleItems.get(i).sticker.getId();
            Clip layer = engine.getStickerClip(id);
            assertEquals(clips[i].getAbsolutePath(), layer.getUri());
            assertNotSame(engine.getJniStickerPlayList(split.visibleItems.get(1 - i).sticker.getId()), engine.getJniStickerPlayList(id));
            assertEquals(0, layer.getPlaylistPosition());
            assertEquals(0, layer.getIn());
            assertEquals(lengths[i], (layer.getOut() - layer.getIn() + 1) * 40);
        }
        assertEquals(1, out.streams);
        assertEquals(Integer.parseInt(size[0]), out.width);
        assertEquals(Integer.parseInt(size[1]), out.height);
        assertEquals(3000, out.duration, 40);
    }

    /**
     * The top cell of two rows, tapped where drawn, is chosen (its frame, its clip on the strip); the right trim handle
     * follows the finger (the bottom pager, which swipes between pages, keeps its page) and trims that cell's end, the
     * bottom cell keeping its whole clip.
     */
    @Test
    public void rightHandleTrims() {
        MainActivity main = AppStart.shell().get();
        AppStart.mediaStore();
        Fragment_SplitScreen split = fillCells(main, Clips.video("top.mp4", 640, 360, 2000), Clips.video("bottom.mp4", 480, 480, 3000));
        tapCell(split, R.id.edit_layout_a);
        View trim = cellPage(split);
        assertEquals("00:02.00", ((TextView) trim.findViewById(R.id.tv_video_end)).getText().toString());
        View handle = trim.findViewById(R.id.iv_time_sel_right);
        drag(handle, () -> {
            assertEquals(-100, handle.getTranslationX(), 1);
            assertEquals(trim.getLeft(), ((View) trim.getParent()).getScrollX());
        });
        AppStart.idle(1000);
        assertEquals("00:01.33", ((TextView) trim.findViewById(R.id.tv_video_end)).getText().toString());
        // the bottom cell chosen again: its whole clip on the strip; the top cell's clip and its engine layer keep the trimmed end
        tapCell(split, R.id.edit_layout_b);
        assertEquals("00:03.00", ((TextView) cellPage(split).findViewById(R.id.tv_video_end)).getText().toString());
        PIPVideoSticker top = split.visibleItems.get(0).sticker;
        assertEquals(1330, top.getDuration(), 40);
        Clip layer = editor_context.getInstance().getEditor().getStickerClip(top.getId());
        assertEquals(1330, (layer.getOut() - layer.getIn() + 1) * 40, 40);
    }

    /**
     * Three rows (the page's first outline) are more layers than a non-VIP user may export: "generate" and the quality's
     * OK meet the VIP gate, which shows its one button, "Become VIP", and no second; that button opens the VIP page.
     */
    @Test
    public void threeRowsMeetTheVipGate() {
        MainActivity main = AppStart.shell().get();
        AppStart.mediaStore();
        Fragment_SplitScreen split = fillCells(main, Clips.video("a.mp4", 640, 360, 2000),
                Clips.video("b.mp4", 480, 480, 2000), Clips.video("c.mp4", 480, 480, 2000));
        AppStart.tapWhereDrawn(split.getView().findViewById(R.id.next));
        AppStart.tapWhereDrawn(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        AppStart.waitFor("the VIP gate", 5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1) != null);
        Dialog gate = ShadowDialog.getLatestDialog();
        TextView become = gate.findViewById(R.id.dialog_btn1);
        assertEquals(main.getString(R.string.become_vip_dialog), become.getText().toString());
        assertFalse(gate.findViewById(R.id.dialog_btn2).isShown());
        AppStart.tapWhereDrawn(become);
        assertTrue(main.findFragment(VipFragment.class) != null && main.findFragment(ComposeFragment.class) == null);
    }

    /** Taps a filled cell where drawn and reads it chosen: its selection frame shown, the other cell's not. */
    private static void tapCell(Fragment_SplitScreen split, int cell) {
        AppStart.tapWhereDrawn(split.getView().findViewById(cell).findViewById(R.id.view_click));
        AppStart.idle(300);
        for (int id : new int[]{R.id.edit_layout_a, R.id.edit_layout_b}) {
            assertEquals(id == cell, split.getView().findViewById(id).findViewById(R.id.front_image).isShown());
        }
    }

    /** Opens the split screen from the creation page, picks the outline for the clips and fills its cells one at a time. */
    private static Fragment_SplitScreen fillCells(MainActivity main, File... clips) {
        // the start's VIP offer closed, the creation page's split-screen function
        Clips.tapFunction(main, main.getString(R.string.function_splitscreen));
        AppStart.idle(500);
        Fragment_SplitScreen split = (Fragment_SplitScreen) main.findFragment(Fragment_SplitScreen.class);
        // the outline list's "two rows" item for two clips (more than two layers is a VIP feature), its first, three rows, for three
        int outline = clips.length == 2 ? 2 : 0;
        RecyclerView outlines = split.getView().findViewById(R.id.rv_outline);
        outlines.scrollToPosition(outline);
        AppStart.idle(300);
        AppStart.tapWhereDrawn(outlines.findViewHolderForAdapterPosition(outline).itemView.findViewById(R.id.image));
        assertSame(split.outlineTemplates[outline], split.currentOutline);
        View next = split.getView().findViewById(R.id.next);
        View guide = split.getView().findViewById(R.id.v_guide);
        // each empty cell's add area opens the picker for that cell
        int[] cells = {R.id.edit_layout_a, R.id.edit_layout_b, R.id.edit_layout_c};
        for (int i = 0; i < clips.length; i++) {
            assertFalse(next.isEnabled() && i > 0);
            AppStart.tapWhereDrawn(split.getView().findViewById(cells[i]).findViewById(R.id.left_add_layout));
            Clips.pick(main, clips[i]);
            AppStart.idle(1000);
            assertEquals(clips[i].getAbsolutePath(), split.visibleItems.get(i).getMedia().path);
            // the first-use guide, shown once the first cell is filled, goes after its three steps, each tapped where drawn
            for (int step = 0; i == 0 && step < 3; step++) {
                AppStart.tapWhereDrawn(guide);
            }
            assertFalse(guide.isShown());
        }
        return split;
    }

    /** The chosen cell's page of the bottom pager, once the pager has slid to it as the screen draws it. */
    private static View cellPage(Fragment_SplitScreen split) {
        View trim = ((SplitFrameFragment) ReflectionHelpers.getField(split, "bottomMenu")).getView();
        View window = trim.getRootView();
        AppStart.waitFor("the cell's page", 3000, () -> {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            return trim.getLeft() == ((View) trim.getParent()).getScrollX();
        });
        return trim;
    }

    /** A finger's drag from the view's drawn centre 100 px to the left, in five steps; {@code moved} runs before the release. */
    private static void drag(View view, Runnable moved) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            AppStart.idle(50);
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
        }
        moved.run();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x - 100, y, 0));
    }
}
