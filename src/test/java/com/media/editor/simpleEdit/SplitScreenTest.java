package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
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
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.simpleEdit.split.SplitFrameFragment;
import com.media.editor.uiInterface.editor_context;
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


/** Job 31: split-screen video from the creation page: fill the cells, export as a single-function compose. */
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
        File top = Clips.video("top.mp4", 640, 360, 2000);
        File bottom = Clips.video("bottom.mp4", 480, 480, 3000);
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getMainEditFragment();
        creation.onFunctionAction(6);
        AppStart.idle(1000);
        Fragment_SplitScreen split = (Fragment_SplitScreen) main.findFragment(Fragment_SplitScreen.class);
        // the outline list's "two rows" item (more than two layers is a VIP feature)
        split.setOutLine(split.outlineTemplates[2]);
        AppStart.idle(300);
        View next = split.getView().findViewById(R.id.next);
        // one cell at a time: each empty cell's add area opens the picker for that cell
        int[] cells = {R.id.edit_layout_a, R.id.edit_layout_b};
        File[] clips = {top, bottom};
        for (int i = 0; i < cells.length; i++) {
            assertFalse(next.isEnabled() && i > 0);
            split.getView().findViewById(cells[i]).findViewById(R.id.left_add_layout).performClick();
            Clips.pick(main, clips[i]);
            AppStart.idle(1000);
            assertEquals(clips[i].getAbsolutePath(), split.visibleItems.get(i).getMedia().path);
        }
        assertTrue(next.isEnabled());
        // the first-use guide goes after its three steps, each tapped where drawn
        View guide = split.getView().findViewById(R.id.v_guide);
        for (int i = 0; i < 3; i++) {
            AppStart.tapWhereDrawn(guide);
        }
        assertFalse(guide.isShown());
        // the chosen cell's frame strip (all of bottom.mp4 selected): a finger on it moves the start shown, which
        // goes back to 0 on release, as the selection may not run past the clip's end
        View trim = ((SplitFrameFragment) ReflectionHelpers.getField(split, "bottomMenu")).getView();
        View strip = trim.findViewById(R.id.slideview);
        TextView begin = trim.findViewById(R.id.tv_video_begin);
        // the bottom pager slides to the cell's page as the screen draws it
        View window = strip.getRootView();
        AppStart.waitFor("the cell's page", 3000, () -> {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            return trim.getLeft() == ((View) trim.getParent()).getScrollX();
        });
        AppStart.tapWhereDrawn(strip);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        float x = at[0] + strip.getWidth() / 2f;
        float y = at[1] + strip.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            AppStart.idle(50);
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
        }
        assertNotEquals("00:00.00", begin.getText().toString());
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x - 100, y, 0));
        AppStart.idle(1000);
        assertEquals("00:00.00", begin.getText().toString());
        assertEquals("00:03.00", ((TextView) trim.findViewById(R.id.tv_video_end)).getText().toString());
        next.performClick();   // "generate": the quality list
        AppStart.idle(500);
        Dialog quality = ShadowDialog.getLatestDialog();
        RecyclerView rows = quality.findViewById(R.id.item_rv);
        // the size the picked row names at its end, as in "... 480x852"
        String[] size = ExportVideoTest.rowTitles(rows).get(0).replaceAll(".* ", "").split("x");
        rows.getChildAt(0).performClick();
        quality.findViewById(R.id.sure_btn).performClick();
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
}
