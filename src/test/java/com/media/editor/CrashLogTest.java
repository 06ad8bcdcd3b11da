package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.media.editor.util.CrashLogUtil;
import com.media.editor.util.PreferenceUtil;
import com.media.stubs.server.AppServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipFile;

/** A crash dump left by the last run is packed and uploaded, with the app's version, when the shell starts; the dialog's Send then. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void removeDump() {
        // The app's crash folder is the fixed device path /sdcard/Android/data/PACKAGE/...
        delete(new File(CrashLogUtil.crashDir).getParentFile().getParentFile());
    }

    @Test
    public void crashLogUploaded() throws IOException {
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "KEY_VERCODE", 229);
        File dump = new File(CrashLogUtil.crashDir, "native_1.dmp");
        dump.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write("signal 11".getBytes("UTF-8"));
        }
        MainActivity main = AppStart.shell().get();
        AppStart.waitFor("the crash upload", 5000, () -> server.requests().contains("POST /crash/upload"));
        File zip = server.uploads().get(server.uploads().size() - 1);
        try (ZipFile entries = new ZipFile(zip)) {
            boolean found = false;
            for (java.util.Enumeration<? extends java.util.zip.ZipEntry> e = entries.entries(); e.hasMoreElements(); ) {
                found |= e.nextElement().getName().endsWith("native_1.dmp");
            }
            assertTrue("the dump is in the uploaded zip", found);
        }
        // The upload names the app's version, the manifest's versionName.
        assertEquals("1.1.5.5000", server.posts().stream().filter(call -> call.path.equals("crash/upload")).findFirst().get().param("version"));
        // "Send" on the crash dialog (the start has packed, sent and cleared the dump): the pack is sent again.
        assertTrue(main.breakDownDialog.isShowing());
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown = d.isShowing() ? d : shown;
        }
        AppStart.clickText(shown.getWindow().getDecorView(), main.getString(R.string.MainActivity3));
        AppStart.waitFor("the second crash upload", 5000, () -> server.requests().stream().filter("POST /crash/upload"::equals).count() == 2);
        assertFalse(main.breakDownDialog.isShowing());
        assertFalse(main.isFinishing());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
