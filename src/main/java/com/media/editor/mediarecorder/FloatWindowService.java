package com.media.editor.mediarecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import common.logger.Logger2;

import java.io.File;

/**
 * The screen recorder service. Intents carry "startOrStop" ("start" with width, height and bit,
 * "stop", "quit") and "showOrHint" ("show" / "hint") for the floating button. Recording mirrors
 * the screen through the MediaProjection that RecordActivity / MediaRecordScreenActivity obtained
 * (MediaRecorderConfig.mediaProjection) into a MediaRecorder writing an MP4 into
 * MediaRecorderConfig.recorderDir; the sound is recorded from the microphone when that setting is
 * on. The recording notification keeps the service in the foreground.
 */
public class FloatWindowService extends Service {
    private static final String TAG = "FloatWindowService";
    private static volatile long sRecordStart;
    private static volatile boolean sRecording;

    View floatView;
    private WindowManager windowManager;
    private MediaRecorder recorder;
    private VirtualDisplay virtualDisplay;
    private String outputPath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (sRecording) {
                RecorderNotificationManager.getInstance().updateTime(getRecordingTime());
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** ms recorded so far, 0 when not recording. */
    public static long getRecordingTime() {
        return sRecording ? SystemClock.elapsedRealtime() - sRecordStart : 0;
    }

    /** Drops a clock left from a recording that never stopped (MediaRecorderConfig.resetTime). */
    static void resetRecordingTime() {
        sRecording = false;
        sRecordStart = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        RecorderNotificationManager.getInstance().show(this);
        if (RecorderNotificationManager.getInstance().getNotification() != null) {
            startForeground(100, RecorderNotificationManager.getInstance().getNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String show = intent.getStringExtra("showOrHint");
        if ("show".equals(show)) {
            showFloatView();
        } else if ("hint".equals(show)) {
            hideFloatView();
        }
        String action = intent.getStringExtra("startOrStop");
        if ("start".equals(action)) {
            startRecording(intent.getIntExtra("width", 720), intent.getIntExtra("height", 1280), intent.getIntExtra("bit", 4 * 1024 * 1024));
        } else if ("stop".equals(action)) {
            stopRecording();
        } else if ("quit".equals(action)) {
            stopRecording();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void showFloatView() {
        if (floatView == null) {
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.home_create_function_screencap_on);
            view.setOnClickListener(new FloatWindowClickListener(this));
            floatView = view;
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            try {
                windowManager.addView(floatView, lp);
            } catch (Exception e) {
                Logger2.e(TAG, "float window not allowed: " + e);
                floatView = null;
                return;
            }
        }
        floatView.setVisibility(View.VISIBLE);
    }

    private void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    private void startRecording(int width, int height, int bitRate) {
        if (sRecording) {
            return;
        }
        if (MediaRecorderConfig.mediaProjection == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.permission_floatWindow));
            return;
        }
        File dir = new File(MediaRecorderConfig.recorderDir);
        dir.mkdirs();
        outputPath = new File(dir, "Screen_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        boolean audio = MediaRecorderConfig.isRecordAudio();
        try {
            recorder = new MediaRecorder();
            if (audio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(outputPath);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(bitRate);
            recorder.prepare();
            int dpi = getResources().getDisplayMetrics().densityDpi;
            virtualDisplay = MediaRecorderConfig.mediaProjection.createVirtualDisplay("screen-record", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (Exception e) {
            Logger2.e(TAG, "recording not started: " + e);
            releaseRecorder();
            new File(outputPath).delete();
            return;
        }
        sRecordStart = SystemClock.elapsedRealtime();
        sRecording = true;
        MediaRecorderConfig.setRecording(true);
        RecorderNotificationManager.getInstance().updateRecordingState(this, true);
        handler.post(tick);
    }

    /** Ends the recording; the file joins the recordings and, if set so, is offered for editing. */
    void stopRecording() {
        if (!sRecording) {
            return;
        }
        sRecording = false;
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Logger2.e(TAG, "stop failed: " + e);
        }
        releaseRecorder();
        MediaRecorderConfig.setRecording(false);
        RecorderNotificationManager.getInstance().updateRecordingState(this, false);
        MediaBean bean = MediaRecorderConfig.createMediaBean(outputPath);
        if (bean == null) {
            new File(outputPath).delete();
            return;
        }
        MediaRecorderConfig.addRecordedMedia(bean);
        if (MediaRecorderConfig.isRecordedShow()) {
            startActivity(new Intent(this, MediaRecordDialogActivity.class)
                    .putExtra("mediaBean", bean)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void releaseRecorder() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRecording();
        if (floatView != null) {
            try {
                windowManager.removeView(floatView);
            } catch (Exception ignore) {
                // already gone
            }
            floatView = null;
        }
        RecorderNotificationManager.getInstance().cancel();
        super.onDestroy();
    }
}
