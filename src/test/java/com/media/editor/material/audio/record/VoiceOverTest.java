package com.media.editor.material.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.video.PlayerLayoutControler;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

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
        // The microphone: a 440 Hz tone at 16 kHz.
        long[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample[0]++) {
                    data[offset + i] = (short) (Math.sin(2 * Math.PI * 440 * sample[0] / 16000.0) * 12000);
                }
                return size;
            }
        });
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        edit.getView().findViewById(R.id.edit_bar_record).performClick();
        AppStart.idle(1000);
        RecordFragment recorder = RecordFragment.instance;
        assertNotNull("the recorder did not open", recorder);
        long playhead = PlayerLayoutControler.getInstance().getCurrentTime();
        recorder.getView().findViewById(R.id.record_layout).performClick();
        AppStart.waitFor("the microphone's samples", 3000, () -> sample[0] > 16000);
        // A take of over a second (the recorder times takes by the clock), then pause.
        Thread.sleep(1200);
        AppStart.idle(100);
        recorder.getView().findViewById(R.id.record_layout).performClick();
        AppStart.waitFor("the take", 5000, () -> recorder.getView().findViewById(R.id.edit_ivConfirm).isEnabled());
        recorder.getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(1000);
        List<BaseAudioBean> track = AudioBeanManager.getInstance().getRecordList();
        assertEquals(1, track.size());
        File wav = new File(track.get(0).getFilePath());
        assertTrue(wav.getName().endsWith(".wav") && wav.length() > 16000 * 2);
        File wave = new File(wav.getPath().replace(".wav", ".txt"));
        assertTrue("no waveform file", wave.exists());
        assertTrue(Files.readAllLines(wave.toPath()).stream().anyMatch(l -> !l.isEmpty() && Float.parseFloat(l) > 0));
        assertEquals(playhead, track.get(0).getStartTime());
        wav.delete();
        wave.delete();
    }
}
