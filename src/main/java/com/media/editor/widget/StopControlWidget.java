package com.media.editor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stop button of the preview player: a tap (or {@link #stop()}) tells the OnStopListener to stop
 * what is playing (e.g. text-to-speech in the editor).
 */
public class StopControlWidget extends AppCompatImageView {

    public interface OnStopListener {
        void onStop();
    }

    private OnStopListener onStopListener;

    public StopControlWidget(Context context) {
        this(context, null);
    }

    public StopControlWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> stop());
    }

    public void setOnStopListener(OnStopListener listener) {
        this.onStopListener = listener;
    }

    public void stop() {
        if (onStopListener != null) {
            onStopListener.onStop();
        }
    }
}
