package com.qihoo.recorder.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.Surface;

import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.log.Logger2;

import java.nio.ByteBuffer;

/**
 * Reads one media file for the transcoder: the first video and the first audio track, each
 * either passed on as it is stored (encoded samples) or decoded first (video into the output
 * surface when one is set, else into byte buffers; audio into PCM). Every sample goes to the
 * IMediaDataCallBack with encoder = true when it was decoded, and type 2 (video) or 1 (audio);
 * the last one of a track carries MediaCodec.BUFFER_FLAG_END_OF_STREAM. Times are relative to
 * the start of the range given to open, or to the keyframe before it when video is passed on
 * undecoded. start() reads on the calling thread until the end, stop() or abort().
 */
public class MediaReader {
    private static final String TAG = "MediaReader";
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    private static final long TIMEOUT_US = 10000;

    private MediaExtractor extractor;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private boolean videoEnabled = true;
    private boolean videoDecode = true;
    private boolean audioEnabled = true;
    private boolean audioDecode = false;
    /** Buffer arrays (getInputBuffers / getOutputBuffers) instead of the API 21 getters. */
    private boolean compatMode;
    private Surface outputSurface;
    private long startUs;
    private long endUs = Long.MAX_VALUE;
    private long durationUs;
    private int rotation;
    private IMediaDataCallBack callback;
    private volatile boolean stopped;

    public void enableCompatMode() {
        compatMode = true;
    }

    /** type 2 video, 1 audio: whether the track is read at all, and whether it is decoded. */
    public void configureTrack(int type, boolean enabled, boolean decode) {
        if (type == TYPE_VIDEO) {
            videoEnabled = enabled;
            videoDecode = decode;
        } else if (type == TYPE_AUDIO) {
            audioEnabled = enabled;
            audioDecode = decode;
        }
    }

