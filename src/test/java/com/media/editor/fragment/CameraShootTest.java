package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.material.lut.LutItem;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.record.RecordItem;
import com.media.editor.record.RecordManager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.vip.VipFragment;
import com.media.stubs.MediaFacts;
import com.media.stubs.Microphone;
import com.media.stubs.server.AppServer;
import com.qihoo.recorder.business.StandardRecorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Camera shooting in segments from the creation page's camera button: the record button
 * starts a take, a second tap ends it, and the take (its file) joins the session's takes; the tray
 * lists the takes, a tap on one opens its preview, "next" opens the editor on them, and their export lasts as long
 * as the takes together. A filter picked in the filter panel goes on the camera's picture and on the takes.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraShootTest {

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
    public void shootInSegments() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        Microphone.on(600, 400);
        SurfaceTexture window = new SurfaceTexture(0);
        RecordFragment2 camera = null;
        try {
            MainActivity main = AppStart.shell().get();
            // The day's VIP offer over the creation page (a user who is not VIP sees it at start) is closed where
            // drawn, then the creation page's camera button is tapped where drawn.
            AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
            assertNull(main.findFragment(VipFragment.class));
            AppStart.tapWhereDrawn(main.getHomeFragment().getMainEditFragment().getView().findViewById(R.id.btn_camera));
            AppStart.idle(1000);
            camera = (RecordFragment2) main.findFragment(RecordFragment2.class);
            assertNotNull(camera);
            // The window gives the camera view its surface (the host does that when the view is drawn).
            camera.cameraView.onSurfaceTextureAvailable(window, 720, 1280);
            AppStart.idle(1000);
            // The camera screen draws; close, filter and flip are drawn whole in the window, and "more" (tapped where
            // drawn) shows the flash, countdown and grid, the countdown page only for a countdown.
            Bitmap screen = Bitmap.createBitmap(camera.getView().getWidth(), camera.getView().getHeight(), Bitmap.Config.ARGB_8888);
            camera.getView().draw(new Canvas(screen));
            for (int id : new int[] {R.id.btn_close, R.id.btn_filter, R.id.btn_flipping}) {
                View control = camera.getView().findViewById(id);
                Rect drawn = new Rect();
                assertTrue(control.isShown() && control.getGlobalVisibleRect(drawn)
                        && drawn.width() == control.getWidth() && drawn.height() == control.getHeight() && drawn.width() > 0);
            }
            AppStart.tapWhereDrawn(camera.getView().findViewById(R.id.btn_more));
            assertTrue(camera.moreView.isShown() && camera.countdownButton.getHeight() > 0);
            assertEquals(View.GONE, camera.countDownPage.getVisibility());
            AppStart.tapWhereDrawn(camera.getView().findViewById(R.id.btn_more));
            assertEquals(View.GONE, camera.moreView.getVisibility());
            // The filter button, tapped where drawn, opens the filter panel; a filter tapped where drawn becomes the
            // page's filter and the camera's picture goes through it.
            AppStart.tapWhereDrawn(camera.getView().findViewById(R.id.btn_filter));
            RecyclerView filters = camera.lutDialog.getView().findViewById(R.id.rvLut);
            AppStart.waitFor("the filters", 5000, () -> filters.findViewHolderForAdapterPosition(2) != null);
            AppStart.tapWhereDrawn(filters.findViewHolderForAdapterPosition(2).itemView);
            LutItem picked = LutDataHelper.getInstance().getLutItems().get(2);
            assertEquals(picked.filename, camera.lut.sLutPath);
            assertTrue(camera.filterButton.isSelected());
            Object effects = ReflectionHelpers.getField(camera.cameraView, "renderer");
            AppStart.waitFor("the filter on the camera's picture", 5000, () -> lutImage(effects) != null);
            assertTrue(lutImage(effects).sameAs(BitmapFactory.decodeFile(picked.filename)));
            // Back closes the panel: the shutter is shown again.
            camera.lutDialog.getDialog().onBackPressed();
            // a take of about 2 s from the pager's centre item, then a short one (under a second of picture: one key
            // frame) from the shutter that takes its place
            shoot(camera, 1, 2000, camera.pager);
            shoot(camera, 2, 750, camera.morphingLayout);
            List<RecordItem> takes = RecordManager.getInstance().getRecords();
            for (RecordItem take : takes) {
                assertTrue(String.valueOf(take.duration), take.duration >= 500);
                // A video of the recorder's size that lasts as long as the take, with a picture over all of it: the
                // take's length is its sound's, counted in the microphone's quarter-second blocks (the last may run on
                // past the shutter), so the picture is within a block and two frames of it.
                MediaFacts facts = MediaFacts.probe(take.videoPath);
                assertEquals(take.videoPath, MediaFacts.TYPE_VIDEO, facts.type);
                assertEquals(720, facts.width);
                assertEquals(1280, facts.height);
                assertEquals(take.duration, facts.duration, 250 + 1000.0 / facts.fps);
                assertTrue(take.duration + " ms take, " + facts.frames + " frames", facts.frames * 1000.0 / facts.fps >= take.duration - 250 - 2000.0 / facts.fps);
                assertEquals(picked.filename, take.lut.sLutPath);
            }
            // The tray lists the two takes; a tap on the second opens its preview, whose back button closes it.
            RecyclerView tray = (RecyclerView) camera.selFilesView.getChildAt(0);
            AppStart.waitFor("the tray's takes", 5000, () -> tray.getChildCount() == 2);
            AppStart.tapWhereDrawn(tray.getChildAt(1));
            ShootDraftFragment preview = (ShootDraftFragment) main.findFragment(ShootDraftFragment.class);
            assertSame(takes.get(1), ReflectionHelpers.getField(preview, "recordItem"));
            AppStart.tapWhereDrawn(preview.getView().findViewById(R.id.shoot_draft_back));
            // "Next": the editor opens on the two takes, in their order, of their files' length and size, on the takes'
            // canvas, and the camera closes.
            TextView next = (TextView) camera.selFilesView.getChildAt(1);
            assertEquals(main.getString(R.string.next_step), next.getText().toString());
            AppStart.tapWhereDrawn(next);
            AppStart.idle(500);
            assertNotNull(main.findFragment(EditFragment.class));
            assertNull(main.findFragment(RecordFragment2.class));
            assertEquals(720, VideoSettingController.getInstance().getResolutionWidth());
            assertEquals(1280, VideoSettingController.getInstance().getResolutionHeight());
            List<MediaData> clips = EditorController.getInstance().getClipList();
            assertEquals(2, clips.size());
            for (int i = 0; i < 2; i++) {
                assertEquals(takes.get(i).videoPath, clips.get(i).path);
                assertEquals(MediaFacts.probe(takes.get(i).videoPath).duration, clips.get(i).endTime - clips.get(i).beginTime, 1);
                assertEquals(720, clips.get(i).frame_width);
                assertEquals(1280, clips.get(i).frame_height);
            }
            // The export holds both takes, one after the other: it lasts as long as the two.
            MediaFacts out = MediaFacts.probe(ExportVideoTest.exported(main, (EditFragment) main.findFragment(EditFragment.class)).getPath());
            assertEquals(clips.get(0).getVaildDuration() + clips.get(1).getVaildDuration(), out.duration, 100);
        } finally {
            // The window takes the surface away: the camera and the microphone are closed.
            if (camera != null) {
                camera.cameraView.onSurfaceTextureDestroyed(window);
            }
            Microphone.off();
            RecordManager.getInstance().release();
        }
    }

    /** The colour filter's lookup image on the camera's effect chain, which draws the preview and the takes. */
    private static Bitmap lutImage(Object effects) {
        Object filter = ReflectionHelpers.getField(effects, "lutFilter");
        return filter == null ? null : (Bitmap) ReflectionHelpers.<Map<String, Object>>getField(filter, "parameters").get("lutbmp");
    }

    /**
     * A take: the shutter tapped where drawn, the camera's frames until the recorder holds millis of sound (it counts
     * the microphone's blocks as they come), then the shutter again to stop.
     */
    private static void shoot(RecordFragment2 camera, int takes, long millis, View shutter) throws InterruptedException {
        long start = System.nanoTime();
        long deviceStart = SystemClock.uptimeMillis();
        AppStart.tapWhereDrawn(shutter);
        StandardRecorder sound = ReflectionHelpers.getField(ReflectionHelpers.getField(camera.cameraView, "recorder"), "videoRecorder");
        live(start, deviceStart, 20000, () -> sound.getElapsedMs() >= millis);
        AppStart.tapWhereDrawn(camera.morphingLayout);
        BooleanSupplier taken = () -> RecordManager.getInstance().getRecords().size() == takes
                && RecordManager.getInstance().getRecords().get(takes - 1).duration > 0;
        live(System.nanoTime(), SystemClock.uptimeMillis(), 20000, taken);
        assertTrue("take " + takes, taken.getAsBoolean());
        AppStart.idle(500);
    }

    /**
     * The device's clock, which times the camera's frames, goes with the real one, which times the microphone's
     * sound, for millis from the given start on both or until done.
     */
    private static void live(long start, long deviceStart, long millis, BooleanSupplier done) throws InterruptedException {
        for (long ms = 0; ms < millis && !done.getAsBoolean(); ms = (System.nanoTime() - start) / 1_000_000) {
            // The device's clock also moves by itself (the display's frames): it is only brought up to the real one.
            long behind = ms - (SystemClock.uptimeMillis() - deviceStart);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, behind)));
            Thread.sleep(20);
        }
    }

}
