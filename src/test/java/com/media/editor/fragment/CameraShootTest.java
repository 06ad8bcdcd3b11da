package com.media.editor.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: camera shooting in segments from the creation page's camera button. */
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
    public void shootInSegments() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = AppStart.shell().get();
        main.openCamera();
        AppStart.idle(1000);
        RecordFragment2 camera = (RecordFragment2) main.findFragment(RecordFragment2.class);
        assertNotNull(camera);
    }
}
