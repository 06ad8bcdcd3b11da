package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.intercept.InterceptFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.stubs.server.AppServer;
import com.qihoo.qme_glue.Clip;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Split a clip at the playhead (also a sped-up one), trim a clip to a preset length, reorder clips on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class TrimSplitReorderTest {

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
    public void splitClip() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 640, 360);
        EditFragment edit = AppStart.edit(main, a, b);
        SlideController timeline = edit.timelineController;
        long end = EditorController.getInstance().getClipList().get(0).endTime;
        EditTaps.tapClip(edit, 0);
        // The playhead goes one second into the first clip, as a seek moves it.
        timeline.scrollToTime(1000);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(timeline.getView().findViewById(R.id.split));
        AppStart.idle(1000);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(3, clips.size());
        assertEquals(a.getAbsolutePath(), clips.get(1).path);
        assertEquals(b.getAbsolutePath(), clips.get(2).path);
        assertEquals(0, clips.get(0).beginTime);
        assertEquals(clips.get(0).endTime, clips.get(1).beginTime);
        assertEquals(1000, clips.get(1).beginTime, 40);
        assertEquals(end, clips.get(1).endTime);
        // The engine holds the right half as a clip of its own; the timeline shows three clips.
        assertNotEquals("", clips.get(1).getId());
        assertNotEquals(clips.get(0).getId(), clips.get(1).getId());
        assertEquals(3, timeline.frameSlideView.getDataController().getClips().size());
    }

    /**
     * Rule: a sped-up clip (the 15 s length for 20 s, 4/3 speed) split 5 s in: the pieces' lengths in the list are
     * those the engine plays, the engine's pieces holding the source's frames one after the other, all 500 of them.
     */
    @Test
    public void splitSpedUpClip() {
        EditFragment edit = AppStart.edit(AppStart.shell().get(), Clips.video("sped.mp4", 640, 360, 20000));
        // The playhead goes 5 s in, where it stays through the speed tool; the split cuts there.
        EditTaps.tapClip(edit, 0);
        edit.timelineController.scrollToTime(5000);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE);
        AppStart.idle(1000);
        View speed = edit.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof SpeedFragment)
                .findFirst().get().getView();
        AppStart.tapWhereDrawn(speed.findViewById(R.id.ll_time_speed_15s));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(speed.findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        AppStart.tapWhereDrawn(edit.timelineController.getView().findViewById(R.id.split));
        AppStart.idle(1000);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        assertEquals(4 / 3.0, clips.get(1).dbSpeed, 0.01);
        assertEquals(5000, clips.get(1).beginTime, 40);
        Clip left = engineClip(clips.get(0));
        Clip right = engineClip(clips.get(1));
        assertEquals(0, left.getIn());
        assertEquals(left.getOut() + 1, right.getIn());
        assertEquals(499, right.getOut());
        for (MediaData clip : clips) {
            Clip engine = engineClip(clip);
            assertEquals(clip.endTime - clip.beginTime, (engine.getOut() - engine.getIn() + 1) * 40 / engine.getSpeed(), 40);
        }
    }

    private static Clip engineClip(MediaData clip) {
        return editor_context.getInstance().getEditor().getClip(Integer.parseInt(clip.getId()));
    }

    @Test
    public void trimClip() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 640, 360);
        EditFragment edit = AppStart.edit(main, a, b);
        long second = EditorController.getInstance().getClipList().get(1).endTime;
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        // The clip pop's "cut" opens the trim page; its 0.5 s length, then confirm.
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SPLIT);
        AppStart.idle(1000);
        InterceptFragment trim = (InterceptFragment) main.findFragment(InterceptFragment.class);
        AppStart.tapWhereDrawn(trim.getView().findViewById(R.id.split_btn_05));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(trim.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        // 0.5 s is rounded half up to whole 40 ms frames: 13 frames.
        assertEquals(0, clips.get(0).beginTime);
        assertEquals(520, clips.get(0).endTime);
        ClipInfo shown = edit.timelineController.frameSlideView.getDataController().getClips().get(0);
        assertEquals(520, shown.lEndTime - shown.lStartTime);
        assertEquals(second, clips.get(1).endTime - clips.get(1).beginTime);
    }

    /** Rule: leaving the cut page by its cancel button keeps the clip's in and out points. */
    @Test
    public void trimCancelledKeepsClip() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 640, 360);
        EditFragment edit = AppStart.edit(main, a, b);
        MediaData first = EditorController.getInstance().getClipList().get(0);
        long begin = first.beginTime;
        long end = first.endTime;
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_SPLIT);
        AppStart.idle(1000);
        InterceptFragment trim = (InterceptFragment) main.findFragment(InterceptFragment.class);
        AppStart.tapWhereDrawn(trim.getView().findViewById(R.id.split_btn_01));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(trim.getView().findViewById(R.id.edit_ivCancel));
        AppStart.idle(1000);
        assertEquals(null, main.findFragment(InterceptFragment.class));
        assertEquals(begin, EditorController.getInstance().getClipList().get(0).beginTime);
        assertEquals(end, EditorController.getInstance().getClipList().get(0).endTime);
    }

    @Test
    public void reorderClips() {
        MainActivity main = AppStart.shell().get();
        File a = AppStart.picture("a.jpg", 640, 360);
        File b = AppStart.picture("b.jpg", 640, 360);
        EditFragment edit = AppStart.edit(main, a, b);
        EditTaps.tapClip(edit, 0);
        // A long press on the first clip lifts it; the finger drags it past the middle of the second and lets go.
        NewFrameSlideView frames = edit.timelineController.frameSlideView;
        Rect r = frames.getDataController().getClipRect(0, frames.frameTop);
        float x = r.exactCenterX();
        float y = r.exactCenterY();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        frames.onInterceptTouchEvent(down);
        frames.onTouchEvent(down);
        frames.performLongClick();
        AppStart.idle(500);
        float dx = 45 * frames.getResources().getDisplayMetrics().density;
        frames.onTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        AppStart.idle(500);
        frames.onTouchEvent(MotionEvent.obtain(now, now + 1400, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppStart.idle(1000);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        assertEquals(b.getAbsolutePath(), clips.get(0).path);
        assertEquals(a.getAbsolutePath(), clips.get(1).path);
        assertEquals(b.getAbsolutePath(), frames.getDataController().getClips().get(0).filePath);
    }
}
