package com.media.editor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.login.SignInSteps;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.util.WebViewUtils;
import com.media.editor.video.VideoDetailActivity;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.stubs.server.AppServer;
import com.qihoo.wallet.plugin.HostResultActivity;
import com.qihoo360.accounts.ui.SignInActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * An H5 page gets the nativeApi bridge; its copyClipBoard fills the clipboard and closeH5 closes the page; its
 * other calls open the app's screens and requests.
 */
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

    /** The H5 page, left with the device's Home and opened again, still holds its page, not a blank one. */
    @Test
    public void pageStaysAfterLeavingTheApp() {
        ActivityController<MainActivity> controller = AppStart.shell();
        MainActivity main = controller.get();
        String url = server.baseUrl() + "h5/help.html";
        WebViewFragment.openWebPage(main, url);
        AppStart.idle(1000);
        controller.pause().stop();
        AppStart.idle(500);
        controller.restart().start().resume();
        AppStart.idle(500);
        WebViewFragment page = (WebViewFragment) main.findFragment(WebViewFragment.class);
        String shown = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue("the page shows " + shown, shown.startsWith(url));
    }

    /** The page's calls that open the app's screens and requests, as its script makes them. */
    @Test
    public void bridgeActionsReachTheirScreens() throws IOException {
        MainActivity main = AppStart.shell().get();
        AppStart.onWifi(main);
        WebViewFragment page = WebViewFragment.openWebPage(main, server.baseUrl() + "h5/course.html");
        AppStart.idle(1000);
        WebViewUtils nativeApi = (WebViewUtils) shadowOf(page.getWebView()).getJavascriptInterface("nativeApi");
        shadowOf(main).clearNextStartedActivities();

        nativeApi.login();
        assertNotNull(SignInSteps.startedForResult(main, SignInActivity.class));
        // The course's order, as the order request answered it, goes to the cashier (its result comes back as payResult).
        nativeApi.payCourse("{\"errno\":0,\"data\":\"order=C7\",\"pay_type\":1}");
        Bundle cashier = SignInSteps.startedForResult(main, HostResultActivity.Translucent.class).getBundleExtra("key.args");
        assertEquals("order=C7", cashier.getString("extra"));
        assertEquals(1, cashier.getInt("pay_type"));
        nativeApi.activateCode("{}");
        assertTrue(started(main, WebViewActivity.class).getStringExtra("url").endsWith("fcode/index"));
        nativeApi.showVideoDetailPage("{\"videoId\":\"101\"}");
        assertEquals("101", started(main, VideoDetailActivity.class).getStringExtra("videoId"));

        // SaveVideo: the page's video, whether or not its address ends in a video extension, is downloaded and put in the gallery.
        for (String video : new String[] {"video/clip.mp4", "video/play/clip_video"}) {
            byte[] bytes = Files.readAllBytes(new File(server.folder(), "files/" + video).toPath());
            long before = galleryCopies(main, bytes);
            nativeApi.SaveVideo("{\"videoUrl\":\"" + server.baseUrl() + "files/" + video + "\"}");
            AppStart.waitFor("the saved " + video + " in the gallery", 5000, () -> galleryCopies(main, bytes) > before);
        }

        String next = server.baseUrl() + "h5/activity.html";
        nativeApi.openNewUrl("{\"url\":\"" + next + "\"}");
        AppStart.idle(1000);
        WebViewFragment opened = (WebViewFragment) main.getTopFragment();
        assertTrue(shadowOf(opened.getWebView()).getLastLoadedUrl().startsWith(next));
        // goToTemplate asks for the template as the deep link does, and its page opens.
        nativeApi.goToTemplate("{\"id\":\"1\"}");
        AppStart.waitFor("the template page", 5000, () -> main.findFragment(TemplateVpFragment.class) != null);
        nativeApi.PhotoPickerPage("{}");
        AppStart.idle(1000);
        assertNotNull(main.findFragment(SelectResFragment.class));
    }

    /** The gallery rows whose file holds these bytes. */
    private static long galleryCopies(MainActivity main, byte[] bytes) {
        return shadowOf(main.getContentResolver()).getInsertStatements().stream().filter(row -> {
            try {
                File file = new File(String.valueOf(row.getContentValues().get(MediaStore.Video.Media.DATA)));
                return file.isFile() && Arrays.equals(bytes, Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).count();
    }

    /** The activity's next plain start of the class (starts of other classes are passed over). */
    private static Intent started(MainActivity main, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no start of " + cls.getSimpleName());
    }
}
