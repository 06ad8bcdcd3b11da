package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import org.robolectric.util.ReflectionHelpers;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.util.Collections;

/**
 * The edit bar's sticker item opens the sticker page, its cells drawn whole in the panel; a sticker
 * tapped where drawn (refused offline) is downloaded and lands on the sticker track; its keyframe pop keeps a keyframe,
 * and the track draws with the playhead on it; a finger's drag on the preview moves its centre on the picture as far,
 * and the engine's layer with it, its corner handle's drag turns it and the layer about that centre, and two fingers
 * spread on it grow it and the layer about that centre; Done closes the page, and the same sticker tapped on its next opening lands again, until Cancel takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPageTest {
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
    public void stickerLandsOnTrack() {
        // A new install has no sticker downloaded (MaterialConfig's folders are those of the JVM's first test).
        FileUtil.deletePath(MaterialConfig.STICKER_MATERIAL_DIR);
        MainActivity main = AppStart.shell().get();
        AppStart.onWifi(main);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        StickerClassifyFragment page = openPage(edit);
        RecyclerView row = firstCategoryRow(page);
        // The first cell is drawn whole inside the panel.
        View cell = row.findViewHolderForAdapterPosition(0).itemView;
        Rect drawn = new Rect();
        assertTrue(cell.getGlobalVisibleRect(drawn));
        assertEquals(cell.getWidth() + "x" + cell.getHeight(), drawn.width() + "x" + drawn.height());
        long playhead = EditFragment.getSharedOffset();
        // Offline, the tap is refused (nothing fetched); on wifi again the same sticker is fetched and lands.
        ShadowConnectivityManager net = shadowOf(main.getSystemService(ConnectivityManager.class));
        net.setActiveNetworkInfo(null);
        AppStart.tapWhereDrawn(row.findViewHolderForAdapterPosition(0).itemView);
        AppStart.idle(500);
        assertFalse(server.requests().contains("GET /files/sticker/14011.png"));
        AppStart.onWifi(main);
        AppStart.tapWhereDrawn(row.findViewHolderForAdapterPosition(0).itemView);
        AppStart.waitFor("the sticker on the video", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        AppStart.idle(500);
        PIPVideoSticker sticker = editor_context.getInstance().getStickers().get(0);
        NewStickerSlideView track = edit.timelineController.getStickerSlideView();
        assertTrue(server.requests().contains("GET /files/sticker/14011.png"));
        assertTrue(sticker instanceof DynamicPipSticker);
        assertTrue(sticker.getPath(), new File(sticker.getPath()).exists());
        assertEquals(playhead, sticker.getStartTime());
        assertEquals(sticker, track.getStickerAtTime(sticker.getStartTime()));
        // The sticker's pop (KeyframePop) is opened in the edit bar, which the open page covers (its container
        // flContainer lies over llEditBar, where the pops are put). Done closes the page and leaves the pop drawn;
        // the sticker tapped on its track opens its pop afresh: "Keyframe", the playhead into the sticker, "Add
        // frame", each tapped where drawn.
        assertTrue(EditPopManager.getInstance().getTopPop() instanceof KeyframePop);
        AppStart.tapWhereDrawn(page.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(500);
        assertTrue(page.isHidden());
        Object left = EditPopManager.getInstance().getTopPop();
        assertTrue(left instanceof KeyframePop);
        tapOnTrack(track, sticker);
        assertTrue(track.hasSelection());
        assertTrue(EditPopManager.getInstance().getTopPop() instanceof KeyframePop);
        assertNotSame("the tap on the track opened no pop", left, EditPopManager.getInstance().getTopPop());
        AppStart.tapWhereDrawn(PipEffectsTest.popItem((LayoutPop) EditPopManager.getInstance().getTopPop(), "Keyframe"));
        AppStart.idle(1000);
        edit.timelineController.scrollToTime(1000);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(PipEffectsTest.popItem((LayoutPop) EditPopManager.getInstance().getTopPop(), "Add frame"));
        AppStart.idle(1000);
        long at = EditFragment.getSharedOffset() - sticker.getStartTime();
        assertEquals(Long.valueOf(at), sticker.mapKeyFrameDatas.firstKey());
        // The track draws its keyframe as the one under the playhead.
        Bitmap frame = Bitmap.createBitmap(track.getWidth(), track.getHeight(), Bitmap.Config.ARGB_8888);
        track.draw(new Canvas(frame));
        assertEquals(at, track.getnSelKeyFrame());
        // A keyframe step updates the sticker in place: still one entry after the add and after the delete.
        assertEquals(1, editor_context.getInstance().getStickers().size());
        AppStart.tapWhereDrawn(PipEffectsTest.popItem((LayoutPop) EditPopManager.getInstance().getTopPop(), "Delete frame"));
        AppStart.idle(1000);
        assertTrue(sticker.mapKeyFrameDatas.isEmpty());
        assertEquals(1, editor_context.getInstance().getStickers().size());
        // A finger drags the sticker on the preview from its top edge (the play button covers the picture's middle),
        // 60 px right and 30 px up (its box's bottom right, with the corner handle, stays on the preview): its centre,
        // kept as a share of the picture, moves as far on the picture.
        SubtitleView preview = edit.subtitleView;
        View picture = ((View) preview.getParent()).findViewById(R.id.surfaceview);
        View image = preview.getChildView(sticker.getIndex()).getIv();
        float centreX = sticker.getCentreX_Per();
        float centreY = sticker.getCentreY_Per();
        int[] on = new int[2];
        image.getLocationInWindow(on);
        drag(preview.getRootView(), on[0] + image.getWidth() / 2f, on[1] + image.getHeight() / 8f, 60, -30);
        PIPVideoSticker moved = editor_context.getInstance().getStickers().get(0);
        assertEquals(60, (moved.getCentreX_Per() - centreX) * picture.getWidth(), 1);
        assertEquals(-30, (moved.getCentreY_Per() - centreY) * picture.getHeight(), 1);
        // The engine's layer, before any Next, is where the sticker now is: transform_rect "x%/y%:w%xh%".
        String[] rect = editor_context.getInstance().getEditor().getStickerClip(moved.getId())
                .findFilter("movit.transform").get("transform_rect", "").split("[%/:x]+");
        assertEquals(moved.getCentreX_Per(), Double.parseDouble(rect[0]) / 100, 0.001);
        assertEquals(moved.getCentreY_Per(), Double.parseDouble(rect[1]) / 100, 0.001);
        assertEquals(moved.getScalePIP(), Double.parseDouble(rect[2]) / 100, 0.001);
        // The corner handle at the sticker's box's bottom right, dragged from where drawn 40 px left and 40 px down,
        // turns the sticker about its centre, which stays, by the angle the finger turned through about that centre from
        // its first move, where the gesture detector takes its first angle (clockwise on the screen: more degrees); the
        // engine's layer turns with it (rotate_degree: the angle plus 360).
        float[] from = AppStart.whereDrawn(preview.getChildView(moved.getIndex()).findViewById(R.id.ivRotate), 0.5f, 0.5f);
        picture.getLocationInWindow(on);
        centreX = moved.getCentreX_Per();
        centreY = moved.getCentreY_Per();
        float x = from[0] - on[0] - centreX * picture.getWidth();
        float y = from[1] - on[1] - centreY * picture.getHeight();
        double turn = Math.toDegrees(Math.atan2(y + 40, x - 40) - Math.atan2(y + 8, x - 8)) + moved.getRotateDeg();
        drag(preview.getRootView(), from[0], from[1], -40, 40);
        PIPVideoSticker turned = editor_context.getInstance().getStickers().get(0);
        assertEquals("the angle the handle turned the sticker to", turn, turned.getRotateDeg(), 1.5);
        assertEquals(0, (turned.getCentreX_Per() - centreX) * picture.getWidth(), 1);
        assertEquals(0, (turned.getCentreY_Per() - centreY) * picture.getHeight(), 1);
        String degree = editor_context.getInstance().getEditor().getStickerClip(turned.getId())
                .findFilter("movit.transform").get("rotate_degree", "");
        assertEquals(0, Math.IEEEremainder(Double.parseDouble(degree) - turned.getRotateDeg(), 360), 0.01);
        // Two fingers on the turned sticker, 25 px either side of its box's centre as drawn and 30 px above it (the play
        // button covers the picture's middle), spread to 100 px apart: the sticker grows about that centre, which stays
        // (within a pixel of the layout's whole pixels) on the picture, on the screen and in the engine's layer, which
        // takes the new scale.
        preview.getChildView(turned.getIndex()).getPIPCenterShowView().getLocationInWindow(on);
        float[] middle = {on[0], on[1]};
        preview.getLocationInWindow(on);
        float top = (middle[1] - 30 - on[1]) / preview.getHeight();
        float[] a = AppStart.whereDrawn(preview, (middle[0] - 25 - on[0]) / preview.getWidth(), top);
        float[] b = AppStart.whereDrawn(preview, (middle[0] + 25 - on[0]) / preview.getWidth(), top);
        float scale = turned.getScalePIP();
        centreX = turned.getCentreX_Per();
        centreY = turned.getCentreY_Per();
        spread(preview.getRootView(), a, b, 25);
        PIPVideoSticker grown = editor_context.getInstance().getStickers().get(0);
        assertTrue("the spread left the sticker's scale at " + grown.getScalePIP(), grown.getScalePIP() > scale + 0.05);
        assertEquals(0, (grown.getCentreX_Per() - centreX) * picture.getWidth(), 1.5);
        assertEquals(0, (grown.getCentreY_Per() - centreY) * picture.getHeight(), 1.5);
        preview.getChildView(grown.getIndex()).getPIPCenterShowView().getLocationInWindow(on);
        assertEquals(middle[0], on[0], 1.5);
        assertEquals(middle[1], on[1], 1.5);
        rect = editor_context.getInstance().getEditor().getStickerClip(grown.getId())
                .findFilter("movit.transform").get("transform_rect", "").split("[%/:x]+");
        assertEquals(grown.getCentreX_Per(), Double.parseDouble(rect[0]) / 100, 0.001);
        assertEquals(grown.getCentreY_Per(), Double.parseDouble(rect[1]) / 100, 0.001);
        assertEquals(grown.getScalePIP(), Double.parseDouble(rect[2]) / 100, 0.001);
        // The pop's back, tapped where drawn, closes the keyframe pop over the edit bar (the sticker's pop, hidden
        // under it as it opened, is not drawn again); opened again, the page takes a tap on the same sticker and adds
        // a second one beside the first.
        assertTrue(EditPopManager.getInstance().getTopPop() instanceof KeyFrameThirdLevelPop);
        BackgroundMusicTest.closeTopPop(edit);
        assertSame(page, openPage(edit));
        AppStart.idle(500);
        assertFalse(page.isHidden());
        AppStart.tapWhereDrawn(row.findViewHolderForAdapterPosition(0).itemView);
        AppStart.waitFor("the second sticker", 5000, () -> editor_context.getInstance().getStickers().size() == 2);
        assertTrue(editor_context.getInstance().getStickers().contains(sticker));
        // Cancel takes the previewed second sticker off again: the editor and the track keep the first alone.
        PIPVideoSticker second = editor_context.getInstance().getStickers().get(1);
        AppStart.tapWhereDrawn(page.getView().findViewById(R.id.edit_ivCancel));
        AppStart.idle(500);
        assertEquals(Collections.singletonList(sticker), editor_context.getInstance().getStickers());
        track.selectSticker(second.getIndex());
        assertFalse("the cancelled sticker stays on the track", track.hasSelection());
    }

    /** The edit bar's sticker item opens the sticker page. */
    public static StickerClassifyFragment openPage(EditFragment edit) {
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_subtitle_add);
        return (StickerClassifyFragment) edit.getChildFragmentManager().findFragmentByTag(StickerClassifyFragment.class.getName());
    }

    /** The row of the page's first category's stickers, once loaded. */
    public static RecyclerView firstCategoryRow(StickerClassifyFragment page) {
        AppStart.waitFor("the sticker page's category", 5000, () -> !page.getChildFragmentManager().getFragments().isEmpty());
        Fragment category = page.getChildFragmentManager().getFragments().get(0);
        AppStart.waitFor("the category's stickers", 5000, () -> !category.getChildFragmentManager().getFragments().isEmpty());
        AppStart.idle(500);
        return (RecyclerView) category.getChildFragmentManager().getFragments().get(0).getView();
    }

    /**
     * A finger's tap on the sticker's tag on its track: the tag row's middle, half a handle's width right of the
     * sticker's place, which must lie in the track as drawn; the window takes the press and the release.
     */
    static void tapOnTrack(NewStickerSlideView track, PIPVideoSticker sticker) {
        // The track places its tags as it draws.
        track.draw(new Canvas(Bitmap.createBitmap(track.getWidth(), track.getHeight(), Bitmap.Config.ARGB_8888)));
        long place = -1;
        java.util.Map<Long, java.util.List<?>> tags = ReflectionHelpers.getField(track, "stickersByPosition");
        for (java.util.Map.Entry<Long, java.util.List<?>> tag : tags.entrySet()) {
            if (tag.getValue().contains(sticker)) {
                place = tag.getKey();
            }
        }
        assertTrue("no tag of the sticker on the track", place >= 0);
        int[] at = new int[2];
        track.getLocationInWindow(at);
        int top = (int) ReflectionHelpers.getField(track, "topMargin") + (int) ReflectionHelpers.getField(track, "tagBottomOffset");
        float x = at[0] + place + FrameSlideResources.selMaskLeft.getWidth() / 2f;
        float y = at[1] + top + FrameSlideResources.markSubtitle.getHeight() / 2f;
        Rect shown = new Rect();
        assertTrue(track.getGlobalVisibleRect(shown));
        assertTrue("the tag at " + x + "," + y + " is not on the track " + shown, shown.contains((int) x, (int) y));
        View window = track.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle(1000);
    }

    /**
     * A finger's drag on the window from (x, y) by (dx, dy), in five moves a tenth of a second apart; the preview
     * takes a release within 200 ms of the press on the wall clock for a tap, so the finger lifts after 300 ms of it.
     */
    public static void drag(View window, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        long pressed = System.currentTimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            AppStart.idle(100);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 5, y + dy * i / 5, 0));
        }
        AppStart.waitFor("a drag's length", 300, () -> System.currentTimeMillis() - pressed >= 300);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppStart.idle(500);
    }

    /**
     * Two fingers put on the window at a, then b, moved apart across, each by dx, in five moves a tenth of a second
     * apart, and lifted, b first, 300 ms after the press, as in drag.
     */
    private static void spread(View window, float[] a, float[] b, float dx) {
        long down = SystemClock.uptimeMillis();
        long pressed = System.currentTimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        window.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, a[0], a[1]));
        window.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, a[0], a[1], b[0], b[1]));
        for (int i = 1; i <= 5; i++) {
            AppStart.idle(100);
            window.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, a[0] - dx * i / 5, a[1], b[0] + dx * i / 5, b[1]));
        }
        AppStart.waitFor("a spread's length", 300, () -> System.currentTimeMillis() - pressed >= 300);
        window.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | second, a[0] - dx, a[1], b[0] + dx, b[1]));
        window.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, a[0] - dx, a[1]));
        AppStart.idle(500);
    }

    /** A touch screen's event now of the fingers at the given x, y pairs, numbered from 0. */
    private static MotionEvent fingers(long down, int action, float... xy) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
