package com.qihoo.recorder.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import com.googlecode.mp4parser.authoring.Movie;
import com.qihoo.recorder.business.Segment;
import com.qihoo.render.surface.RenderSurface;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera shooting engine (ShortVideoRecorder): camera and preview, audio capture, recording
 * in segments at a speed, and the segment list. Methods answer 0 on success. Times are
 * milliseconds.
 */
public interface RecordEngine {

    /** What the engine reports while shooting (RecordFragment2). */
    interface RecordEngineListener {
        void onStateChanged(int stateChange);

        /** pos: this segment's length, duration: all segments'. */
        void onProgress(long pos, long duration);

        void onStreamEnd(long endStream);

        /** PCM of the microphone: rate and channels of the capture, the bytes, and the volume. */
        void onAudioFrame(int frameIndex, int totalFrame, byte[] bytes, int length, int rotation);

        /** The segments were merged into movie (null when nothing changed since the last merge). */
        void onMovieCreated(boolean success, Movie movie);

        /** Merging the segments begins. */
        default void onMergeStart() {
        }

        /** A frame of the take captured at the requested thumbnail size. */
        void onThumbnail(Bitmap bitmap);

        void onRecordStarted();

        void onRecordPaused();

        void onRecordStopped();

        /** A segment was closed with this length: the same event as onStreamEnd, under the recorder's name. */
        default void onSegmentRecorded(long duration) {
            onStreamEnd(duration);
        }

        /** The last segment was shorter than the minimum and was dropped. */
        default void onSegmentDiscarded() {
        }

        /** The takes reached the maximum length; recording stopped. */
        default void onReachMaxDuration() {
        }
    }

    int setTimeRange(long minDuration, long maxDuration);

    int applyVideoParams(int width, int height, int milliFps, int videoBitRate, int iFrameInterval, boolean autoAspect);

    int applyAudioParams(int sampleRate, int channels, int bitsPerSample, int bitRate);

    int setContext(Context context);

    int setListener(RecordEngineListener listener);

    int setBasePath(String basePath);

    int openCamera(int facing);

    int startPreview(SurfaceTexture surfaceTexture);

    int switchCamera(int facing);

    void setPreviewPaused(boolean pause, int cameraId);

    int closeCamera();

    int getCameraId();

    int getPreviewWidth();

    int getPreviewHeight();

    int flashOff();

    int flashOn();

    boolean isFocusSupported();

    boolean isZoomSupported();

    boolean isExposureSupported();

    boolean isMeteringSupported();

    boolean isCameraOpen();

    int setZoom(int level);

    int setExposure(float level);

    int autoFocus();

    void setFocusArea(Rect rect);

    int openAudioCapture();

    int closeAudioCapture();

    boolean isAudioRecording();

    void disableFrameLimit();

    int setSpeed(double speed);

    /** Starts a segment into path, drawing frames of outputSurface's context; rotation in degrees. */
    int startRecord(String path, RenderSurface outputSurface, boolean useRenderPipeline, boolean withAudio, int rotation);

    int setRotation(int rotation);

    /** Encodes the frame the preview texture holds now. */
    int feedFrame(SurfaceTexture texturid);

    int stopRecord();

    int setOutputFile(String videoPath);

    String getOutputFile();

    int setPauseTime(long pauseTime);

    long getRecordStart();

    long getClockBase();

    int setClockBase(long prev);

    int resumeClock();

    long getClockNow();

    long getRecordedTime();

    int setPaused(boolean needDelete);

    int resume();

    int finishRecord();

    String getSegmentPath();

    long getTotalDuration();

    ArrayList<String> getSegmentPaths();

    List<Segment> getSegments();

    ArrayList<Integer> getSegmentIds();

    int addSegment(Segment seg);

    int restoreSegments(List<Integer> ends, List<String> paths);
}
