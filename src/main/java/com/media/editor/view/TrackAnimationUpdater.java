package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Inner layer of the crop frame (VideoSplitEditFL.LineView), inset by the frame's padding: draws
 * the crop outline with the frame's stroke paint and the two-by-two thirds grid with its lighter
 * shadow paint. The corner and edge bars are drawn by LineView itself, on top.
 */
class TrackAnimationUpdater extends View {
    final VideoSplitEditFL.LineView lineView;

    TrackAnimationUpdater(VideoSplitEditFL.LineView lineView, Context context) {
        super(context);
        this.lineView = lineView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float half = lineView.lineWidth / 2f;
        // outline
        canvas.drawLine(half, half, width - half, half, lineView.strokePaint);
        canvas.drawLine(width - half, half, width - half, height - half, lineView.strokePaint);
        canvas.drawLine(width - half, height - half, half, height - half, lineView.strokePaint);
        canvas.drawLine(half, height - half, half, half, lineView.strokePaint);
        // thirds
        for (int i = 1; i < 3; i++) {
            float x = width * i / 3f;
            float y = height * i / 3f;
            canvas.drawLine(x, 0, x, height, lineView.shadowPaint);
            canvas.drawLine(0, y, width, y, lineView.shadowPaint);
        }
    }
}
