package com.media.editor.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.util.ResourceUtil;
import com.media.stubs.server.AppServer;
import com.media.stubs.server.Call;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * A signed-in user exports an edit, types a title on the done screen and taps "publish and share": the home
 * page uploads the video to the community (server stand-in) and, with the server's answer, offers to share it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadToCommunityTest {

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
    public void uploadToCommunity() throws Exception {
        MainActivity main = AppStart.shell().get();
        AppStart.signIn(main, server);
        File exported = ExportVideoTest.exported(main, AppStart.edit(main, AppStart.picture("upload_a.jpg", 640, 360),
                AppStart.picture("upload_b.jpg", 640, 360)));
        int before = server.uploads().size();
        upload(main, "Harbour at dusk");
        // The server received the exported file with its title.
        List<File> uploads = server.uploads();
        assertEquals(before + 1, uploads.size());
        assertArrayEquals(Files.readAllBytes(exported.toPath()), Files.readAllBytes(uploads.get(before).toPath()));
        Call sent = null;
        for (Call call : server.posts()) {
            if (call.path.equals("video/upload")) {
                sent = call;
            }
        }
        assertEquals("Harbour at dusk", sent.param("title"));
        // The home page took over: the exported page closed, and the edit's pages with it.
        assertFalse(main.findViewById(R.id.compose_publish_layout) != null
                && main.findViewById(R.id.compose_publish_layout).isAttachedToWindow());
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof HomePageFragment);
    }

    /**
     * On the done screen: types the title, taps "publish and share" and waits until the upload's share dialog shows;
     * returns it.
     */
    public static Dialog upload(MainActivity main, String title) {
        ComposeFragment compose = (ComposeFragment) main.findFragment(ComposeFragment.class);
        ((EditText) compose.getView().findViewById(R.id.compose_title_edit)).setText(title);
        AppStart.tapWhereDrawn(compose.getView().findViewById(R.id.compose_publish_layout));
        String done = ResourceUtil.getString(R.string.coreutils_upload_done);
        AppStart.waitFor("the share dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && done.equals(dialogTitle(ShadowDialog.getLatestDialog())));
        return ShadowDialog.getLatestDialog();
    }

    /** A ConfirmDialog2's title: the first text of its content. */
    private static String dialogTitle(Dialog dialog) {
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(0) instanceof TextView ? ((TextView) root.getChildAt(0)).getText().toString() : null;
    }
}
