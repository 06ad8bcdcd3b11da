package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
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
import java.util.Arrays;

/** The creation page's speed tool on one picked portrait video, exported as a single-function compose. */
@RunWith(RobolectricTestRunner.class)
public class BeautySpeedTest {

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
    public void speedOneVideo() {
        MainActivity main = AppStart.shell().get();
        AppStart.mediaStore();
        File clip = Clips.video("speed.mp4", 540, 960, 21000);
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getMainEditFragment();
        creation.onFunctionAction(5);
        AppStart.idle(500);
        Clips.pick(main, clip);
        AppStart.waitFor("the speed page", 5000, () -> main.findFragment(FragmentVideoBeautify.class) != null);
        FragmentVideoBeautify speed = (FragmentVideoBeautify) main.findFragment(FragmentVideoBeautify.class);
        assertEquals(1, EditorController.getInstance().getClipList().size());
        assertEquals(clip.getAbsolutePath(), EditorController.getInstance().getClipList().get(0).path);
        // a custom length: the 21 s clip to 7 s (speed 3) puts the scale half way from its "2x" mark to its "4x" one
        AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.ll_time_speed_custom));
        Dialog length = ShadowDialog.getLatestDialog();
        ((EditText) length.findViewById(R.id.edit_text)).setText("7");
        AppStart.tapWhereDrawn(length.findViewById(R.id.sure_btn));
        AppStart.idle(500);
        View scale = speed.getView().findViewById(R.id.horizontalScale);
        Rect drawn = new Rect();
        Rect panel = new Rect();
        speed.getView().findViewById(R.id.flContainer).getGlobalVisibleRect(panel);
        assertTrue("the scale is drawn whole inside the panel", scale.getGlobalVisibleRect(drawn)
                && drawn.width() == scale.getWidth() && drawn.height() == scale.getHeight() && panel.contains(drawn));
        // a drag to the left by half a section (5 ticks, 5 dp apart) brings the "4x" mark under the indicator
        drag(scale, -5 * 5 * ScreenUtil.dp2px(main, 1));
        assertPageUsable(speed.getView());
        AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.next_btn));
        assertEquals(4.0, EditorController.getInstance().getClipList().get(0).dbSpeed, 0.001);
        Dialog quality = ShadowDialog.getLatestDialog();
        // the quality rows are sized for the portrait clip's ratio
        RecyclerView rows = quality.findViewById(R.id.item_rv);
        assertEquals(Arrays.asList(ResourceUtil.getString(R.string.high_video_quality) + " 720x1280",
                ResourceUtil.getString(R.string.normal_video_quality) + " 480x852"), ExportVideoTest.rowTitles(rows));
        AppStart.tapWhereDrawn(rows.getChildAt(1));
        AppStart.tapWhereDrawn(quality.findViewById(R.id.sure_btn));
        AppStart.waitFor("the compose screen", 5000,
                () -> main.getSupportFragmentManager().findFragmentByTag(ComposeFragment.class.getSimpleName()) != null);
        ComposeFragment compose = (ComposeFragment) main.getSupportFragmentManager().findFragmentByTag(ComposeFragment.class.getSimpleName());
        assertEquals(ComposeFragment.FROM_SINGLE_FUNCTION, compose.getArguments().getString("from_source"));
        assertEquals(FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED, ReflectionHelpers.getField(compose, "composeFromType"));
        MediaFacts out = MediaFacts.probe(Clips.composed(compose).getPath());
        assertEquals(1, out.streams);
        assertEquals(480, out.width);
        assertEquals(852, out.height);
        assertEquals(5250, out.duration, 40);
    }

    /**
     * Back, Next, the preview and the panel are shown whole inside the window with a size, and the square
     * background the page sizes to the screen's width leaves the panel uncovered.
     */
    static void assertPageUsable(View page) {
        for (int id : new int[] {R.id.rlBAck, R.id.next_btn, R.id.rl_pre_edit, R.id.flContainer}) {
            View view = page.findViewById(id);
            Rect drawn = new Rect();
            assertTrue(page.getResources().getResourceEntryName(id) + " is shown whole inside the window",
                    view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(drawn)
                            && drawn.width() == view.getWidth() && drawn.height() == view.getHeight());
        }
        Rect square = new Rect();
        Rect panel = new Rect();
        page.findViewById(R.id.ivBgEdit).getGlobalVisibleRect(square);
        page.findViewById(R.id.flContainer).getGlobalVisibleRect(panel);
        assertFalse("the square background covers the panel", Rect.intersects(square, panel));
    }

    /** A finger's drag on the window from the middle of the view where it is drawn, dx pixels, in a few moves. */
    public static void drag(View view, float dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppStart.idle(500);
    }
}
