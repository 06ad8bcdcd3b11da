package com.media.editor.material.audio.music_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.video.PlayerLayoutControler;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.AppServer;
import com.media.stubs.server.MovieFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The edit bar's music tool lists the server's songs and the device's; a song's "use" puts it on the audio track. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {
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
    public void songFromTheLibraryGoesOnTheTrack() {
        // The device's media player plays the previewed song (3 s, ready at once).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        addFirstSong(main, edit);
        List<BaseAudioBean> track = AudioBeanManager.getInstance().getMusicList();
        assertEquals(1, track.size());
        assertEquals("Bright tone", track.get(0).getTitle());
        assertTrue(new File(track.get(0).getFilePath()).exists());
        // The item is as long as the song (8 s), cut at the end of the 3 s picture.
        assertEquals(MediaFacts.probe(track.get(0).getFilePath()).duration, track.get(0).getOrgDuration());
        assertEquals(PlayerLayoutControler.getInstance().getDuration(), track.get(0).getEndTime());
    }

    @Test
    public void localSongGoesOnTheTrackAfterTheFirst() throws Exception {
        // A 3 s song in the device's Music folder, known to its media store when the app starts (and scans it).
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Sea breeze.m4a");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), MovieFile.build(JSON.parseObject("{\"seconds\":3,\"video\":false}")));
        try {
            AppStart.mediaStore();
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            MainActivity main = AppStart.shell().get();
            // Four pictures of 3 s: a 12 s edit, room for the 8 s library song and the local one after it.
            EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360), AppStart.picture("clip2.jpg", 640, 360),
                    AppStart.picture("clip3.jpg", 640, 360), AppStart.picture("clip4.jpg", 640, 360));
            addFirstSong(main, edit);
            BaseAudioBean first = AudioBeanManager.getInstance().getMusicList().get(0);
            // The timeline is dragged until the playhead stands past the first song's end.
            edit.getPlaybackController().scrollToTime(first.getEndTime() + 100);
            AppStart.idle(500);
            long playhead = PlayerLayoutControler.getInstance().getCurrentTime();
            assertTrue("the playhead stopped at " + playhead, playhead > first.getEndTime());
            // The song's pop over the edit bar is closed; the music panel's local tab lists the song (under its title)
            // after a blank row; its "use" adds it.
            closeTopPop(edit);
            tapEditBar(edit, R.id.edit_bar_music);
            AppStart.idle(1000);
            MusicSelectFragment panel = (MusicSelectFragment) main.findFragment(MusicSelectFragment.class);
            // The panel is masked while it loads its categories.
            AppStart.waitFor("the music panel's loading", 5000, () -> !LoadingHelper.getInstance().isShowing());
            AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.local_music_tv));
            AppStart.idle(1000);
            AppStart.waitFor("the local songs' loading", 5000, () -> !LoadingHelper.getInstance().isShowing());
            RecyclerView songs = panel.getChildFragmentManager().findFragmentById(R.id.frame_layout).getView().findViewById(R.id.music_local_ry);
            View row = songs.findViewHolderForAdapterPosition(1).itemView;
            AppStart.tapWhereDrawn(row.findViewById(R.id.music_content));
            AppStart.idle(500);
            AppStart.tapWhereDrawn(row.findViewById(R.id.music_use));
            AppStart.idle(1000);
            // Both songs sit one after the other with their full lengths.
            List<BaseAudioBean> track = AudioBeanManager.getInstance().getMusicList();
            assertEquals(2, track.size());
            assertEquals(MediaFacts.probe(first.getFilePath()).duration, first.getEndTime() - first.getStartTime());
            BaseAudioBean local = track.get(1);
            assertEquals("Sea breeze", local.getTitle());
            assertEquals(song.getAbsolutePath(), local.getFilePath());
            assertEquals(playhead, local.getStartTime());
            assertEquals(MediaFacts.probe(song.getPath()).duration, local.getEndTime() - local.getStartTime());
            // Opened again, the panel's online tab lists the server's songs; the first lands at the playhead after the local one.
            edit.getPlaybackController().scrollToTime(local.getEndTime() + 100);
            AppStart.idle(500);
            playhead = PlayerLayoutControler.getInstance().getCurrentTime();
            closeTopPop(edit);
            addFirstSong(main, edit);
            assertEquals(3, AudioBeanManager.getInstance().getMusicList().size());
            assertEquals(playhead, AudioBeanManager.getInstance().getMusicList().get(2).getStartTime());
        } finally {
            song.delete();
        }
    }

    /**
     * The music tool as the user goes: the music panel lists the first server category's songs; the first song is
     * tapped (downloaded, previewed) and its "use" adds it at the playhead. The device's media player must know
     * the song (ShadowMediaPlayer media info).
     */
    public static void addFirstSong(MainActivity main, EditFragment edit) {
        tapEditBar(edit, R.id.edit_bar_music);
        AppStart.idle(1000);
        MusicSelectFragment panel = (MusicSelectFragment) main.findFragment(MusicSelectFragment.class);
        assertNotNull("the music panel did not open", panel);
        MusicTypeFragment online = (MusicTypeFragment) panel.getChildFragmentManager().findFragmentById(R.id.frame_layout);
        // The categories come from the server; the first server category ("Happy") is shown.
        AppStart.waitFor("the first category's songs", 5000, () -> online.typePagerAdapter != null
                && online.typePagerAdapter.fragments.get(1).getView() != null
                && online.typePagerAdapter.fragments.get(1).adapter != null
                && online.typePagerAdapter.fragments.get(1).adapter.getItemCount() > 0);
        RecyclerView songs = online.typePagerAdapter.fragments.get(1).getView().findViewById(R.id.music_net_ry);
        AppStart.idle(500);
        View row = songs.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the song downloads it and plays it; "use" adds it at the playhead.
        AppStart.tapWhereDrawn(row.findViewById(R.id.music_content));
        AppStart.waitFor("the song's download", 5000, () -> online.playingBean != null && online.playingBean.getFilePath() != null
                && new File(online.playingBean.getFilePath()).length() > 44);
        AppStart.tapWhereDrawn(row.findViewById(R.id.music_use));
        AppStart.idle(1000);
    }

    /**
     * The top pop (over the edit bar) closed with its back button. It slides out as the screen draws it (a layout
     * animation, timed by the window's drawing time) and is then removed: the window is drawn frame by frame until then.
     */
    public static void closeTopPop(EditFragment edit) {
        View pop = ((LayoutPop) EditPopManager.getInstance().getTopPop()).getView();
        AppStart.tapWhereDrawn(pop.findViewById(R.id.ivPopBack));
        View window = edit.getView().getRootView();
        AppStart.waitFor("the pop's slide-out", 3000, () -> {
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            return pop.getParent() == null;
        });
    }

    /** The edit bar scrolled to the given button, which is tapped where drawn. */
    public static void tapEditBar(EditFragment edit, int id) {
        View button = edit.getView().findViewById(id);
        ((View) button.getParent().getParent()).scrollTo(button.getLeft(), 0);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(button);
    }
}
