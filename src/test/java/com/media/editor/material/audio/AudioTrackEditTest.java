package com.media.editor.material.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditTaps;
import com.media.editor.fragment.StickerPageTest;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.InflexionDialogFragment;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.uiInterface.MediaData;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.MovieFile;
import com.media.stubs.server.AppServer;
import com.qihoo.qme_glue.Clip;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The music's pop opens the volume, voice, trim and beat-mark panels, and what is set there is kept on the
 * track's item; the music panel extracts a video's sound into an audio file on the track; the clip's pop separates
 * a split piece's sound onto its own track, playing the piece's part of the file.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTrackEditTest {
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
    public void volumeAndPitchAreKeptOnTheMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        BackgroundMusicTest.addFirstSong(main, edit);
        // The music's pop: "Volume" opens the volume panel; its level slider is dragged by a finger to 40 and confirmed.
        clickPopItem("Volume");
        AppStart.idle(1000);
        VolumeEditFragment panel = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof VolumeEditFragment) {
                panel = (VolumeEditFragment) f;
            }
        }
        assertNotNull("the volume panel did not open", panel);
        SeekBar level = find(panel.getView(), SeekBar.class);
        int[] at = new int[2];
        level.getLocationInWindow(at);
        float track = level.getWidth() - level.getPaddingLeft() - level.getPaddingRight();
        float thumb = at[0] + level.getPaddingLeft() + track * level.getProgress() / level.getMax();
        float to = at[0] + level.getPaddingLeft() + track * 40 / level.getMax();
        StickerPageTest.drag(level.getRootView(), thumb, at[1] + level.getHeight() / 2f, to - thumb, 0);
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        assertFalse("the volume panel stayed open", panel.isAdded());
        assertEquals(40, AudioBeanManager.getInstance().getMusicList().get(0).getVolume());
        // "Voice change" opens the pitch panel; the second voice is tapped and confirmed.
        clickPopItem("Voice change");
        AppStart.idle(1000);
        InflexionDialogFragment voices = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof InflexionDialogFragment) {
                voices = (InflexionDialogFragment) f;
            }
        }
        assertNotNull("the voice panel did not open", voices);
        RecyclerView list = voices.getView().findViewById(R.id.rvBar);
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(1).itemView);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(voices.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        BaseAudioBean music = AudioBeanManager.getInstance().getMusicList().get(0);
        assertNotEquals(0f, music.getPitchshift(), 0.001f);
        assertEquals(40, music.getVolume());
    }

    @Test
    public void extractedVideoSoundGoesOnTheTrack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = AppStart.shell().get();
        File video = soundVideo("holiday.mp4", 4);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        // The music panel's local tab: "extract audio from a video" opens the picker in extract mode.
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_music);
        AppStart.idle(1000);
        MusicSelectFragment music = (MusicSelectFragment) main.findFragment(MusicSelectFragment.class);
        // The panel is masked while it loads its categories.
        AppStart.waitFor("the music panel's loading", 5000, () -> !LoadingHelper.getInstance().isShowing());
        AppStart.tapWhereDrawn(music.getView().findViewById(R.id.local_music_tv));
        AppStart.idle(1000);
        AppStart.waitFor("the local songs' loading", 5000, () -> !LoadingHelper.getInstance().isShowing());
        AppStart.tapWhereDrawn(music.getChildFragmentManager().findFragmentById(R.id.frame_layout).getView().findViewById(R.id.extract_rl_layout));
        AppStart.idle(1500);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        assertNotNull("the extract picker did not open", picker);
        RecyclerView grid = picker.getView().findViewById(R.id.fragment_container_select_child).findViewById(R.id.recyclerView);
        AppStart.waitFor("the picker's media list", 5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The first extract picker explains itself in a dialog over the grid as it opens; "Got it" closes it.
        AppStart.tapWhereDrawn(AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Got it"));
        AppStart.tapMedia(grid, video.getAbsolutePath());
        AppStart.tapWhereDrawn(picker.getView().findViewById(R.id.extract_btn));
        // ffmpeg runs on its own thread; its end comes back to the picker, which hands the sound to the panel.
        AppStart.waitFor("the extracted sound on the track", 5000, () -> !AudioBeanManager.getInstance().getMusicList().isEmpty());
        BaseAudioBean sound = AudioBeanManager.getInstance().getMusicList().get(0);
        File m4a = new File(sound.getFilePath());
        assertEquals("holiday.m4a", m4a.getName());
        MediaFacts facts = MediaFacts.probe(m4a.getPath());
        assertEquals(MediaFacts.TYPE_AUDIO, facts.type);
        assertEquals(MediaFacts.probe(video.getPath()).duration, facts.duration, 30);
        assertEquals(facts.duration, sound.getOrgDuration(), 30);
        m4a.delete();
    }

    @Test
    public void separatedClipSoundBecomesItsOwnTrack() throws Exception {
        MainActivity main = AppStart.shell().get();
        File video = soundVideo("talk.mp4", 6);
        EditFragment edit = AppStart.edit(main, video);
        AppStart.idle(2000);
        assertEquals("the picked video is one clip", 1, EditorController.getInstance().getClipList().size());
        // The video is split 4 s in, and the right piece's sound is separated.
        EditTaps.tapClip(edit, 0);
        edit.getPlaybackController().scrollToTime(4000);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(edit.getPlaybackController().getView().findViewById(R.id.split));
        AppStart.idle(1000);
        // The playhead goes back into the left piece, so that the add button drawn at it leaves the right piece free.
        edit.getPlaybackController().scrollToTime(1000);
        AppStart.idle(500);
        EditTaps.tapClip(edit, 1);
        AppStart.idle(500);
        // The clip's pop is scrolled to its separation item, which is tapped where drawn.
        LayoutPop pop = (LayoutPop) EditPopManager.getInstance().getTopPop();
        int item = 0;
        while (pop.adapter.items.get(item).getType() != OnEditPopListener.EDIT_TYPE.VIDEO_SEPARATION) {
            item++;
        }
        pop.recyclerView.scrollToPosition(item);
        AppStart.idle(200);
        AppStart.tapWhereDrawn(popItem(main.getString(R.string.voice_separation)));
        // A second on both clocks, so that posted work and the engine's threads (a frame capture) settle.
        for (int i = 0; i < 10; i++) {
            AppStart.idle(100);
            Thread.sleep(100);
        }
        // The piece's sound is a track of its own from the piece's start to its end, and the piece is muted.
        List<BaseAudioBean> sounds = AudioBeanManager.getInstance().getAudioList();
        assertEquals(1, sounds.size());
        BaseAudioBean sound = sounds.get(0);
        assertEquals(3, sound.getType());
        assertEquals(video.getAbsolutePath(), sound.getFilePath());
        // The pieces stay two (no freeze frame splits them); the right one is muted.
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        MediaData piece = clips.get(1);
        assertEquals(0, piece.volume);
        assertEquals(clips.get(0).endTime - clips.get(0).beginTime, sound.getStartTime());
        assertEquals(sound.getStartTime() + piece.endTime - piece.beginTime, sound.getEndTime());
        // The engine plays the piece's part of the file.
        Clip engine = editor_context.getInstance().getEditor().getStickerClip(sound.getId());
        assertEquals(ConvertDataUtils.convertFrameIndex(piece.beginTime), engine.getIn());
        assertEquals(ConvertDataUtils.convertFrameIndex(piece.endTime) - 1, engine.getOut());
    }

    @Test
    public void trimAndBeatMarksAreKeptOnTheMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = AppStart.shell().get();
        // Two pictures of 3 s: the 8 s song gets a 6 s slot.
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360), AppStart.picture("clip2.jpg", 640, 360));
        BackgroundMusicTest.addFirstSong(main, edit);
        BaseAudioBean music = AudioBeanManager.getInstance().getMusicList().get(0);
        long offset = music.getPlayOffsetTime();
        // "Beat marks": a mark is added where the wave is scrolled to and confirmed.
        clickPopItem("Beat marks");
        AppStart.idle(1000);
        AudioMarkDialogFragment marks = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof AudioMarkDialogFragment) {
                marks = (AudioMarkDialogFragment) f;
            }
        }
        assertNotNull("the beat-mark panel did not open", marks);
        // A mark where the wave starts; the wave is scrolled on and a second mark added there.
        AppStart.tapWhereDrawn(marks.getView().findViewById(R.id.audio_mark_add));
        View wave = marks.getView().findViewById(R.id.HorizontalScrollView);
        wave.scrollTo(wave.getWidth() / 4, 0);
        AppStart.idle(300);
        AppStart.tapWhereDrawn(marks.getView().findViewById(R.id.audio_mark_add));
        AppStart.idle(300);
        AppStart.tapWhereDrawn(marks.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        // The wave spans the item (6 s of the song from its offset): the marks are its start and a quarter of it on.
        long length = music.getEndTime() - music.getStartTime();
        assertEquals(6000, length, 40);
        assertEquals(2, music.audioMarkTimes.size());
        assertEquals(offset, (long) music.audioMarkTimes.get(0));
        assertEquals(offset + length / 4, music.audioMarkTimes.get(1), 40);
        // "Trim": the song's wave is scrolled, so the music plays from later in the file.
        clickPopItem("Trim");
        AppStart.idle(1000);
        AudioCutDialog trim = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof AudioCutDialog) {
                trim = (AudioCutDialog) f;
            }
        }
        assertNotNull("the trim panel did not open", trim);
        trim.slidePanel.scrollTo(trim.slidePanel.getWidth() / 4, 0);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(trim.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(1000);
        assertFalse("the trim panel stayed open", trim.isAdded());
        assertTrue("the trim did not move the song", music.getPlayOffsetTime() > offset);
        // The engine plays the item's range of the file: from the new offset, as long as the item.
        Clip clip = editor_context.getInstance().getEditor().getStickerClip(music.getId());
        assertEquals(ConvertDataUtils.convertFrameIndex(music.getPlayOffsetTime()), clip.getIn());
        assertEquals(ConvertDataUtils.convertFrameIndex(music.getPlayOffsetTime() + length) - 1, clip.getOut());
    }

    /** A camera video with sound (an AAC track) of the given length in DCIM/Camera. */
    public static File soundVideo(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), MovieFile.build(JSON.parseObject("{\"seconds\":" + seconds + ",\"width\":640,\"height\":360}")));
        return file;
    }

    private static <T extends View> T find(View v, Class<T> kind) {
        if (kind.isInstance(v)) {
            return kind.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void clickPopItem(String name) {
        AppStart.tapWhereDrawn(popItem(name));
    }

    /** The item of the top pop named so. */
    public static View popItem(String name) {
        RecyclerView items = ((LayoutPop) EditPopManager.getInstance().getTopPop()).recyclerView;
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = items.getChildAt(i).findViewById(R.id.tvPopName);
            if (label != null && name.contentEquals(label.getText())) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("the pop offers no " + name);
    }
}
