package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.record.RecordItem;
import com.media.editor.record.RecordManager;
import com.media.stubs.Microphone;
import com.media.stubs.ShadowCodecInputSurface;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;

/**
 * Job 8: camera shooting in segments from the creation page's camera button: the record button
 * starts a take, a second tap ends it, and the take (its file) joins the session's takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCodecInputSurface.class)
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
            main.openCamera();
            AppStart.idle(1000);
            camera = (RecordFragment2) main.findFragment(RecordFragment2.class);
            assertNotNull(camera);
            // The window gives the camera view its surface (the host does that when the view is drawn).
            camera.cameraView.onSurfaceTextureAvailable(window, 720, 1280);
            AppStart.idle(1000);
            // The camera screen draws, its capture band's guide (a nine-patch) with it.
            Bitmap screen = Bitmap.createBitmap(camera.getView().getWidth(), camera.getView().getHeight(), Bitmap.Config.ARGB_8888);
            camera.getView().draw(new Canvas(screen));
            // The record button (the pager's centre item), then two seconds of the camera's frames, then stop.
            camera.pageItemClickListener.onItemClick(0);
            for (int i = 0; i < 50; i++) {
                camera.cameraView.onFrameAvailable(null);
                AppStart.idle(40);
                Thread.sleep(40);
            }
            camera.morphingLayout.performClick();
            AppStart.waitFor("the take", 5000, () -> !RecordManager.getInstance().isEmpty());
            List<RecordItem> takes = RecordManager.getInstance().getRecords();
            assertEquals(1, takes.size());
            assertTrue(takes.get(0).videoPath, new File(takes.get(0).videoPath).length() > 0);
            assertTrue(String.valueOf(takes.get(0).duration), takes.get(0).duration >= 500);
        } finally {
            // The window takes the surface away: the camera and the microphone are closed.
            if (camera != null) {
                camera.cameraView.onSurfaceTextureDestroyed(window);
            }
            Microphone.off();
            RecordManager.getInstance().release();
        }
    }
}
