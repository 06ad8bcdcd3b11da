package com.media.editor.mediarecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.media.editor.R;

/**
 * Starts a screen recording: gets the screen capture consent if there is none yet, counts down
 * 3-2-1 (CountdownTask) and hands over to FloatWindowService. Opened from the app (MODE_SCREEN)
 * or from the floating button (LAUNCH_MODE_FLOAT_WINDOW).
 */
public class MediaRecordScreenActivity extends Activity {
    public static final int MODE_SCREEN = 1;
    public static final int LAUNCH_MODE_FLOAT_WINDOW = 2;
    private static final int REQUEST_CAPTURE = 1;

    int countdown = 4;
    ImageView countdownImage;
    View countdownLayout;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable countdownRunnable = new CountdownTask(this);
    private MediaProjectionManager projectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_record_screen);
        countdownLayout = findViewById(R.id.count_down_layout);
        countdownImage = (ImageView) findViewById(R.id.count_down_img);
        countdownLayout.setVisibility(View.GONE);
        if (MediaRecorderConfig.mediaProjection != null) {
            startCountdown();
            return;
        }
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager == null) {
            finish();
            return;
        }
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
            MediaRecorderConfig.mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        }
        if (MediaRecorderConfig.mediaProjection != null) {
            startCountdown();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void startCountdown() {
        countdown = 4;
        countdownLayout.setVisibility(View.VISIBLE);
        handler.post(countdownRunnable);
    }

    /** The countdown digit grows in and fades out within the second. */
    void playCountdownAnimation(View view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1.6f, 1f, 1.6f, 1f, view.getWidth() / 2f, view.getHeight() / 2f));
        set.addAnimation(new AlphaAnimation(1f, 0.2f));
        set.setDuration(900);
        view.startAnimation(set);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
