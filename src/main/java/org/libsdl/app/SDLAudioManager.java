package org.libsdl.app;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Sound output of the SDL layer: the native engine opens a track and writes PCM to it. isMute
 * (set by the editor) keeps the track silent while playback goes on. While an export runs
 * (RENDER_MODE.COMPOSE) the PCM goes to the export's audio encoder instead of the speaker.
 */
public class SDLAudioManager {
    public static boolean isMute = false;

    private static AudioTrack mAudioTrack;

    /** Opens 16-bit PCM output; returns 0, or -1 when no track can be made. */
    public static int audioOpen(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        int channel = isStereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channel, encoding);
        int size = Math.max(desiredFrames * frameSize, minSize);
        audioClose();
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, encoding, size, AudioTrack.MODE_STREAM);
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.release();
                mAudioTrack = null;
                return -1;
            }
            mAudioTrack.play();
            return 0;
        } catch (Exception e) {
            mAudioTrack = null;
            return -1;
        }
    }

    public static void audioWriteShortBuffer(short[] buffer) {
        AudioTrack track = mAudioTrack;
        if (buffer == null) {
            return;
        }
        if (isMute) {
            buffer = new short[buffer.length];
        }
        if (SDLActivity.getInstance().getMode() == SDLActivity.RENDER_MODE.COMPOSE) {
            // while exporting, the sound goes into the file
            org.libsdl.app.encoder.buffer.RollingBufferMananger.getInstance().putData(buffer, buffer.length);
            return;
        }
        if (track != null) {
            track.write(buffer, 0, buffer.length);
        }
    }

    public static void audioWriteByteBuffer(byte[] buffer) {
        AudioTrack track = mAudioTrack;
        if (buffer == null) {
            return;
        }
        if (isMute) {
            buffer = new byte[buffer.length];
        }
        if (SDLActivity.getInstance().getMode() == SDLActivity.RENDER_MODE.COMPOSE) {
            org.libsdl.app.encoder.buffer.RollingBufferMananger.getInstance().putData(buffer, buffer.length);
            return;
        }
        if (track != null) {
            track.write(buffer, 0, buffer.length);
        }
    }

    public static void audioClose() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (IllegalStateException ignore) {
                // never played
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