    /**
     * Opens the file and reports the tracks' formats (video with its "color-format"). The range
     * is in microseconds; Long.MIN_VALUE / Long.MAX_VALUE for the whole file. Returns -1 on
     * failure.
     */
    public int open(String path, long fromUs, long toUs, IMediaDataCallBack callback) {
        this.callback = callback;
        startUs = Math.max(0, fromUs);
        endUs = toUs;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = i;
                    videoFormat = format;
                } else if (mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = i;
                    audioFormat = format;
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            if (videoTrack < 0 && audioTrack < 0) {
                Logger2.error(TAG, "no track in " + path);
                close();
                return -1;
            }
            rotation = readRotation(path);
        } catch (Exception e) {
            Logger2.error(TAG, "open " + path + " failed: " + e);
            close();
            return -1;
        }
        if (callback != null) {
            if (videoFormat != null) {
                if (!videoFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                    videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                }
                callback.onMediaFormatChange(new QHMediaFormat(videoFormat), TYPE_VIDEO);
            }
            if (audioFormat != null) {
                callback.onMediaFormatChange(new QHMediaFormat(audioFormat), TYPE_AUDIO);
            }
        }
        return 0;
    }

    private int readRotation(String path) {
        if (videoFormat != null && videoFormat.containsKey("rotation-degrees")) {
            return videoFormat.getInteger("rotation-degrees");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public long getDurationUs() {
        return durationUs;
    }

    /** Same as getDurationUs (microseconds). */
    public long getDuration() {
        return durationUs;
    }

    public QHMediaFormat getAudioFormat() {
        return audioFormat == null ? null : new QHMediaFormat(audioFormat);
    }

    public int getSampleRate() {
        return audioFormat == null ? 0 : audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    public int getChannelCount() {
        return audioFormat == null ? 0 : audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public int getWidth() {
        return videoFormat == null ? 0 : videoFormat.getInteger(MediaFormat.KEY_WIDTH);
    }

    public int getHeight() {
        return videoFormat == null ? 0 : videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    public int getRotation() {
        return rotation;
    }

    /** Where decoded video goes; null: decoded frames come as byte buffers. */
    public void setOutputSurface(Surface surface) {
        outputSurface = surface;
    }

    public void stop() {
        stopped = true;
    }

    /** Stops after an error elsewhere; same as stop. */
    public void abort() {
        stopped = true;
    }

    public void close() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /** Reads the range to its end (or stop) on the calling thread. */
    public void start() {
        if (extractor == null) {
            return;
        }
        MediaCodec videoDecoder = null;
        MediaCodec audioDecoder = null;
        try {
            boolean readVideo = videoEnabled && videoTrack >= 0;
            boolean readAudio = audioEnabled && audioTrack >= 0;
            if (readVideo) {
                extractor.selectTrack(videoTrack);
                if (videoDecode) {
                    videoDecoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
                    videoDecoder.configure(videoFormat, outputSurface, null, 0);
                    videoDecoder.start();
                }
            }
            if (readAudio) {
                extractor.selectTrack(audioTrack);
                if (audioDecode) {
                    audioDecoder = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
                    audioDecoder.configure(audioFormat, null, null, 0);
                    audioDecoder.start();
                }
            }
            if (startUs > 0) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long syncUs = extractor.getSampleTime();
                if (readVideo && !videoDecode && syncUs >= 0) {
                    startUs = Math.min(startUs, syncUs);
                }
            }
            read(readVideo, readAudio, videoDecoder, audioDecoder);
        } catch (Exception e) {
            Logger2.error(TAG, "read failed: " + e);
            if (!stopped && callback != null) {
                callback.onErrorStop();
            }
        } finally {
            release(videoDecoder);
            release(audioDecoder);
            close();
        }
    }

    private void read(boolean readVideo, boolean readAudio, MediaCodec videoDecoder, MediaCodec audioDecoder) {
        ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(maxInputSize());
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean videoDone = !readVideo;
        boolean audioDone = !readAudio;
        while (!stopped && !(inputDone && videoDone && audioDone)) {
            if (!inputDone) {
                int track = extractor.getSampleTrackIndex();
                long timeUs = extractor.getSampleTime();
                if (track < 0 || timeUs > endUs) {
                    inputDone = true;
                    if (videoDecoder != null) {
                        queueEndOfStream(videoDecoder);
                    } else if (readVideo) {
                        sendEndOfStream(TYPE_VIDEO);
                        videoDone = true;
                    }
                    if (audioDecoder != null) {
                        queueEndOfStream(audioDecoder);
                    } else if (readAudio) {
                        sendEndOfStream(TYPE_AUDIO);
                        audioDone = true;
                    }
                } else {
                    int type = track == videoTrack ? TYPE_VIDEO : TYPE_AUDIO;
                    MediaCodec decoder = type == TYPE_VIDEO ? videoDecoder : audioDecoder;
                    if (decoder != null) {
                        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            ByteBuffer in = inputBuffer(decoder, index);
                            in.clear();
                            int size = extractor.readSampleData(in, 0);
                            decoder.queueInputBuffer(index, 0, Math.max(size, 0), timeUs, 0);
                            extractor.advance();
                        }
                    } else {
                        sampleBuffer.clear();
                        int size = extractor.readSampleData(sampleBuffer, 0);
                        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        extractor.advance();
                        if (size > 0 && timeUs >= startUs && callback != null) {
                            QHCodecBufferInfo sample = new QHCodecBufferInfo();
                            sample.set(0, size, timeUs - startUs, flags);
                            sampleBuffer.position(0);
                            sampleBuffer.limit(size);
                            callback.onMediaData(sampleBuffer, sample, false, type);
                        }
                    }
                }
            }
            if (videoDecoder != null && !videoDone) {
                videoDone = drain(videoDecoder, info, TYPE_VIDEO);
            }
            if (audioDecoder != null && !audioDone) {
                audioDone = drain(audioDecoder, info, TYPE_AUDIO);
            }
        }
    }

    /** Hands on what the decoder has ready; true once its end of stream came out. */
    private boolean drain(MediaCodec decoder, MediaCodec.BufferInfo info, int type) {
        while (!stopped) {
            int index = decoder.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (callback != null) {
                    callback.onMediaFormatChange(new QHMediaFormat(decoder.getOutputFormat()), type);
                }
                continue;
            }
            if (index < 0) {
                continue;
            }
            boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            boolean inRange = info.presentationTimeUs >= startUs;
            QHCodecBufferInfo sample = new QHCodecBufferInfo();
            sample.set(info.offset, info.size, Math.max(0, info.presentationTimeUs - startUs), info.flags);
            if (type == TYPE_VIDEO && outputSurface != null) {
                // The frame goes to the surface first; the callback then renders it.
                decoder.releaseOutputBuffer(index, inRange && info.size > 0);
                if ((inRange || end) && callback != null) {
                    callback.onMediaData(ByteBuffer.allocate(0), sample, true, type);
                }
            } else {
                if ((inRange || end) && callback != null) {
                    ByteBuffer out = outputBuffer(decoder, index);
                    out.position(info.offset);
                    out.limit(info.offset + info.size);
                    callback.onMediaData(out, sample, true, type);
                }
                decoder.releaseOutputBuffer(index, false);
            }
            if (end) {
                return true;
            }
        }
        return true;
    }

    private void queueEndOfStream(MediaCodec decoder) {
        while (!stopped) {
            int index = decoder.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return;
            }
        }
    }

    private void sendEndOfStream(int type) {
        if (callback != null) {
            QHCodecBufferInfo sample = new QHCodecBufferInfo();
            sample.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            callback.onMediaData(ByteBuffer.allocate(0), sample, false, type);
        }
    }

    private int maxInputSize() {
        int size = 1024 * 1024;
        if (videoFormat != null && videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            size = Math.max(size, videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
        }
        return size;
    }

    @SuppressWarnings("deprecation")
    private ByteBuffer inputBuffer(MediaCodec codec, int index) {
        if (compatMode || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffers()[index];
        }
        return codec.getInputBuffer(index);
    }

    @SuppressWarnings("deprecation")
    private ByteBuffer outputBuffer(MediaCodec codec, int index) {
        if (compatMode || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffers()[index];
        }
        return codec.getOutputBuffer(index);
    }

    private static void release(MediaCodec codec) {
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (Exception ignored) {
        }
        codec.release();
    }
}
