package com.media.editor.material.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.dialog.VoiceToWordsVipDialog;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.StickerPageTest;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioTrackEditTest;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.material.fragment.BeautySpeedTest;
import com.media.editor.material.speed.SpeedDialogFragment2;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.stubs.MediaFacts;
import com.media.stubs.Microphone;
import com.media.stubs.server.AppServer;
import com.qihoo.qme_glue.Clip;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The edit bar's record tool records the microphone into a .wav with its waveform .txt and puts it on the track; the take's speed, and its length after Speed and trims on the track. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOverTest {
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
    public void recordingGoesOnTheTrack() throws Exception {
        // The microphone: tone bursts, 300 ms of sound and 200 ms of silence.
        Microphone.on(300, 200);
        try {
            MainActivity main = AppStart.shell().get();
            EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360), AppStart.picture("next.jpg", 640, 360));
            BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_record);
            AppStart.idle(1000);
            RecordFragment recorder = RecordFragment.instance;
            assertNotNull("the recorder did not open", recorder);
            long playhead = PlayerLayoutControler.getInstance().getCurrentTime();
            // A take of 1.6 s on the clock (the recorder times takes by it), then pause.
            long began = System.currentTimeMillis();
            AppStart.tapWhereDrawn(recorder.getView().findViewById(R.id.record_layout));
            AppStart.waitFor("1.6 s of recording", 1600, () -> System.currentTimeMillis() - began >= 1600);
            AppStart.tapWhereDrawn(recorder.getView().findViewById(R.id.record_layout));
            long recorded = System.currentTimeMillis() - began;
            AppStart.waitFor("the take", 5000, () -> recorder.getView().findViewById(R.id.edit_ivConfirm).isEnabled());
            AppStart.tapWhereDrawn(recorder.getView().findViewById(R.id.edit_ivConfirm));
            AppStart.idle(1000);
            assertFalse("the recorder stayed open after confirm", recorder.isAdded());
            closeVoiceToWordsOffer(edit);
            List<BaseAudioBean> track = AudioBeanManager.getInstance().getRecordList();
            assertEquals(1, track.size());
            File wav = new File(track.get(0).getFilePath());
            assertTrue(wav.getName().endsWith(".wav"));
            // The WAV lasts as long as the take (less the recorder's start on a loaded machine).
            assertEquals(recorded, MediaFacts.probe(wav.getPath()).duration, 500);
            File wave = new File(wav.getPath().replace(".wav", ".txt"));
            assertTrue("no waveform file", wave.exists());
            assertTrue(Files.readAllLines(wave.toPath()).stream().anyMatch(l -> !l.isEmpty() && Float.parseFloat(l) > 0));
            assertEquals(playhead, track.get(0).getStartTime());
            // The take's pop (shown on the new take): "Speed" opens its panel, the scale across it, tall enough for a
            // label over its ticks; a drag one section (10 ticks, 5 dp apart) left from the 1x mark brings "2x" under
            // the indicator and, confirmed, the take plays at speed 2 in half its length.
            long length = track.get(0).getEndTime() - track.get(0).getStartTime();
            AppStart.tapWhereDrawn(AudioTrackEditTest.popItem("Speed"));
            SpeedDialogFragment2 speed = (SpeedDialogFragment2) edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container);
            assertNotNull("the speed panel did not open", speed);
            View scale = speed.getView().findViewById(R.id.horizontalScale);
            Rect shown = new Rect();
            Rect panel = new Rect();
            assertTrue("the scale is not on screen", scale.getGlobalVisibleRect(shown));
            assertTrue(speed.getView().getGlobalVisibleRect(panel));
            assertEquals(panel.left + "-" + panel.right, shown.left + "-" + shown.right);
            assertTrue("the scale is " + shown.height() + " px high", shown.height() >= ScreenUtil.dp2px(main, 5 + 11.5f + 5 + 12));
            BeautySpeedTest.drag(scale, -10 * 5 * ScreenUtil.dp2px(main, 1));
            AppStart.tapWhereDrawn(speed.getView().findViewById(R.id.edit_ivConfirm));
            assertFalse("the speed panel stayed open", speed.isAdded());
            BaseAudioBean take = AudioBeanManager.getInstance().getRecordList().get(0);
            assertEquals(2.0, take.dbSpeed, 0.001);
            assertEquals(length / 2, take.getEndTime() - take.getStartTime());
            assertEquals(2.0, editor_context.getInstance().getEditor().getStickerClip(take.getId()).getSpeed(), 0.001);
            // The track labels the take with its new length, and the engine plays as much of the file at its speed.
            NewStickerSlideView strip = edit.getPlaybackController().getStickerSlideView();
            assertFollowed(strip);
            // Its Speed panel, opened again and dragged two sections right (1x, then 1/2x), shows the slowed length,
            // which the take has on the track once confirmed.
            AppStart.tapWhereDrawn(AudioTrackEditTest.popItem("Speed"));
            SpeedDialogFragment2 again = (SpeedDialogFragment2) edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container);
            TextView panelLength = again.getView().findViewById(R.id.tv_duration);
            BeautySpeedTest.drag(again.getView().findViewById(R.id.horizontalScale), 2 * 10 * 5 * ScreenUtil.dp2px(main, 1));
            assertTrue(panelLength.getText() + " for " + length / 2 * 4 + " ms", panelLength.getText().toString().endsWith(TimeFormatUtils.formatHmsMillis(length / 2 * 4)));
            AppStart.tapWhereDrawn(again.getView().findViewById(R.id.edit_ivConfirm));
            take = AudioBeanManager.getInstance().getRecordList().get(0);
            assertEquals(0.5, take.dbSpeed, 0.001);
            assertEquals(length / 2 * 4, take.getEndTime() - take.getStartTime(), 1);
            assertFollowed(strip);
            // Its start handle dragged right on the track, twice (each drag within the window), past half the slowed take
            // (more than the file's length): a later start and offset into the file, the same end.
            long start = take.getStartTime();
            long offset = take.getPlayOffsetTime();
            long end = take.getEndTime();
            for (int i = 0; i < 2; i++) {
                dragHandle(edit, strip, AudioBeanManager.getInstance().getRecordList().get(0).getStartTime(), -1,
                        edit.getPlaybackController().getFrameSlideView().getDataController().timeToDistance((end - start) * 11 / 40));
            }
            take = AudioBeanManager.getInstance().getRecordList().get(0);
            assertTrue("the start stayed", take.getStartTime() > start);
            assertEquals(take.getStartTime() - start, take.getPlayOffsetTime() - offset);
            assertEquals(end, take.getEndTime());
            assertFollowed(strip);
            // Its end handle dragged left: an earlier end.
            start = take.getStartTime();
            dragHandle(edit, strip, end, 1, -40);
            take = AudioBeanManager.getInstance().getRecordList().get(0);
            assertTrue("the end stayed", take.getEndTime() < end);
            assertEquals(start, take.getStartTime());
            assertFollowed(strip);
            // Its Speed panel opens on the trimmed take's length.
            AppStart.tapWhereDrawn(AudioTrackEditTest.popItem("Speed"));
            View reopened = edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container).getView();
            String trimmed = TimeFormatUtils.formatHmsMillis(take.getEndTime() - take.getStartTime());
            TextView opened = reopened.findViewById(R.id.tv_duration);
            AppStart.waitFor("the panel's length " + trimmed, 2000, () -> opened.getText().toString().endsWith(trimmed));
            AppStart.tapWhereDrawn(reopened.findViewById(R.id.edit_ivConfirm));
            wav.delete();
            wave.delete();
        } finally {
            Microphone.off();
        }
    }

    /** The new take, selected, offers its words behind the VIP gate (unpaid, so the offer stays): it is closed. */
    private static void closeVoiceToWordsOffer(EditFragment edit) {
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof VoiceToWordsVipDialog) {
                AppStart.tapWhereDrawn(f.getView().findViewById(R.id.ivClose));
                assertFalse("the offer stayed", f.isAdded());
            }
        }
    }

    /** The track's label and the engine's range follow the take's start, end and speed. */
    private static void assertFollowed(NewStickerSlideView track) {
        BaseAudioBean take = AudioBeanManager.getInstance().getRecordList().get(0);
        long length = take.getEndTime() - take.getStartTime();
        List<String> texts = new ArrayList<>();
        track.draw(new Canvas(Bitmap.createBitmap(track.getWidth(), track.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        assertTrue("the track labels " + texts + " a take of " + length + " ms",
                texts.contains(String.format(Locale.US, "%.1fs", length / 1000f)));
        // The engine plays the file from the offset (track time at the take's speed) for the take's time on the track.
        Clip clip = editor_context.getInstance().getEditor().getStickerClip(take.getId());
        assertEquals("the first frame", take.getPlayOffsetTime() * take.dbSpeed / 40, clip.getIn(), 1);
        assertEquals("the engine's length", length, (clip.getOut() - clip.getIn() + 1) * 40 / take.dbSpeed, 40 / take.dbSpeed + 1);
    }

    /** A finger's drag of the selected take's start (side -1) or end (side 1) handle, drawn beside that time. */
    private static void dragHandle(EditFragment edit, NewStickerSlideView track, long time, int side, float dx) {
        // the timeline scrolled so that the drag is centred on the window
        edit.getPlaybackController().scrollToTime(time + edit.getPlaybackController().getFrameSlideView().getDataController().positionToTime((int) dx / 2));
        AppStart.idle(500);
        int[] at = new int[2];
        track.getLocationInWindow(at);
        float x = at[0] + edit.getPlaybackController().getFrameSlideView().getDataController().timeToPosition(time)
                + side * FrameSlideResources.handleWidth / 2f;
        float y = at[1] + (int) ReflectionHelpers.getField(track, "trackTop") + FrameSlideResources.selMaskLeft.getHeight() / 2f;
        Rect shown = new Rect();
        assertTrue(track.getGlobalVisibleRect(shown));
        assertTrue("the handle at " + x + "," + y + " is not on the track " + shown, shown.contains((int) x, (int) y));
        StickerPageTest.drag(track.getRootView(), x, y, dx, 0);
    }
}
