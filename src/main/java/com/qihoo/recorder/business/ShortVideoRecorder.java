/*
 * Drives short-video capture. It owns the camera, an audio capture thread, a StandardRecorder that
 * encodes each segment, a RecordController clock and a SegmentManager that tracks the recorded
 * segments. startRecord opens a segment and starts a FrameTicker, whose ticks reach onTick to
 * report progress. stopRecord closes the segment, or discards it when it is too short, and
 * finishRecord merges all segments on a new thread through MergeTask. Audio flows from
 * AudioCapture into onAudioData, which feeds both the listener and the encoder. startRecord,
 * stopRecord, onAudioData and MergeTask all lock this object, so a running merge holds the others
 * off.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;

import com.qihoo.recorder.capture.AudioCapture;
import com.qihoo.recorder.capture.CameraDevice;
import com.qihoo.recorder.capture.CameraPreviewSize;
import com.qihoo.recorder.capture.CameraUtils;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.recorder.codec.NativeMediaLib;
import com.qihoo.recorder.session.RecordEngine;
import com.qihoo.recorder.session.RecordExecutor;
import com.qihoo.render.surface.RenderSurface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoRecorder implements AudioCapture.RecorderApi, RecordController.CompletionListener,
        FrameTicker.TickCallback, RecordEngine, RecordExecutor.MessageCallback {

    private static final String TAG = "SVRecord";
    private AudioCapture audioRecorder;
    private WeakReference<Context> contextRef;
    /**
     * These are package-visible so that MergeTask can reach the output directory, which it passes
     * to VideoMerger, and the listener.
     */
    String basePath;
    RecordEngine.RecordEngineListener listener;
    /**
     * startRecord, setPaused and resume set this flag, and MergeTask clears it when it merges.
     * When it is false, a merge reports success with a null movie. It starts true so that the
     * first finishRecord merges.
     */
    boolean pendingRefresh = true;

    private CameraDevice camera = null;
    /**
     * Holds whatever setupCamera returns. StandardRecorder receives it as the third argument of
     * setCropParams and adds it to the draw rotation.
     */
    private int cameraId = 0;
    private int previewWidth = 0;
    private int previewHeight = 0;

    private int audioSampleRate = 0;
    private int audioChannels = 0;
    private int audioBitsPerSample = 0;

    /**
     * The aspect code passed to getPreviewSize, which is 169, 43 or 11. It stays 169 unless
     * applyVideoParams with autoAspect picks another.
     */
    private int aspectRatio = 169;

    private boolean audioRecording = false;

    private StandardRecorder videoRecorder = new StandardRecorder();

    private RecordController clock = new RecordController();
    SegmentManager segments = new SegmentManager();

    private RecordExecutor audioCapture;

    /**
     * With these defaults no segment is ever discarded as too short and onTick never reports the
     * maximum, until setTimeRange narrows them.
     */
    private long minDuration = Long.MIN_VALUE;
    private long maxDuration = Long.MAX_VALUE;
    /**
     * startRecord starts it with this object as callback and stopRecord stops it; its ticks arrive
     * at onTick.
     */
    private FrameTicker stateTracker = new FrameTicker();

    /**
     * Guards startRecord and stopRecord, so a repeated call returns 0 without touching the
     * encoder.
     */
    private boolean recording = false;

    /**
     * Matches when the width-to-height ratio is within 0.2 of standardRatio. A ratio such as 1.15
     * lies within range of both 1.33 and 1.0, so the caller's order of checks decides.
     */
    private boolean isRatioMatch(int frameWidth, int frameHeight, float standardRatio) {
        float ratio = (float) frameWidth / frameHeight;
        return (Math.abs(ratio - standardRatio) <= 0.2);
    }

    @Override
    public int setTimeRange(long minDuration, long maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        return 0;
    }

    @Override
    public int applyVideoParams(int width, int height, int milliFps, int videoBitRate, int iFrameInterval
            , boolean autoAspect) {
        // Sorting the sides ignores orientation: 720x1280 and 1280x720 both become 1280 by 720.
        int frameWidth = Math.max(width, height);
        int frameHeight = Math.min(width, height);
        // Checks 16:9 first, then 4:3, then 1:1, and falls back to 169. For 1280x720 the ratio
        // 1.778 matches 1.78. For 1500x1000 the ratio 1.5 is 0.28 off 1.78 but 0.17 off 1.33, so
        // it gives 43.
        if (autoAspect) {
            if (isRatioMatch(frameWidth, frameHeight, 1.78f))
                aspectRatio = 169;
            else if (isRatioMatch(frameWidth, frameHeight, 1.33f))
                aspectRatio = 43;
            else if (isRatioMatch(frameWidth, frameHeight, 1.0f))
                aspectRatio = 11;
            else
                aspectRatio = 169;
        }
        // The encoder gets the original, unsorted width and height.
        videoRecorder.setVideoParams(width, height, milliFps, videoBitRate, iFrameInterval);
        return 0;
    }

    @Override
    public int applyAudioParams(int sampleRate, int channels, int bitsPerSample, int bitRate) {
        videoRecorder.setAudioParams(sampleRate, channels, bitsPerSample, bitRate);

        // Kept for the audio side: startAudioEncoder and onAudioData read these values.
        audioSampleRate = sampleRate;
        audioChannels = channels;
        audioBitsPerSample = bitsPerSample;
        return 0;
    }

    @Override
    public int setContext(Context context) {
        contextRef = new WeakReference<>(context);
        return 0;
    }
    //*************************Recording Engine************************//

    /**
     * @see RecordEngine.setListener
     */
    @Override
    public int setListener(RecordEngineListener listener) {
        this.listener = listener;

        return 0;
    }

    /**
     * @see RecordEngine.setBasePath
     */
    @Override
    public int setBasePath(String basePath) {
        this.basePath = basePath;
        return 0;
    }

    @Override
    public int openCamera(int facing) {
        // Returns -1 if a camera is already open or open() yields null. Returns -2 if no preview
        // size fits aspectRatio; in that case the camera stays assigned, so a later openCamera
        // returns -1 until closeCamera runs.
        if (camera != null) return -1;
        camera = new CameraDevice();
        if (camera.open() == null) { camera = null; return -1; }

        cameraId = camera.setupCamera(facing);
        if (chooseCameraPreviewSize() != 0) {
            Logger2.error(TAG, "SVRecord.startCameraPreView can not find proper size");
            return -2;
        }
        // The crop size and the setupCamera result must reach the recorder before startRecord,
        // because drawFrame reads them.
        videoRecorder.setCropParams(previewWidth, previewHeight, cameraId);
        Logger2.info(TAG, "SVRecord:openCamera");
        return 0;
    }

    /**
     * @see RecordEngine.startPreview
     */
    @Override
    public int startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) return -1;

        // An IOException from setPreviewTexture or any exception from startPreview returns -1.
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            return -1;
        }
        Logger2.info(TAG, "SVRecord.startCameraPreview");

        return 0;
    }

    @Override
    public int switchCamera(int facing) {
        if (camera == null) return -1;

        // Releases the running camera, flips the device's facing and reopens it. It then repeats
        // openCamera's setup with the given facing.
        camera.stopPreview();
        camera.release();

        camera.switchFacing();
        camera.open();

        cameraId = camera.setupCamera(facing);
        if (chooseCameraPreviewSize() != 0) {
            Logger2.error(TAG, "SVRecord.startCameraPreView can not find proper size");
            return -2;
        }

        videoRecorder.setCropParams(previewWidth, previewHeight, cameraId);
        Logger2.info(TAG, "SVRecord.switchCamera");
        return 0;
    }

    @Override
    public void setPreviewPaused(boolean pause, int cameraId) {
        if (camera == null) return;

        // Pausing releases the camera but keeps the CameraDevice, so camera stays non-null and
        // resuming reopens the same object. The cameraId parameter here is the argument to
        // setupCamera and shadows the field.
        if (pause) {
            camera.stopPreview();
            camera.release();
        } else {
            camera.open();
            this.cameraId = camera.setupCamera(cameraId);
            if (chooseCameraPreviewSize() != 0) {
                Logger2.error(TAG, "SVRecord.startCameraPreView can not find proper size");
                return;
            }
            videoRecorder.setCropParams(previewWidth, previewHeight, this.cameraId);
        }
    }

    /**
     * @see RecordEngine.closeCamera
     */
    @Override
    public int closeCamera() {
        if (camera == null) return -1;

        // On one device model the preview texture is detached before stopping. An IOException
        // there is printed and closing continues.
        if ("GT-N7108".equals(Build.MODEL)) {
            try {
                camera.setPreviewTexture((SurfaceTexture) null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        camera.stopPreview();
        camera.release();
        // Clearing the reference lets openCamera run again and makes every camera method return
        // its not-open value.
        camera = null;
        Logger2.info(TAG, "SVRecord.closeCamera");
        return 0;
    }

    /**
     * @see RecordEngine.getCameraId
     */
    @Override
    public int getCameraId() {
        return cameraId;
    }

    /**
     * @see RecordEngine.getPreviewWidth
     */
    /** The open camera's sensor orientation in degrees (0 when it can't be read). */
    public int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // cameraId holds the facing; the device knows the camera's index.
            Camera.getCameraInfo(camera != null && camera.getCameraId() >= 0 ? camera.getCameraId() : cameraId, info);
            return info.orientation;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * @see RecordEngine.getPreviewHeight
     */
    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * @see RecordEngine.flashOff
     */
    @Override
    public int flashOff() {
        if (camera == null) return -1;

        camera.setFlashOn(false);
        return 0;
    }

    /**
     * @see RecordEngine.flashOn
     */
    @Override
    public int flashOn() {
        if (camera == null) return -1;

        camera.setFlashOn(true);
        return 0;
    }

    /**
     * @see RecordEngine.isFocusSupported
     */
    @Override
    public boolean isFocusSupported() {
        if (camera == null) return false;

        return CameraUtils.isFocusSupported(camera.getCamera());
    }

    /**
     * @see RecordEngine.isZoomSupported
     */
    @Override
    public boolean isZoomSupported() {
        if (camera == null) return false;

        return camera.isZoomSupported();
    }

    /**
     * @see RecordEngine.isExposureSupported
     */
    @Override
    public boolean isExposureSupported() {
        if (camera == null) return false;

        return camera.isExposureSupported();
    }

    /**
     * @see RecordEngine.isMeteringSupported
     */
    @Override
    public boolean isMeteringSupported() {
        if (camera == null) return false;

        return camera.isMeteringSupported();
    }

    /**
     * @see RecordEngine.isCameraOpen
     */
    @Override
    public boolean isCameraOpen() {
        return camera != null && camera.getCamera() != null;

    }

    /**
     * @see RecordEngine.setZoom
     */
    @Override
    public int setZoom(int level) {
        if (camera == null) return -1;

        camera.setZoom(level);
        return 0;
    }

    /**
     * @see RecordEngine.setExposure
     */
    @Override
    public int setExposure(float level) {
        if (camera == null) return -1;

        camera.setExposure(level);
        return 0;
    }

    /**
     * @see RecordEngine.autoFocus
     */
    @Override
    public int autoFocus() {
        if (camera == null) return -1;

        camera.autoFocus();
        return 0;
    }

    /**
     * @see RecordEngine.setFocusArea
     */
    @Override
    public void setFocusArea(Rect rect) {
        if (camera == null) return;

        camera.setFocusArea(rect);
    }

    /**
     * @see RecordEngine.openAudioCapture
     */
    @Override
    public int openAudioCapture() {
        // Only one executor exists at a time: a second call returns -1 until closeAudioCapture
        // runs.
        if (audioCapture != null) return -1;

        audioCapture = new RecordExecutor();
        // Messages sent to the executor come back through onMessage, which starts or stops the
        // AudioCapture.
        audioCapture.setCallback(this);
        audioCapture.start();
        audioCapture.sendMessage(RecordExecutor.MSG_START_AUDIO, null);//start audio recording

        Logger2.info(TAG, "SVRecord.openAudioCapture");
        return 0;
    }

    /**
     * closeAudioCapture
     *
     * @return 0 if succeed
     */
    @Override
    public int closeAudioCapture() {
        if (audioCapture == null) return -1;

        // MSG_STOP_AUDIO is queued before stop, so that the thread can release the AudioCapture.
        audioCapture.sendMessage(RecordExecutor.MSG_STOP_AUDIO, null);
        audioCapture.stop();

        // Cleared so that openAudioCapture can create a fresh executor.
        audioCapture = null;

        Logger2.info(TAG, "SVRecord.closeAudioCapure");

        return 0;
    }

    @Override
    public boolean isAudioRecording() {
        return audioRecording;
    }

    @Override
    public void disableFrameLimit() {
        videoRecorder.disableFrameLimit();
    }

    /**
     * set the recording speed
     */
    @Override
    public int setSpeed(double speed) {
        // The recorder divides timestamps by speed, while the clock gets the reciprocal: speed 2.0
        // gives clock speed 0.5. A speed of 0 makes the reciprocal infinite.
        videoRecorder.setSpeed(speed);
        clock.setSpeed(1 / speed);
        return 0;
    }

    /**
     * @return 0 if succeed, others otherwise
     */
    @Override
    public synchronized int startRecord(String path
            , RenderSurface outputSurface
            , boolean useRenderPipeline
            , boolean withAudio
            , int rotation) {
        // A call made while already recording is ignored and reports success.
        if (recording) return 0;
        // setContext must have been called first, or get() on the null contextRef throws.
        int ret = videoRecorder.startRecord(path, outputSurface, useRenderPipeline, contextRef.get(), withAudio
                , rotation);
        // On failure the clock, segments and ticker are left untouched and recording stays false.
        if (ret != 0) return ret;
        clock.start();

        segments.beginSegment(path);

        stateTracker.start(this);
        recording = true;
        // A new segment makes the next merge necessary.
        pendingRefresh = true;

        return 0;
    }

    @Override
    public int setRotation(int rotation) {
        videoRecorder.setRotation(rotation);
        return 0;
    }

    @Override
    public int feedFrame(SurfaceTexture texturid) {
        videoRecorder.renderFrame(texturid);
        return 0;
    }

    @Override
    public synchronized int stopRecord() {
        if (!recording) return 0;

        // The encoder stops before the duration is read. getRecordTime still works afterwards,
        // because audio timestamps are only reset by the next startRecord.
        stateTracker.stop();
        videoRecorder.stopRecord();

        long globalDuration;
        long segmentDuration;

        clock.pause();
        long time = clock.getCurrentPosition();
        recording = false;
        // The default position means the clock has no usable time, so the segment length comes
        // from the encoded audio. Example: with minDuration 3000 and maxDuration 15000, a 2000 ms
        // segment after 8000 ms of earlier segments gives a global 10000, below 15000, so the
        // segment is dropped.
        if (time == RecordController.defaultPosition) {
            segmentDuration = videoRecorder.getRecordTime();
            globalDuration = segments.getLastEndTime() + segmentDuration;

            boolean needDiscard = segmentDuration < minDuration && globalDuration < maxDuration;
            if (needDiscard) {
                // Discarding notifies the listener and skips both progress callbacks; 0 is still
                // returned.
                return commitSegment();
            }
            segments.finishSegment(segmentDuration);
        } else {
            // Otherwise the lengths come from the clock. The segment is the clock time beyond what
            // earlier segments account for, and the total is the clock time less the clock's start
            // position.
            segmentDuration = clock.getCurrentPosition() - segments.getElapsedTime();
            globalDuration = clock.getCurrentPosition() - clock.getPosition();

            boolean needDiscard = segmentDuration < minDuration && globalDuration < maxDuration;
            if (needDiscard) {
                return commitSegment();
            }
            segments.endSegment(time);
        }

        if (listener != null) listener.onProgress(segmentDuration, globalDuration);

        if (listener != null) listener.onSegmentRecorded(segmentDuration);

        return 0;
    }

    @Override
    public int setOutputFile(String videoPath) {
        // Registering this object here is what makes the clock call onComplete.
        clock.setListener(this);
        clock.setPath(videoPath);

        return 0;
    }

    @Override
    public String getOutputFile() {
        return clock.getPath();
    }

    @Override
    public int setPauseTime(long pauseTime) {
        segments.setStartTime(pauseTime);
        clock.seekTo(pauseTime);
        return 0;
    }

    @Override
    public long getRecordStart() {
        return clock.getPosition();
    }

    @Override
    public long getClockBase() {
        return clock.getDuration();
    }

    @Override
    public int setClockBase(long prev) {
        clock.restartAt(prev);
        return 0;
    }

    @Override
    public int resumeClock() {
        clock.resume();
        return 0;
    }

    @Override
    public long getClockNow() {
        return clock.getCurrentPosition();
    }

    @Override
    public long getRecordedTime() {
        return segments.getElapsedTime();
    }

    @Override
    public int setPaused(boolean needDelete) {
        // Drops the last segment, passing needDelete through, then moves the clock offset back to
        // the remaining recorded time. The long is cast to int, so a time above Integer.MAX_VALUE
        // ms would wrap.
        segments.removeLastSegment(needDelete);
        clock.setOffset((int) segments.getElapsedTime());
        pendingRefresh = true;
        return 0;
    }

    @Override
    public int resume() {
        // Removes every segment, then sets the clock offset from whatever elapsed time remains
        // after clearing.
        segments.clearSegments();
        clock.setOffset((int) segments.getElapsedTime());
        pendingRefresh = true;
        return 0;
    }

    @Override
    public int finishRecord() {
        // Closing the open segment first lets the merge include it. The merge runs on its own
        // thread and reports through the listener.
        stopRecord();

        new Thread(new MergeTask(this)).start();
        return 0;
    }

    @Override
    public String getSegmentPath() {
        return segments.getImagePath();
    }

    @Override
    public long getTotalDuration() {
        // Sums each segment's duration; a null list from getAllSegments gives 0.
        long duration = 0;
        List<Segment> orignalSegment = segments.getAllSegments();
        if (orignalSegment != null) {
            for (int i = 0; i < segments.getAllSegments().size(); i++) {
                duration += segments.getAllSegments().get(i).duration;
            }
        }
        return duration;
    }

    @Override
    public ArrayList<String> getSegmentPaths() {
        return segments.getPaths();
    }

    @Override
    public List<Segment> getSegments() {
        return segments.getSegments();
    }

    @Override
    public ArrayList<Integer> getSegmentIds() {
        return segments.getEndTimes();
    }

    @Override
    public int addSegment(Segment seg) {
        segments.addSegment(seg);
        return 0;
    }

    @Override
    public int restoreSegments(List<Integer> ends, List<String> paths) {
        segments.setSegments(ends, paths);
        return 0;
    }

    /**
     * Returns 1 when the camera offers no size for aspectRatio, leaving the previous preview size
     * in place. Returns 0 after storing the chosen size.
     */
    private int chooseCameraPreviewSize() {
        CameraPreviewSize cameraPreviewSize = camera.getPreviewSize(aspectRatio);
        if (null != cameraPreviewSize) {
            previewWidth = cameraPreviewSize.getWidth();
            previewHeight = cameraPreviewSize.getHeight();
        } else {
            Logger2.info(TAG, "SVRecord.choseCameraPreviewSize mCameraPreviewWidth==" + previewWidth + ";mCameraPreviewHeight=" + previewHeight);
            return 1;
        }

        return 0;
    }

    private int startAudioEncoder() {
        // Called from onMessage. Returns -1 if a capture already exists.
        if (audioRecorder != null) return -1;

        audioRecording = false;

        audioRecorder = new AudioCapture();
        audioRecorder.setParams(audioSampleRate, audioChannels, audioBitsPerSample * 8);
        // A failure to start is only printed. The method still returns 0 and audioRecorder stays
        // set, so a repeat call returns -1.
        try {
            audioRecorder.start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.info(TAG, "SVRecord.openAudioCaptureMsg");

        return 0;
    }

    public int stopAudioEncoder() {
        if (audioRecorder == null) return -1;

        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }
        // audioRecording becomes false at once; onAudioData sets it true again only when it
        // receives data.
        audioRecording = false;
        Logger2.info(TAG, "SVRecord.closeAudioCapureMsg");

        return 0;
    }

    /**
     * stopRecord uses this to drop a too-short segment. The clock offset goes back to the time of
     * the kept segments before the current segment is discarded.
     */
    private int commitSegment() {
        //delete segment during recording
        if (listener != null) listener.onSegmentDiscarded();

        clock.setOffset((int) segments.getElapsedTime());
        segments.discardCurrent();
        return 0;
    }

    //***************************AudioCapture***********************//

    @Override
    public synchronized void onAudioData(byte[] data, int len) {
        // A length of 0 or less marks audio as stopped. Otherwise the chunk's natively computed
        // volume goes to the listener and the bytes go to the encoder.
        if (len > 0) {
            if (listener != null) {
                int volume = NativeMediaLib.calcAudioVolumeNative(data, len);
                listener.onAudioFrame(audioSampleRate, audioChannels, data, len, volume);
            }
            videoRecorder.onAudioData(data, len);
            audioRecording = true;
        } else {
            audioRecording = false;
        }
    }

    @Override
    public long onMessage(int msgID, Object msgParam) {
        switch (msgID) {
            // Message 4 starts the AudioCapture and message 5 releases it. Other IDs are ignored,
            // and every message returns 0.
            case 4: {
                startAudioEncoder();
                break;
            }
            case 5: {
                stopAudioEncoder();
                break;
            }
            default:
                break;
        }

        return 0;
    }

    @Override
    public int onTick() {
        if (listener != null) {

            long segDuration;
            long totalDuration;

            long time = clock.getCurrentPosition();
            // Same split as in stopRecord: audio-based elapsed time when the clock has no
            // position, clock arithmetic otherwise.
            if (time == RecordController.defaultPosition) {
                segDuration = videoRecorder.getElapsedMs();
                totalDuration = videoRecorder.getElapsedMs() + segments.getLastEndTime();
            } else {
                segDuration = clock.getCurrentPosition() - segments.getElapsedTime();
                totalDuration = clock.getCurrentPosition() - clock.getPosition();
            }
            listener.onProgress(segDuration, totalDuration);

            // Fires on every tick once the total reaches maxDuration, not only on the first.
            if (totalDuration >= maxDuration) {
                listener.onReachMaxDuration();
            }
        }
        return 0;
    }

    @Override
    public void onComplete() {
        // The clock calls this once setOutputFile has registered this object, and it is reported
        // as reaching the maximum.
        if (listener != null) listener.onReachMaxDuration();
    }
}
