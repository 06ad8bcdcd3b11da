package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.MaterialConfig;
import com.media.editor.uiInterface.editor_context;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** Job 20: the edit bar's decoration panel lists the server's decorations; a tap downloads one and adds it to the video. */
@RunWith(RobolectricTestRunner.class)
public class DecorationTest {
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
    public void decorationDownloadedAndAdded() {
        MainActivity main = AppStart.shell().get();
        // On Wi-Fi the download starts without asking about mobile data.
        AppStart.onWifi(main);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        int before = editor_context.getInstance().getStickers().size();
        edit.getView().findViewById(R.id.edit_bar_decorate).performClick();
        AppStart.idle(1000);
        DecorationFragment panel = (DecorationFragment) main.findFragment(DecorationFragment.class);
        AppStart.waitFor("the decoration list", 5000, () -> !panel.getChildFragmentManager().getFragments().isEmpty());
        GridView grid = panel.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.gvPip);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        File picture = new File(MaterialConfig.DECORATION_DIR, "Frames/17011_17011.png");
        AppStart.waitFor("the decoration download", 5000, picture::exists);
        AppStart.waitFor("the decoration on the video", 5000, () -> editor_context.getInstance().getStickers().size() > before);
        assertEquals(before + 1, editor_context.getInstance().getStickers().size());
        assertTrue(server.requests().contains("GET /files/decoration/17011.png"));
    }
}
