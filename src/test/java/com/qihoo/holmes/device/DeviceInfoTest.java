package com.qihoo.holmes.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.stubs.server.AppServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The device collector, called by its (stand-in) host in the running app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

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
    public void collectDeviceInfo() throws Exception {
        MainActivity main = AppStart.shell().get();
        HolmesHost host = new HolmesHost();
        host.start(main);
        for (int i = 0; i < 200 && !host.isDone(); i++) {
            AppStart.idle(100);   // the hook check runs on the main thread
            Thread.sleep(50);
        }
        JSONObject facts = host.getResult();
        assertNotNull(facts);
        assertEquals(Build.MODEL, facts.getString("bg"));
        assertEquals(DeviceUtils.hash(DeviceUtils.getAndroidId(main) + DeviceUtils.getDeviceFeature()), facts.getJSONArray("bd").getString(0));
        assertEquals(0, facts.getJSONObject("av").getInt("avb"));
        // the model fact is stored on first use, encoded
        assertEquals(0, facts.getInt("djc"));
        File stored = new File(main.getFilesDir(), "sdk/c/c");
        String text = IoUtils.readFile(stored.getPath());
        assertTrue(stored.isFile());
        assertFalse(text.contains(Build.MODEL));
        assertEquals(36, facts.getString("djd").length());
    }
}
