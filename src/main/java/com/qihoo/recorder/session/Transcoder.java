/*
 * Transcodes one or more input files into one output file, optionally re-rendering video through
 * GL and changing playback speed. run opens a MediaReader per input and derives output size and
 * duration from the first input. It takes audio from the second input when there are two or more,
 * prepares the MediaEncoder, then starts the readers, whose threads push data back through
 * ReaderCallback. In render mode the main video track sets lastVideoPtsUs, asks the GlRenderer to
 * draw and spins until RenderCallback calls onFrameReleased, while other tracks spin until they
 * fall behind it. The class object is the monitor run uses to wait for the render thread's start
 * and stop.
 */
package com.qihoo.recorder.session;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.view.Surface;

import com.qihoo.media.MediaReverser;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.recorder.util.TempoConfig;
import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.NativeMediaLib;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.encoder.MediaEncoder;
import com.qihoo.recorder.media.MediaReader;
import com.qihoo.render.pipeline.CameraFrameRenderer;
import com.qihoo.render.gl.GlRenderer;
import com.qihoo.render.gl.callback.RenderListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;

public class Transcoder extends MediaTask {
    private static final String TAG = "TranscodeImpl";

    /**
     * Set from the constructor's render flag; true routes video through GlRenderer and the
     * encoder's input surface, false hands reader output straight to the muxer.
     */
    private boolean renderEnabled = false;

    // 负责音视频混合
    MediaEncoder muxer = new MediaEncoder();

    // 视频图像处理
    private GlRenderer renderer;
    /**
     * Encoder video format: built from the output size in render mode, or from the decoder's
     * reported format by onMediaFormatChange otherwise, which run polls for.
     */
    private QHMediaFormat videoFormat;

    FrameHandler frameHandler;

    private MediaReader[] readers;
    private ProgressListener progressListener;
    private String outputPath;
    WeakReference<Context> contextRef;

    private long firstPresentationTimeUs = Long.MIN_VALUE;
    private long totalDurationUs;
    /**
     * cancel and onErrorStop poll this for up to about 300 one-millisecond sleeps before tearing
     * down.
     */
    private boolean muxerStarted = false;

    /**
     * Guards the one-time check that every input's SurfaceTexture has produced a frame;
     * allFramesReady stays true once set, so later video frames skip the check.
     */
    private Object frameLock = new Object();
    private boolean allFramesReady = false;
    /**
     * Time of the main video frame last handed to the renderer; other tracks wait until their own
     * timestamps reach it, and end of stream sets it to Long.MAX_VALUE so every wait passes.
     */
    long lastVideoPtsUs = Long.MIN_VALUE;
    /**
     * Cleared before each render request and set by onFrameReleased from the render thread;
     * waitForFrame spins on it.
     */
    private boolean videoFrameReleased = false;
    /**
     * Input that drives rendering: 1 with two or more inputs, else 0.
     */
    private int videoTrackIndex;

    private double speed = 1.0f;
    /**
     * Native sonic handle; 0 means none is open, which the catch block checks before closing it.
     */
    private long sonicStream;
    /**
     * Output scratch buffer for sonic, replaced with a larger one when too small and never shrunk.
     */
    private byte[] sonicBuffer = new byte[16 * 1024];

    /**
     * Cleared by RenderCallback.onStop, so run skips its final wait if the stop already happened.
     */
    boolean waitForSurface = true;

    /**
     * 0 means no base yet; the first main-track frame passing through shouldDropFrame sets it.
     */
    private long ptsBaseUs = 0;
    private long nextAudioPtsUs = Long.MIN_VALUE; // 用于限定视频帧率

    /**
     * These arrays are parallel, one slot per input in list order.
     */
    String[] inputPaths;
    int[] textureIds;
    SurfaceTexture[] surfaceTextures;
    private IMediaDataCallBack[] readerCallbacks;
    FrameListener[] frameListeners;

    private RenderListener renderListener = new RenderCallback(this);

