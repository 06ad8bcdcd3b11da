package com.media.editor.detailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.dratalia.videoplayer.tracker.TrackEvent;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.util.AppUtil;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * A video's detail page loads its info and comments from the server; its bottom bar's like, tapped where drawn
 * under a portrait video's grown player, reaches the server; the page plays the video muted, and the player's mute and
 * seek bar, in full screen, act on it; its tab shows the comments; a comment posted there is kept by the server and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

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
    public void detailAndComments() {
        ActivityController<MainActivity> controller = AppStart.shell();
        MainActivity main = controller.get();
        AppStart.signIn(main, server);
        String url = server.baseUrl() + "files/video/101.mp4";
        // The device's media player knows the server's stream of video 101: 10 min, ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // A notification that opens the detail page of video 101.
        Bundle notification = new Bundle();
        notification.putInt("notification_type", 4);
        notification.putInt("notification_open", 101);
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("from_notification", notification));
        AppStart.waitFor("the detail page", 5000, () -> main.findFragment(DetailFragment.class) != null);
        DetailFragment detail = (DetailFragment) main.findFragment(DetailFragment.class);
        AppStart.waitFor("the video info", 5000, () -> detail.recommend != null && comments(detail) != null);
        assertEquals("Sunrise", detail.recommend.name);
        assertTrue(server.requests().contains("GET /video/info"));
        CommentListFragment list = comments(detail);
        // The page plays the video's URL from the server, muted as it starts it (once its video view has its surface).
        giveSurface(main);
        AppStart.waitFor("the video playing", 5000, () -> player(main) != null && player(main).isReallyPlaying());
        assertEquals(DataSource.toDataSource(url), player(main).getDataSource());
        assertEquals(0f, player(main).getLeftVolume(), 0f);
        AppStart.waitFor("the comment list", 5000, () -> server.requests().contains("GET /comment/lists"));
        // Video 101 is portrait: its player grows, the tabs and the bottom bar below it stay in the window and take taps.
        AppStart.tapWhereDrawn(detail.getView().findViewById(R.id.like_root));
        AppStart.waitFor("the like", 5000, () -> server.posts().stream().anyMatch(call -> "video/like".equals(call.path)
                && "101".equals(call.param("vid")) && "1".equals(call.param("like"))));
        assertEquals(AppUtil.getPortraitPlayerHeight(main), detail.coverImage.getHeight());
        assertEquals(detail.coverImage.getHeight(), PlayerManager.getTracker(main).getFloatLayerView().getHeight());
        // The player's own top bar (back, title) is moved off the window while it plays inline.
        int[] back = new int[2];
        main.findViewById(R.id.top_back).getLocationInWindow(back);
        assertTrue("the player's back at x " + back[0], back[0] >= main.getWindow().getDecorView().getWidth());
        TrackEvent tracker = PlayerManager.getTracker(main);
        // The inline player's full-screen button, at its foot, opens the player's bar: mute (the page starts the video
        // muted) turns the sound on, and the seek bar, tapped at its middle, sends the video to its middle; the bar's
        // own button takes the player back inline, where the video plays on.
        AppStart.tapWhereDrawn(main.findViewById(R.id.count_down_fullscreen));
        assertTrue(tracker.isFullScreen());
        assertTrue(tracker.getFloatLayerView().getVideoPlayerView().isMute());
        AppStart.tapWhereDrawn(main.findViewById(R.id.bottom_mute));
        assertFalse(tracker.getFloatLayerView().getVideoPlayerView().isMute());
        assertEquals(1f, player(main).getLeftVolume(), 0f);
        int before = PlayerManager.getTracker(main).getPosition();
        long tapped = SystemClock.uptimeMillis();
        AppStart.tapWhereDrawn(main.findViewById(R.id.bottom_seekbar));
        SeekBar seek = main.findViewById(R.id.bottom_seekbar);
        assertEquals(500, seek.getProgress(), 20);
        // The video plays on from the point tapped (it was still near its start).
        int point = 600000 * seek.getProgress() / seek.getMax(), position = PlayerManager.getTracker(main).getPosition();
        assertTrue(before + " ms, then " + position + " ms", before < point - 1000
                && position >= point && position <= point + SystemClock.uptimeMillis() - tapped);
        AppStart.tapWhereDrawn(main.findViewById(R.id.bottom_fullscreen));
        assertFalse(tracker.isFullScreen());
        assertTrue(player(main).isReallyPlaying());
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) detail.getView().findViewById(R.id.sliding_tabs)).getChildAt(0);
        AppStart.tapWhereDrawn(tabStrip.getChildAt(0));
        AppStart.waitFor("the tab's comment list", 5000, () -> list.getView().findViewById(R.id.commentRecyclerView).isShown());

        AppStart.tapWhereDrawn(list.getView().findViewById(R.id.bottom_send_textView));
        EditText input = list.getView().findViewById(R.id.flow_send_editText);
        input.setText("Nice sunrise");
        AppStart.tapWhereDrawn(list.getView().findViewById(R.id.flow_send_action_textView));
        AppStart.waitFor("the posted comment", 5000, () -> !server.comments(com.media.editor.util.FileNameHelper.md5("101")).isEmpty());
        assertEquals("Nice sunrise", server.comments(com.media.editor.util.FileNameHelper.md5("101")).get(0).get("message"));
        // The server's answer is read back: the comment stands at the top of the list.
        AppStart.waitFor("the comment in the list", 5000, () -> !list.adapter.getData().isEmpty()
                && "Nice sunrise".equals(((DiscussItemComment) list.adapter.getData().get(0)).message));
    }

    /**
     * What a device's renderer does when it first draws a TextureView, which the host's does not: the player's video
     * view gets its surface.
     */
    public static void giveSurface(MainActivity main) {
        TextureView view = (TextureView) PlayerManager.getTracker(main).getFloatLayerView().getVideoPlayerView().getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(), view.getHeight());
    }

    /** The device's media player under the page's player view (null while none is open). */
    public static ShadowMediaPlayer player(MainActivity main) {
        MediaPlayer player = ReflectionHelpers.getField(PlayerManager.getTracker(main).getFloatLayerView().getVideoPlayerView(), "mediaPlayer");
        return player == null ? null : org.robolectric.Shadows.shadowOf(player);
    }

    private static CommentListFragment comments(DetailFragment detail) {
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof CommentListFragment && f.getView() != null) {
                return (CommentListFragment) f;
            }
        }
        return null;
    }
}
