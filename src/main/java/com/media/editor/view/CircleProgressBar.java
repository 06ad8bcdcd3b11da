package com.media.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.R;

public class CircleProgressBar extends View {
    private float radius;// 半径
    private int viewWidth; // 宽度
    private int viewHeight; // 高度
    private float centerX; // 圆心X
    private float centerY; // 圆心Y
    private int sweepAngle;
    private int progress;
    private Paint strokePaint;
    private Paint fillPaint;
    private int color;
    private int colorRes;
    private float strokeWidth;

    public CircleProgressBar(Context context) {
        super(context);
        initPaints(context);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs);
        initPaints(context);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(context, attrs);
        initPaints(context);
    }

    private void readStyle(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        strokeWidth = typedArray.getDimension(1, 20);
        color = typedArray.getColor(0, Color.BLUE);
        typedArray.recycle();
    }

    private void initPaints(Context context) {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        if (specModeW != MeasureSpec.AT_MOST || specModeH != MeasureSpec.AT_MOST || radius == 0) {
            viewWidth = specSizeW;
            viewHeight = specSizeH;
            // In EXACTLY, mixed or unspecified modes, and in AT_MOST mode before a radius is known,
            // the size is the spec's and the radius is half the width, e.g. a width of 200 gives
            // 100, and the height sets centerY on its own.
            radius = viewWidth / 2;
            centerX = radius;
            centerY = viewHeight / 2;
        }
        // In AT_MOST mode the size comes from the radius of an earlier pass, or of the width just
        // above on the first one.
        if (specModeW == MeasureSpec.AT_MOST && specModeH == MeasureSpec.AT_MOST) {
            viewWidth = (int) (2 * radius);
            viewHeight = (int) (2 * radius);
            centerX = radius;
            centerY = radius;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        RectF oval = new RectF(0, 0, viewWidth, viewHeight);
        // Progress runs from 0 to 100 and maps to degrees, e.g. 25 gives 90.
        sweepAngle = (int) (progress * 3.6);
        // Starts at 270 degrees (12 o'clock) and draws a stroked wedge that includes the center.
        canvas.drawArc(oval,270, sweepAngle,true,strokePaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
