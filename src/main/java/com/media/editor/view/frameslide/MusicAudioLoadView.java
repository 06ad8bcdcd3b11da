/*
 * Placeholder that draws a row of short centred vertical ticks, 2 dp apart and about 2 dp tall, in
 * semi-transparent white with a half-dp stroke.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MusicAudioLoadView extends View {

    private Paint linePaint = new Paint();

    float density = getResources().getDisplayMetrics().density;

    public MusicAudioLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(density/2f);
        linePaint.setColor(Color.parseColor("#7FFFFFFF"));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One tick per pixel of width at x = 2·i·density; ticks placed beyond the width fall
        // outside the view.
        for (int i = 0; i < getWidth(); i++) {
            canvas.drawLine(2*i*density,getHeight()/2-density,2*i*density,getHeight() /2+density,linePaint);
        }
    }
}