    public Transcoder(Context context, List<String> inPaths, String outPath, boolean render, ProgressListener progressListener, FrameHandler frameHandler) {
        inputPaths = new String[inPaths.size()];
        textureIds = new int[inPaths.size()];
        surfaceTextures = new SurfaceTexture[inPaths.size()];
        readerCallbacks = new IMediaDataCallBack[inPaths.size()];
        frameListeners = new FrameListener[inPaths.size()];

        readers = new MediaReader[inPaths.size()];
        for (int i = 0; i < inPaths.size(); i++) {
            inputPaths[i] = inPaths.get(i);
            readers[i] = new MediaReader();

            // Compatibility mode below API 18 (Android 4.3).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                readers[i].enableCompatMode();
            }
            // 轨道类型 2: 视频, 1: 音频
            readers[i].configureTrack(MediaReader.TYPE_VIDEO, true, true);
        }

        outputPath = outPath;
        this.progressListener = progressListener;
        this.frameHandler = frameHandler;
        videoFormat = null;

        contextRef = new WeakReference<>(context);
        renderEnabled = render;
    }

    @Override
    public void run() {
        try {
            if (null != progressListener) {
                progressListener.onStart();
            }

            muxerStarted = false;

            reportProgress(0);

            long startTime = System.currentTimeMillis();

            final boolean reverse = speed != 1.0f; // 需要变速的
            for (int i = 0; i < inputPaths.length; i++) {
                readerCallbacks[i] = new ReaderCallback(i);

                // A failed open closes only the readers opened before it, reports failure and
                // returns without reaching the catch block.
                if (readers[i].open(inputPaths[i], startTimeUs, endTimeUs, readerCallbacks[i]) == -1) {
                    Logger2.error(TAG, "openReader failed!!!");
                    for (int j = 0; j < i; j++) {
                        readers[j].close();
                    }
                    reportError();
                    return;
                }
            }
            if (inputPaths.length == 2) { // 两路输入时关闭第一路的音频
                readers[0].configureTrack(MediaReader.TYPE_AUDIO, false, false);
            }

            if (reverse) {
                // Enables audio decoding, so sonic gets PCM, from index 1 with exactly two inputs
                // and from index 0 otherwise.
                for (int i = inputPaths.length == 2 ? 1 : 0; i < inputPaths.length; i++) {
                    readers[i].configureTrack(MediaReader.TYPE_AUDIO, true, true);
                }
            }
            // 视频基础信息
            totalDurationUs = readers[0].getDurationUs(); // 获取视频的总时长
            // Trimming example: start 2 s with no end gives full duration minus 2 s; start 2 s
            // with end 8 s gives 6 s.
            if (startTimeUs > 0 || endTimeUs < Long.MAX_VALUE) {
                totalDurationUs = (endTimeUs < Long.MAX_VALUE ? endTimeUs : totalDurationUs) - startTimeUs;
            }
            computeSize(); // 计算宽高

            // 音频信息
            QHMediaFormat audio;
            if (reverse) {
                // The audio source is the second input when there are two or more, matching the
                // readers whose audio stayed on.
                MediaReader audioReader = readers[inputPaths.length >= 2 ? 1 : 0];
                audio = createAudioFormat(audioReader);
                TempoConfig.setSpeed(speed);
                // Sonic changes tempo only: speed as given, rate and pitch held at 1.
                sonicStream = NativeMediaLib.sonicInitNative(audioReader.getSampleRate(), audioReader.getChannelCount());
                NativeMediaLib.sonicSetSpeedNative(sonicStream, (float) speed);
                NativeMediaLib.sonicSetRateNative(sonicStream, 1.0f);
                NativeMediaLib.sonicSetPitchNative(sonicStream, 1.0f);
            } else {
                audio = inputPaths.length >= 2 ? readers[1].getAudioFormat() : readers[0].getAudioFormat();
            }

            videoTrackIndex = inputPaths.length >= 2 ? 1 : 0; // 两路输入时以第二路为主视频轨
            if (renderEnabled) { // render方式
                // COLOR_FormatSurface means the encoder takes frames from its input surface, which
                // CameraFrameRenderer draws into.
                videoFormat = createVideoFormat(outputWidth, outputHeight, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                muxer.prepare(outputPath, useEncoder, videoFormat, true, audio, reverse, null, readerCallbacks[0]);
                if (null != description) {
                    muxer.setMetadata("description", description);
                }
                // Blocks until RenderCallback.onStart has created the textures and notifies; the
                // surfaces below wrap those textures and would be null otherwise. The monitor is held
                // from the render thread's start to the wait, so its notify cannot come first.
                synchronized (Transcoder.class) {
                    renderer = new GlRenderer();
                    renderer.setListener(renderListener);
                    renderer.setFrameRenderer(new CameraFrameRenderer(muxer.getInputSurface(), useEncoder, outputWidth, outputHeight));
                    waitForSignal();
                }
                for (int i = 0; i < inputPaths.length; i++) {
                    // Each decoder renders into its input's SurfaceTexture, which fires that
                    // input's FrameListener.
                    readers[i].setOutputSurface(new Surface(surfaceTextures[i]));
                }
                muxer.start();
            } else { // no render, 只输出音视频
                for (int i = 0; i < inputPaths.length; i++) {
                    // Without render the readers get no surface, and the video format comes from
                    // onMediaFormatChange.
                    readers[i].setOutputSurface(null);
                }

                // Polls each millisecond until a reader reports its video format or the task is
                // cancelled.
                waitForFormat();

                muxer.prepare(outputPath, false, videoFormat, true, audio, reverse, null, null);
                if (null != description) {
                    muxer.setMetadata("description", description);
                }
                muxer.start();
            }
            muxerStarted = true;

            for (int i = 0; i < inputPaths.length; i++) {
                // Readers start only after the muxer has started; their callbacks then run on
                // reader threads and feed the muxer.
                readers[i].start();
            }

            // Releasing the renderer leads to onStop, whose notify ends the wait below; the monitor is
            // held from the release to the wait, so that notify cannot come first.
            synchronized (Transcoder.class) {
                if (null != renderer) {
                    renderer.release();
                }
                // Skipped when onStop already ran.
                if (waitForSurface) {
                    waitForSignal();
                }
            }

            // Stopping the muxer comes after the render thread has stopped and released its
            // encoder render state.
            muxer.stop();

            // When needsReverse is set, finishOutput rewrites the finished file through
            // MediaReverser.
            if (needsReverse) {
                finishOutput();
            }

            reportProgress(100);

            if (!cancelled) {
                if (null != progressListener) {
                    progressListener.onComplete(true, outputWidth, outputHeight);
                }
            } else {
                if (null != progressListener) {
                    progressListener.onCancelled();
                }
            }

            if (reverse) {
                NativeMediaLib.sonicCloseNative(sonicStream);
                sonicStream = 0;
            }
            Logger2.info(TAG, "total time:" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            // On any exception the sonic stream is closed if open, and the listener hears
            // cancelled or failed according to the cancelled flag.
            if (sonicStream != 0) {
                NativeMediaLib.sonicCloseNative(sonicStream);
                sonicStream = 0;
            }
            if (!cancelled) {
                if (null != progressListener) {
                    progressListener.onComplete(false, outputWidth, outputHeight);
                }
            } else {
                if (null != progressListener) {
                    progressListener.onCancelled();
                }
            }
        }
    }

    @Override
    public void cancel() {
        // 最多约300ms等待muxerStarted
        for (int i = 0; !muxerStarted && i <= 300; i++) {
            sleep(1);
        }
        cancelled = true;
        // cancelled is set before the readers stop, so the spinning loops in syncTrack,
        // waitForFrame and onMediaData can exit.
        for (int i = 0; i < inputPaths.length; i++) {
            readers[i].stop();
        }
        muxer.cancel();
    }

    private void waitForFrame() {
        // Returns when the render thread calls onFrameReleased or the task is cancelled, polling
        // once per millisecond.
        while (!videoFrameReleased && !cancelled) {
            sleep(1); // wait for GL draw
        }
    }

    final void onFrameReleased() {
        videoFrameReleased = true;
    }

    private boolean shouldDropFrame(QHCodecBufferInfo info) {
        long ptsUs = info.presentationTimeUs;
        boolean drop = false;
        if (0 == ptsBaseUs) {
            ptsBaseUs = ptsUs;
            nextAudioPtsUs = ptsBaseUs;
        } else {
            // Example at speed 2: base 1,000,000 and input 1,100,000 give 1,050,000; that is at
            // least 33,333 past nextAudioPtsUs of 1,000,000, so the frame is kept and the next
            // slot becomes 1,033,333.
            ptsUs = ptsBaseUs + (long) ((ptsUs - ptsBaseUs) / speed);
            if (speed > 1.0f || throttled) {
                if (ptsUs - nextAudioPtsUs < 33333) // 帧间隔不足约33.3ms时丢帧
                    drop = true;
                else
                    nextAudioPtsUs += 33333;
            }
        }
        // The rescaled time is written back into info, so lastVideoPtsUs and the draw use
        // output-speed timestamps.
        info.presentationTimeUs = ptsUs;
        return drop;
    }

    private void waitForFormat() {
        while (videoFormat == null) {
            sleep(1);
            if (cancelled)
                break;
        }
    }

    /**
     * Waits on the class object, a monitor shared by every Transcoder instance; an interrupt or
     * other exception ends the wait after printing the trace.
     */
    private void waitForSignal() {
        try {
            synchronized (Transcoder.class) {
                Transcoder.class.wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * notify wakes a single waiter on the shared class monitor.
     */
    final void notifySignal() {
        try {
            synchronized (Transcoder.class) {
                Transcoder.class.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算最终输出的转码后视频宽高
     */
    private void computeSize() {
        int width = readers[0].getWidth();
        int height = readers[0].getHeight();

        // Requested rotation plus the stream's rotation, reduced modulo 360; only 90 or 270 swaps
        // width and height.
        int orientation = (rotation + readers[0].getRotation()) % 360;
        // alignSize returns the adjusted width at index 0 and height at index 1.
        int[] sizes = alignSize(width, height);

        width = sizes[0];
        height = sizes[1];
        // Example: stream rotation 90 with rotation 0 gives orientation 90, so the aligned height
        // becomes the output width and the aligned width the output height.
        outputWidth = (orientation == 90 || orientation == 270) ? height : width;
        outputHeight = (orientation == 90 || orientation == 270) ? width : height;
    }

    /**
     * 创建视频输出文件格式
     */
    private QHMediaFormat createVideoFormat(int width, int height, int colorFormat) {
        QHMediaFormat format = QHMediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger("color-format", colorFormat);
        format.setInteger("bitrate", videoBitrate);

        // allKeyFrames overrides iFrameInterval, giving interval 0 at 30 fps.
        if (allKeyFrames) {
            format.setInteger("frame-rate", 30);
            format.setInteger("i-frame-interval", 0);
        } else {
            // Intervals 1 and 2 are used at 30 fps; above 2 the frame rate is set to 1 with that
            // interval; 0 or below falls back to 2 at 30 fps.
            if (iFrameInterval == 1) {
                format.setInteger("frame-rate", 30);
                format.setInteger("i-frame-interval", 1);
            } else if (iFrameInterval == 2) {
                format.setInteger("frame-rate", 30);
                format.setInteger("i-frame-interval", 2);
            } else if (iFrameInterval > 2) {
                format.setInteger("frame-rate", 1);
                format.setInteger("i-frame-interval", iFrameInterval);
            } else {
                format.setInteger("frame-rate", 30);
                format.setInteger("i-frame-interval", 2);
            }
        }

        return format;
    }

    private QHMediaFormat createAudioFormat(MediaReader audioReader) {
        // An input without sound keeps the 44.1 kHz stereo format.
        int sampleRate = audioReader.getSampleRate() > 0 ? audioReader.getSampleRate() : 44100;
        int channels = audioReader.getChannelCount() > 0 ? audioReader.getChannelCount() : 2;
        QHMediaFormat format = QHMediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channels);
        // AAC-LC at 48,000 bps, accepting input buffers up to 100 KiB.
        format.setInteger("bitrate", 48000);
        format.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger("max-input-size", 100 * 1024);

        return format;
    }


    private void reportProgress(int progress) {
        if (null != progressListener) {
            progressListener.onProgress(progress);
        }
    }

    private void finishOutput() {
        // The suffix is appended to the full path, so "out.mp4" becomes "out.mp4tmp.mp4"; the
        // reversed file then replaces the output by rename.
        final String tmpFileName = outputPath + "tmp.mp4";

        MediaReverser.reverse(outputPath, tmpFileName, true);
        File output = new File(tmpFileName);
        output.renameTo(new File(outputPath));
    }

    private void updateProgress(QHCodecBufferInfo info) {
        if (firstPresentationTimeUs == Long.MIN_VALUE) {
            firstPresentationTimeUs = info.presentationTimeUs;
        }

        // The integer percent is computed before the speed factor: pts 3,000,000 of 10,000,000 µs
        // gives 30, then 60 at speed 2; results are clamped to 0..100.
        long totalUs = (long) (info.presentationTimeUs * 100L / totalDurationUs * speed);
        if (totalUs > 100) {
            totalUs = 100;
        }

        if (totalUs < 0) {
            totalUs = 0;
        }
        reportProgress((int) totalUs);
    }

    /**
     * 同步各路视频：主视频轨驱动渲染，其他轨等待主视频轨的进度
     *
     * @param index 输入的序号
     * @param info  当前帧信息
     */
    private void syncTrack(int index, QHCodecBufferInfo info) {
        if (index == videoTrackIndex) { // 主视频轨
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                lastVideoPtsUs = Long.MAX_VALUE; // 视频终止帧
            } else {
                if (speed != 1.0f || throttled) {
                    // A dropped frame returns without drawing or changing lastVideoPtsUs, so other
                    // tracks keep waiting on the previous time.
                    if (shouldDropFrame(info)) { // 丢帧
                        return;
                    }
                }
                lastVideoPtsUs = info.presentationTimeUs;
                videoFrameReleased = false;
                // The draw runs on the render thread; waitForFrame blocks this reader thread until
                // RenderCallback.onDrawFrame has read lastVideoPtsUs and called onFrameReleased.
                renderer.requestRender(null);
                waitForFrame();
            }
        } else { // 其他轨等待主视频轨
            // Spins each millisecond while this track is ahead of the main track; cancellation
            // returns without further checks.
            while (info.presentationTimeUs > lastVideoPtsUs) {
                sleep(1);

                if (cancelled) {
                    return;
                }
            }

            if (info.presentationTimeUs - lastVideoPtsUs > 500 * 1000) {
                Logger2.error(TAG, "VisualEffectBuilder::sendOnDrawCmd index " + index + "is too slow!!!!!");
            }
        }
    }

    /**
     * 视频读取线程回调
     */
    class ReaderCallback implements IMediaDataCallBack {
        private int trackIndex = 0;

        ReaderCallback(int index) {
            trackIndex = index;
        }

        /**
         * 根据解码输出格式创建视频编码格式
         */
        @Override
        public void onMediaFormatChange(QHMediaFormat mediaFormat, int type) {
            // Type 2 is video; the encoder format copies the decoder's width, height and colour
            // format.
            if (2 == type) { // 视频
                int width = mediaFormat.getInteger("width");
                int height = mediaFormat.getInteger("height");
                int colorFormat = mediaFormat.getInteger("color-format");
                videoFormat = createVideoFormat(width, height, colorFormat);
            }
        }

        /**
         * 解码数据回调，同步音视频并写入文件
         *
         * @param data 数据
         * @param info 数据的偏移、大小等信息
         * @return 写入muxer的结果
         */
        @Override
        public int onMediaData(ByteBuffer data, QHCodecBufferInfo info, boolean encoder, int type) {
            int result = 0;
            // Spins while muxer is null, returning 0 on cancellation.
            while (muxer == null) {
                sleep(1); // wait for muxer

                if (cancelled) {
                    return 0;
                }
            }
            // In render mode, video buffers flagged encoder go to syncTrack instead of
            // writeSampleData, leaving result at 0.
            if (renderEnabled && encoder && 2 == type) { // 视频帧启动渲染
                synchronized (frameLock) {
                    while (!allFramesReady) { // 所有视频ready后才会syncTrack
                        // Recomputed each pass as the AND of every input's FrameListener, sleeping
                        // 1 ms between passes.
                        allFramesReady = true;
                        for (int i = 0; i < inputPaths.length; i++) {
                            allFramesReady = allFramesReady && frameListeners[i].isFrameReady();
                        }
                        sleep(1);

                        if (cancelled) // onFrameAvailable是被动回调
                            return 0;
                    }
                }
                syncTrack(this.trackIndex, info);
            } else if (encoder && 1 == type) {
                // Audio flagged encoder is copied from info.offset for info.size bytes; it is
                // written only when speed is not 1, after sonic processing, and result stays 0.
                byte[] pcm = new byte[info.size];
                data.position(info.offset);
                data.get(pcm);

                if (speed != 1.0f) {
                    NativeMediaLib.sonicPutBytesNative(sonicStream, pcm, info.size);
                    int available = NativeMediaLib.sonicAvailableBytesNative(sonicStream);
                    if (available > 0) {
                        // Example: 20,000 available bytes exceed the 16 KiB buffer, which is
                        // replaced by a 40,000-byte one.
                        if (sonicBuffer.length < available) {
                            sonicBuffer = new byte[available * 2];
                        }

                        NativeMediaLib.sonicReceiveBytesNative(sonicStream, sonicBuffer, available);

                        ByteBuffer output = ByteBuffer.allocateDirect(available);
                        output.put(sonicBuffer, 0, available);
                        // info.size becomes the sonic output length; the timestamp and flags pass
                        // through unchanged.
                        info.size = available;
                        muxer.writeSampleData(output, info, encoder, type);
                    }
                }
            } else {
                // Everything else is written unchanged, and the muxer's return value becomes the
                // result.
                result = muxer.writeSampleData(data, info, encoder, type);
            }
            if (2 == type) {
                // Progress comes from video timestamps only and skips the end-of-stream buffer.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                    updateProgress(info);
                }
            }
            return result;
        }

        @Override
        public int onErrorStop() {
            Logger2.error(TAG, "while running is error");
            // Same teardown as cancel, except that readers are aborted and failure is reported; -1
            // goes back to the reader.
            for (int i = 0; !muxerStarted && i <= 300; i++) {
                sleep(1);
            }
            cancelled = true;

            for (int i = 0; i < inputPaths.length; i++) {
                readers[i].abort();
            }
            muxer.cancel();
            reportError();
            return -1;
        }
    }

    public void reportError() {
        if (null != progressListener) {
            progressListener.onComplete(false, outputWidth, outputHeight);
        }
    }

    class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * Set by the SurfaceTexture's frame callback and never cleared, so it marks that this
         * input has produced at least one frame.
         */
        private boolean frameReady = false;
        int index = 0;

        FrameListener(int index) {
            this.index = index;
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            frameReady = true;
        }

        public boolean isFrameReady() {
            return frameReady;
        }
    }

    @Override
    public void setSpeed(double speed) {
        // run reads this at start to decide whether to set up sonic and enable audio decoding.
        this.speed = speed;
    }
}
