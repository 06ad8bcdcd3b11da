package com.media.editor.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.player.PlayerActivity;
import com.media.editor.video.constants.VideoConfig;
import com.media.stubs.server.AppServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A video sent from the computer to an account is listed once it signs in, downloaded, played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PcVideosTest {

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
    public void leaveNoPolling() {
        // The poller and the download engine are process singletons: later tests start clean.
        PCMsgManager.getInstance().reset();
        com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService();
    }

    @Test
    public void videoFromComputerIsDownloadedPlayedAndDeleted() throws Exception {
        sendFromComputer("holiday.mp4");
        sendFromComputer("party.mp4");
        AppStart.runDownloadService();
        onWifi();
        ActivityController<MainActivity> shell = AppStart.shell();
        MainActivity main = shell.get();
        PCMsgFragment page = new PCMsgFragment();
        main.showFragment(page);
        AppStart.idle(500);

        // Signed out: the page asks to log in; the user signs in with an SMS code.
        AppStart.tapWhereDrawn(page.getView().findViewById(R.id.btnLogin));
        AppStart.signInOnOpenedPage(main, server, "13800138002");   // the known account "viewer" (qid 10002)
        waitFor(() -> page.cacheList.size() == 2);
        assertEquals("party.mp4", page.cacheList.get(0).title);

        RecyclerView list = page.getView().findViewById(R.id.rv_pc_msg);
        View row = list.getChildAt(0);
        AppStart.tapWhereDrawn(row.findViewById(R.id.iv_item_pc_msg_action));
        File video = new File(VideoConfig.getVideoOutputDir(), "QV_" + page.cacheList.get(0).id + ".mp4");
        View action = row.findViewById(R.id.iv_item_pc_msg_action);
        waitFor(() -> video.exists() && action.getVisibility() == View.VISIBLE);
        assertEquals(clip.length, video.length());

        AppStart.tapWhereDrawn(action);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

        // The row's delete icon and the dialog's Delete, tapped where drawn: the row goes, the server drops the video.
        String party = "" + page.cacheList.get(0).id;
        AppStart.tapWhereDrawn(list.getChildAt(0).findViewById(R.id.iv_item_pc_msg_delete));
        DeleteConfirmDialog dialog = (DeleteConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppStart.tapWhereDrawn(dialog.findViewById(R.id.tv_pc_msg_dialog_delete));
        waitFor(() -> page.cacheList.size() == 1 && list.getChildCount() == 1);
        assertEquals("holiday.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_pc_msg_title)).getText().toString());
        assertTrue(server.posts().stream().anyMatch(call -> "pc/msg_delete".equals(call.path) && party.equals(call.param("id"))));

        // Back on the home page, and back in the app later: the poller finds the video still
        // waiting and shows its banner.
        main.removeFragment(page);
        shell.pause().stop().restart().start().resume();
        TextView banner = main.findViewById(R.id.tv_pc_msg_notification_text);
        waitFor(() -> banner.getText().length() > 0);
        assertEquals(String.format(main.getString(R.string.receive_video_from_computer), 1), banner.getText().toString());
    }

    private static byte[] clip;

    /** What the computer side does: uploads a video (an MP4 the server stand-in builds) for its account, "viewer". */
    private static void sendFromComputer(String name) throws Exception {
        try (java.io.InputStream in = new URL(server.baseUrl() + "files/video/clip.mp4").openStream()) {
            clip = in.readAllBytes();
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "pc/upload?qid=10002").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                    + "Content-Type: video/mp4\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(clip);
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    private static void onWifi() {
        AppStart.onWifi(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
