package com.media.editor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player page plays a video URL with QHVCPlayer; its button, tapped where drawn, pauses and resumes; leaving releases the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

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
    public void playsUrl() {
        ActivityController<PlayerActivity> controller = playing();
        PlayerActivity page = controller.get();
        // Play/pause, drawn below the video, pauses and resumes.
        AppStart.tapWhereDrawn(page.findViewById(R.id.btn_play));
        assertFalse(page.player.isPlaying());
        AppStart.tapWhereDrawn(page.findViewById(R.id.btn_play));
        assertTrue(page.player.isPlaying());
        controller.pause().stop().destroy();
        assertNull(page.player);
    }

    @Test
    public void touchingSeekThumbWithoutMovingKeepsPosition() {
        PlayerActivity page = playing().get();
        SeekBar bar = page.findViewById(R.id.sb_progress);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The player reports no progress while it plays, so the user's tap on the bar's middle brings playback there (5 s).
        AppStart.tapWhereDrawn(bar, (bar.getPaddingLeft() + track * 50 / bar.getMax()) / bar.getWidth(), 0.5f);
        assertEquals(50, bar.getProgress());
        assertTrue("the tap seeks to the middle: " + page.player.getCurrentPosition(), page.player.getCurrentPosition() >= 5000);
        // A touch on the thumb where it is drawn, let go without moving, keeps playing from there, not from 00:00.
        AppStart.tapWhereDrawn(bar, (bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax()) / bar.getWidth(), 0.5f);
        assertEquals(50, bar.getProgress());
        assertTrue("position after the touch: " + page.player.getCurrentPosition(), page.player.getCurrentPosition() >= 5000);
    }

    /** The player page on the server's video, as PCMsgAdapter opens a video sent from the computer, once it plays. */
    private static ActivityController<PlayerActivity> playing() {
        MainActivity main = AppStart.shell().get();
        String url = server.baseUrl() + "files/video/101.mp4";
        // The device's media player (under the SDK's player) knows the stream: 10 s, ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.createIntent(main, url)).setup();
        AppStart.waitFor("playback", 5000, () -> controller.get().player != null && controller.get().player.isPlaying());
        return controller;
    }
}
