/*
 * Compound recorder panel that inflates its layout and switches between an idle look and a
 * recording look. While idle it shows the single text view and an animated image. While recording
 * it shows the wave surface and the line view with a static microphone image. Amplitude values
 * reach the wave through the listener returned by getSurfaceListener.
 */
package com.media.editor.widget.recordvoicelayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

public class RecordLayoutView extends RelativeLayout {

    private RecorderSurfaceView surfaceView;
    private TextView singleTextView;

    private View lineView;
    private ImageView imageView;
    AnimationDrawable animDrawable;

    public RecordLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_layout_recorder, this);
        lineView = findViewById(R.id.recorder_line);
        singleTextView = (TextView) this.findViewById(R.id.recorder_single_tv);
        surfaceView = (RecorderSurfaceView) findViewById(R.id.recorder_surface_view);
        imageView = (ImageView) findViewById(R.id.recorder_img);
    }

    /**
     * 更新录音状态
     *
     * @param isRecording true:正在录制 false:没有录制
     */
    public void updateRecordingState(boolean isRecording) {
        // Samples are cleared only when isRecording is false, so stopping discards the old wave
        // and the next recording starts from an empty one.
        surfaceView.clearWave(isRecording);
        singleTextView.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        surfaceView.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        lineView.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        if (!isRecording) {
            imageView.setImageResource(R.drawable.recorder_anim);
            // The drawable is read back after setImageResource so the animation controlled here is
            // the one just installed on the image view.
            animDrawable = (AnimationDrawable) imageView.getDrawable();
            if (animDrawable.isRunning()) {
                return;
            }
            animDrawable.start();
        } else {
            imageView.setImageResource(R.drawable.camera_vtot_mic);
        }
    }

    /**
     * Returns null until the surface has been created and its setter thread has run.
     */
    public AmplitudeListener getSurfaceListener() {
        return surfaceView.getSurfaceVoiceListener();
    }
}
