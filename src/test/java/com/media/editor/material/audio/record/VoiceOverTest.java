package com.media.editor.material.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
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

/** Job 17: the edit bar's record tool records the microphone into a .wav with its waveform .txt and puts it on the track. */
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
            wav.delete();
            wave.delete();
        } finally {
            Microphone.off();
        }
    }
}
