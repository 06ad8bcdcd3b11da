package com.media.editor.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 双指缩放检测：在系统 ScaleGestureDetector 上封装，回调里传回本检测器，
 * 调用方用 getCurrentSpan()（两指间距，px）自己算缩放比例。
 */
public class MScaleGestureDetector {
    public interface OnScaleGestureListener {
        boolean onScale(MScaleGestureDetector detector);

        boolean onScaleBegin(MScaleGestureDetector detector);

        void onScaleEnd(MScaleGestureDetector detector);
    }

    private final ScaleGestureDetector detector;
    private float currentSpan;

    public MScaleGestureDetector(Context context, final OnScaleGestureListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                currentSpan = d.getCurrentSpan();
                return listener.onScale(MScaleGestureDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                currentSpan = d.getCurrentSpan();
                return listener.onScaleBegin(MScaleGestureDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                currentSpan = d.getCurrentSpan();
                listener.onScaleEnd(MScaleGestureDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** distance between the two fingers, px */
    public float getCurrentSpan() {
        return currentSpan;
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }
}
