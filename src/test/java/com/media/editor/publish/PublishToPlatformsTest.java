package com.media.editor.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.dialog.CategoryDialog;
import com.media.editor.fragment.PlatformBindFragment;
import com.media.editor.fragment.PublishingFragment;
import com.media.editor.upload.VideoTypeLoader;
import com.media.editor.util.ResourceUtil;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * On the done screen of an export, an unbound platform's icon opens its page, where the account authorizes it;
 * back on the done screen the platform's icon opens the category dialog; "Publish to platforms" opens the publishing page, which uploads the video to the platform and polls
 * its review, which the server derives from the kept file and the category.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishToPlatformsTest {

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
    public void publishToPlatform() throws Exception {
        MainActivity main = AppStart.shell().get();
        AppStart.signIn(main, server);
        File exported = ExportVideoTest.exported(main, AppStart.edit(main, AppStart.picture("publish_a.jpg", 640, 360)));
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        AppStart.waitFor("the platform icons", 5000, () -> compose.platformLayout.getChildCount() > 0);
        PublishPlatformIconView unbound = (PublishPlatformIconView) compose.platformLayout.getChildAt(0);
        assertEquals(PublishHelper.PLATFORM_TOUTIAO, unbound.platform);
        assertEquals(View.VISIBLE, unbound.bindTipView.getVisibility());
        // The unbound icon opens the platform's page, where the user authorizes it; back from it, the icon shows bound.
        AppStart.tapWhereDrawn(unbound);
        authorize(main);
        AppStart.waitFor("the platform bound", 5000, () -> compose.platformLayout.getChildAt(0) != unbound);
        PublishPlatformIconView toutiao = (PublishPlatformIconView) compose.platformLayout.getChildAt(0);
        assertEquals(View.GONE, toutiao.bindTipView.getVisibility());

        // The dialog's categories come from the server, asked for as the icon shows bound.
        AppStart.waitFor("the categories loaded", 5000,
                () -> !VideoTypeLoader.getInstance(main).getVideoTypes(PublishHelper.PLATFORM_TOUTIAO).isEmpty());
        AppStart.tapWhereDrawn(toutiao);
        AppStart.waitFor("the categories", 5000, () -> {
            CategoryDialog shown = (CategoryDialog) main.getSupportFragmentManager().findFragmentByTag("categoryDialog");
            return shown != null && shown.getDialog() != null
                    && ((RecyclerView) shown.getDialog().findViewById(R.id.rvCategory)).getChildCount() > 1;
        });
        CategoryDialog categories = (CategoryDialog) main.getSupportFragmentManager().findFragmentByTag("categoryDialog");
        // The second category ("Travel", type 2) instead of the first one the dialog picks.
        RecyclerView list = categories.getDialog().findViewById(R.id.rvCategory);
        AppStart.tapWhereDrawn(list.getChildAt(1));
        AppStart.clickText(categories.getDialog().getWindow().getDecorView(), ResourceUtil.getString(R.string.continue_btn));
        assertEquals("2", toutiao.platformData.category);

        int before = server.uploads().size();
        // the publishing page uploads (it may be done and gone once the tap has settled)
        AppStart.tapWhereDrawn(compose.getView().findViewById(R.id.compose_platform_publish));
        AppStart.waitFor("the upload", 10000, () -> server.uploads().size() > before);
        List<File> uploads = server.uploads();
        assertArrayEquals(Files.readAllBytes(exported.toPath()), Files.readAllBytes(uploads.get(uploads.size() - 1).toPath()));
        // The page polls the review of the publish, which the server derives from the kept file and the category.
        AppStart.waitFor("the review", 10000, () -> !server.publishes().isEmpty() && server.publishes().get(0).containsKey("state"));
        Map<String, Object> publish = server.publishes().get(0);
        assertEquals("toutiao", publish.get("platform"));
        assertEquals("2", publish.get("type"));
        assertEquals(String.valueOf(publish), 2, publish.get("state"));
        // The upload succeeded: the page went back home.
        assertNull(main.findFragment(PublishingFragment.class));
    }

    /** On the open platform page (PlatformBindFragment), the user authorizes the platform there, then closes the page. */
    public static void authorize(MainActivity main) throws IOException {
        AppStart.waitFor("the platform page", 5000, () -> main.findFragment(PlatformBindFragment.class) != null
                && ((PlatformBindFragment) main.findFragment(PlatformBindFragment.class)).getWebView() != null);
        PlatformBindFragment bind = (PlatformBindFragment) main.findFragment(PlatformBindFragment.class);
        try (InputStream page = new URL(bind.getWebView().getUrl()).openStream()) {
            page.readAllBytes();
        }
        // The page's title bar: its close view closes the page.
        AppStart.tapWhereDrawn(bind.getView().findViewById(R.id.login_bar_close));
        AppStart.waitFor("the platform page closed", 5000, () -> main.findFragment(PlatformBindFragment.class) == null);
    }
}
