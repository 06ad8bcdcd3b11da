package com.media.editor.xunfei;

import com.media.editor.MediaApplication;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.audio.record.converter.AudioConverter;
import com.media.editor.util.NetworkUtil;
import com.media.editor.vip.VipManager;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.media.editor.xunfeiWebapi.WebLfasrDemo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * Live subtitles of a camera take (RecordFragment2). The recorder's audio (16 kHz, mono, 16 bit
 * PCM) is written here frame by frame while the take runs; every CHUNK_MS of audio is closed as a
 * WAV file and sent through the speech server (WebLfasrDemo's upload and poll) on the pool. Each
 * recognised sentence goes back to the listener on the UI thread, offset to the take's time.
 * Chunks recorded while offline wait for onNetworkAvailable. Live subtitles are a VIP feature: a
 * take longer than an hour is not transcribed.
 */
public class VoiceTransfer {
    private static final String TAG = "VoiceTransfer";
    /** 16000 samples/s * 2 bytes. */
    private static final int BYTES_PER_SECOND = 16000 * 2;
    private static final long CHUNK_MS = 5000;
    private static final long MAX_TAKE_MS = 60 * 60 * 1000L;

    private static VoiceTransfer instance;

    private SeekBarListener listener;
    private boolean running;
    private int take;
    private File chunkFile;
    private FileOutputStream chunkOut;
    private long chunkStartMs;
    private long chunkBytes;
    private long takeBytes;
    /** The offline failure is told once per take. */
    private boolean offlineReported;
    /** Closed chunks not yet sent (offline): pcm path and offset in the take. */
    private final List<Object[]> pending = new LinkedList<>();

    public static synchronized VoiceTransfer getInstance() {
        if (instance == null) {
            instance = new VoiceTransfer();
        }
        return instance;
    }

    /** Live subtitles need a VIP account and a network. */
    public boolean canTransfer() {
        return VipManager.getInstance().isVip() && NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext());
    }

    public synchronized void start(SeekBarListener listener) {
        closeChunk(false);
        pending.clear();
        this.listener = listener;
        take++;
        takeBytes = 0;
        offlineReported = false;
        running = true;
        openChunk(0);
    }

    public synchronized void writeAudio(int frameIndex, int totalFrame, byte[] bytes, int length) {
        if (!running || bytes == null || chunkOut == null) {
            return;
        }
        int n = Math.min(length, bytes.length);
        try {
            chunkOut.write(bytes, 0, n);
        } catch (IOException e) {
            Logger2.e(TAG, "write audio: " + e);
            return;
        }
        chunkBytes += n;
        takeBytes += n;
        if (takeBytes * 1000L / BYTES_PER_SECOND >= MAX_TAKE_MS) {
            running = false;
            closeChunk(true);
            final SeekBarListener l = listener;
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onTransferFailed(true, true);
                    }
                }
            });
            return;
        }
        if (chunkBytes * 1000L / BYTES_PER_SECOND >= CHUNK_MS) {
            closeChunk(true);
            openChunk(takeBytes * 1000L / BYTES_PER_SECOND);
        }
    }

    /** Ends the take: the last chunk is still sent. */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        closeChunk(true);
    }

    /** Sends the chunks that were kept while offline. */
    public synchronized void onNetworkAvailable() {
        List<Object[]> chunks = new ArrayList<>(pending);
        pending.clear();
        for (Object[] chunk : chunks) {
            send((File) chunk[0], (Long) chunk[1]);
        }
    }

    private void openChunk(long startMs) {
        try {
            File dir = new File(MaterialConfig.getDirPath("audio"));
            dir.mkdirs();
            chunkFile = new File(dir, "live_" + take + "_" + startMs + ".pcm");
            chunkOut = new FileOutputStream(chunkFile);
            chunkStartMs = startMs;
            chunkBytes = 0;
        } catch (IOException e) {
            Logger2.e(TAG, "open chunk: " + e);
            chunkOut = null;
        }
    }

    private void closeChunk(boolean send) {
        if (chunkOut == null) {
            return;
        }
        try {
            chunkOut.close();
        } catch (IOException e) {
            Logger2.e(TAG, "close chunk: " + e);
        }
        chunkOut = null;
        if (!send || chunkBytes == 0) {
            chunkFile.delete();
            return;
        }
        if (NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            send(chunkFile, chunkStartMs);
        } else {
            pending.add(new Object[]{chunkFile, chunkStartMs});
            if (offlineReported) {
                return;
            }
            offlineReported = true;
            final SeekBarListener l = listener;
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onTransferFailed(false, false);
                    }
                }
            });
        }
    }

    private void send(final File pcm, final long offsetMs) {
        final SeekBarListener l = listener;
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                String wav = pcm.getAbsolutePath().replace(".pcm", ".wav");
                List<WebLfasrData> results;
                try {
                    new AudioConverter().pcmToWav(pcm.getAbsolutePath(), wav);
                    results = new WebLfasrDemo().uploadAudioFile_new(wav);
                } catch (IOException e) {
                    Logger2.e(TAG, "wav: " + e);
                    results = null;
                } finally {
                    pcm.delete();
                }
                new File(wav).delete();
                deliver(l, results, offsetMs);
            }
        });
    }

    private static void deliver(final SeekBarListener l, final List<WebLfasrData> results, final long offsetMs) {
        if (l == null || results == null || results.isEmpty()) {
            return;
        }
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Long> times = new ArrayList<>();
                for (WebLfasrData data : results) {
                    l.onVoiceResult(data.strText, true, data.lStart + offsetMs, data.lEnd + offsetMs);
                    times.add(data.lEnd + offsetMs);
                }
                l.onSentenceTimes(times, results.get(0).lStart + offsetMs, results.get(results.size() - 1).lEnd + offsetMs);
            }
        });
    }
}
