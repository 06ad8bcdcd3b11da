package com.media.editor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.util.WebViewUtils;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 40: an H5 page gets the nativeApi bridge; its copyClipBoard fills the clipboard and closeH5 closes the page. */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {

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
    public void jsBridge() {
        MainActivity main = AppStart.shell().get();
        String url = server.baseUrl() + "h5/help.html";
        WebViewFragment page = WebViewFragment.openWebPage(main, url);
        AppStart.idle(1000);
        assertNotNull(main.findFragment(WebViewFragment.class));
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith(url));

        WebViewUtils nativeApi = (WebViewUtils) shadowOf(page.getWebView()).getJavascriptInterface("nativeApi");
        nativeApi.copyClipBoard("KJ-2026");
        AppStart.idle(300);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KJ-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        nativeApi.closeH5();
        AppStart.idle(500);
        assertNull(main.findFragment(WebViewFragment.class));
    }
}
