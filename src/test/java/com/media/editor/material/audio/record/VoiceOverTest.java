package com.media.editor.material.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioTrackEditTest;
import com.media.editor.material.fragment.BeautySpeedTest;
import com.media.editor.material.speed.SpeedDialogFragment2;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.stubs.MediaFacts;
import com.media.stubs.Microphone;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Job 17: the edit bar's record tool records the microphone into a .wav with its waveform .txt and puts it on the track; the take's speed. */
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
            EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
            edit.getView().findViewById(R.id.edit_bar_record).performClick();
            AppStart.idle(1000);
            RecordFragment recorder = RecordFragment.instance;
            assertNotNull("the recorder did not open", recorder);
            long playhead = PlayerLayoutControler.getInstance().getCurrentTime();
            // A take of 1.6 s on the clock (the recorder times takes by it), then pause.
            long began = System.currentTimeMillis();
            recorder.getView().findViewById(R.id.record_layout).performClick();
            AppStart.waitFor("1.6 s of recording", 1600, () -> System.currentTimeMillis() - began >= 1600);
            recorder.getView().findViewById(R.id.record_layout).performClick();
            long recorded = System.currentTimeMillis() - began;
            AppStart.waitFor("the take", 5000, () -> recorder.getView().findViewById(R.id.edit_ivConfirm).isEnabled());
            recorder.getView().findViewById(R.id.edit_ivConfirm).performClick();
            AppStart.idle(1000);
            assertFalse("the recorder stayed open after confirm", recorder.isAdded());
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
            AudioTrackEditTest.clickPopItem("Speed");
            AppStart.idle(1000);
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
            speed.getView().findViewById(R.id.edit_ivConfirm).performClick();
            AppStart.idle(1000);
            assertFalse("the speed panel stayed open", speed.isAdded());
            BaseAudioBean take = AudioBeanManager.getInstance().getRecordList().get(0);
            assertEquals(2.0, take.dbSpeed, 0.001);
            assertEquals(length / 2, take.getEndTime() - take.getStartTime());
            assertEquals(2.0, editor_context.getInstance().getEditor().getStickerClip(take.getId()).getSpeed(), 0.001);
            wav.delete();
            wave.delete();
        } finally {
            Microphone.off();
        }
    }
}
