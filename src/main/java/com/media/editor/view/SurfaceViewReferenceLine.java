/*
 * Draws dashed reference lines through the center of the view: a horizontal line, a vertical line
 * or both, chosen by lineMode. Construction builds the paint in initPaint, and when an
 * AttributeSet is given, loadAttributes then overrides color, stroke width and tick length from
 * the ReferenceLine styleable. onSizeChanged calls getSize to store the measured size, center and
 * tick length, and onDraw reads those fields, so the lines sit at zero coordinates until the first
 * size change. The show methods switch lineMode and request a redraw.
 */
package com.media.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;
import common.logger.Logger2;

public class SurfaceViewReferenceLine extends View {

    /**
     * Starts as BOTH, so both center lines show until a show method picks one.
     */
    private LineEnum lineMode = LineEnum.BOTH;
    /**
     * Measured in dp; loadAttributes converts it to pixels only as the fallback stroke width.
     */
    private int strokeWidth = 1;
    /**
     * This field is only a fallback for the color attribute: the opaque red that initPaint also
     * sets.
     */
    private int color = 0xFFFF0000;
    /**
     * Zero until an attribute or getSize sets it; only the tick drawing reads it.
     */
    private int tickLength;
    /**
     * Hold the measured size and its integer halves from getSize; all remain zero before the first
     * onSizeChanged.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private int centerX, centerY;
    private Paint paint;
    /**
     * Reused for every line so that drawing allocates no new Path per frame.
     */
    private Path path;

    public enum LineEnum {
        HORIZONTAL,
        VERTICAL,
        BOTH,
    }

    /**
     * Without attributes only initPaint runs, so the view keeps the red 1dp dashed default.
     */
    public SurfaceViewReferenceLine(Context context) {
        super(context);
        initPaint();
    }

    public SurfaceViewReferenceLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SurfaceViewReferenceLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public SurfaceViewReferenceLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
    }

    /**
     * 获取设置属性
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        Logger2.log(SurfaceViewReferenceLine.class.getName(), " getAttrsAndInit :");
        // The paint must exist before the attribute values below are applied to it.
        initPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReferenceLine);
        // Entries are read by styleable index: 0 is the color, 1 the tick length and 2 the stroke
        // width; the color falls back to the color field.
        int setColor = typedArray.getInt(0, color);
        // The fallback is strokeWidth in dp converted with the application context, e.g. 1dp
        // becomes 3px at density 3.
        int setStrokeWidth = (int) typedArray.getDimension(2, ScreenUtil.dpToPx(MediaApplication.getAppContext(), strokeWidth));

        int setTickLength = (int) typedArray.getDimension(1, tickLength);

        // The values were copied into locals first, since the TypedArray must not be read after
        // recycle.
        typedArray.recycle();

        // Zero counts as unset, so a read of 0 leaves initPaint's red in place.
        if (setColor != 0) {
            paint.setColor(setColor);
        }
        if (setStrokeWidth != 0) {
            // getDimension returns pixels, and the 1dp fallback is converted above, so 2dp gives 4px
            // on a density-2 screen.
            paint.setStrokeWidth(setStrokeWidth);
        }
        // A read of 0 keeps the current tick length.
        if (setTickLength != 0) {
            tickLength = setTickLength;
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#FF0000"));
        paint.setStrokeWidth(ScreenUtil.dpToPx(MediaApplication.getAppContext(), 1.0F));
        // The dash pattern is 6dp drawn and 4dp gap with phase 0, e.g. 12px and 8px at density 2.
        float dash1 = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 6.0F);
        float dash2 = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 4.0F);
        ScreenUtil.dpToPx(MediaApplication.getAppContext(), 1.0F);
        paint.setPathEffect(new DashPathEffect(new float[]{dash1, dash2}, 0));
        paint.setStyle(Paint.Style.STROKE); // 设置为描边模式
        path = new Path();
    }

    /**
     * 获取控件宽高风格刻度长度
     */
    private void getSize() {
        // The measured size is already final when onSizeChanged calls this.
        surfaceWidth = getMeasuredWidth();
        surfaceHeight = getMeasuredHeight();
        // A tenth of the shorter side, replacing any attribute value: 1080x1920 gives 108, and the
        // integer halves below put the center at 540,960.
        tickLength = surfaceWidth < surfaceHeight ? surfaceWidth / 10 : surfaceHeight / 10;
        centerX = surfaceWidth / 2;
        centerY = surfaceHeight / 2;
        Logger2.log(SurfaceViewReferenceLine.class.getName(), " surfaceViewWidth :" + surfaceWidth + " surfaceViewHeight: " + surfaceHeight);
    }

    public void showHorizontalLine() {
        lineMode = LineEnum.HORIZONTAL;
        // The mode only affects drawing, so invalidate has onDraw run again with it.
        invalidate();
    }

    public void showVerticalLine() {
        lineMode = LineEnum.VERTICAL;
        invalidate();
    }

    public void showBothLines() {
        lineMode = LineEnum.BOTH;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger2.log(SurfaceViewReferenceLine.class.getName(), " onSizeChanged :");
        // Refreshes size, center and tick length so the next onDraw uses the new bounds.
        getSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画辅助虚线
        drawCenterLinesPath(canvas);
    }

    /**
     * 画辅助线
     *
     * @param canvas
     */
    private void drawEdgeTicks(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Each case draws segments tickLength long from the edges inward along the center row or
        // column.
        switch (lineMode) {
            case HORIZONTAL:
                // 画左刻度
                canvas.drawLine(0, centerY, tickLength, centerY, paint);
                // 画右刻度
                canvas.drawLine(surfaceWidth, centerY, surfaceWidth - tickLength, centerY, paint);
                break;
            case VERTICAL:
                // 画上刻度
                canvas.drawLine(centerX, 0, centerX, tickLength, paint);
                // 画下刻度
                canvas.drawLine(centerX, surfaceHeight, centerX, surfaceHeight - tickLength, paint);
                break;
            // BOTH draws all four ticks, one per edge.
            case BOTH:
                // 画上刻度
                canvas.drawLine(centerX, 0, centerX, tickLength, paint);
                // 画右刻度
                canvas.drawLine(surfaceWidth, centerY, surfaceWidth - tickLength, centerY, paint);
                // 画下刻度
                canvas.drawLine(centerX, surfaceHeight, centerX, surfaceHeight - tickLength, paint);
                // 画左刻度
                canvas.drawLine(0, centerY, tickLength, centerY, paint);
                break;
            default:
                break;
        }
    }

    /**
     * 画水中轴线
     *
     * @param canvas
     */
    private void drawCenterLines(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Full-length lines via drawLine with the same paint: HORIZONTAL spans the width at
        // centerY, VERTICAL spans the height at centerX, and BOTH draws the two.
        switch (lineMode) {
            case HORIZONTAL:
                // 画水位线
                canvas.drawLine(0, centerY, surfaceWidth, centerY, paint);
                break;
            case VERTICAL:
                // 画中轴线
                canvas.drawLine(centerX, 0, centerX, surfaceHeight, paint);
                break;
            case BOTH:
                // 画水位线
                canvas.drawLine(0, centerY, surfaceWidth, centerY, paint);
                // 画中轴线
                canvas.drawLine(centerX, 0, centerX, surfaceHeight, paint);
                break;
            default:
                break;
        }
    }


    /**
     * The variant onDraw uses: each line is built in the shared path and then drawn with the
     * dashed paint.
     */
    private void drawCenterLinesPath(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // path.reset runs before each line; otherwise segments from earlier lines or frames would
        // stay in the path and be drawn again.
        switch (lineMode) {
            case HORIZONTAL:
                // 画水位线
                path.reset();
                path.moveTo(0, centerY);
                path.lineTo(surfaceWidth, centerY);
                canvas.drawPath(path, paint);
                break;
            case VERTICAL:
                // 画中轴线
                path.reset();
                path.moveTo(centerX, 0);
                path.lineTo(centerX, surfaceHeight);
                canvas.drawPath(path, paint);
                break;
            case BOTH:
                // 画水位线
                path.reset();
                path.moveTo(0, centerY);
                path.lineTo(surfaceWidth, centerY);
                canvas.drawPath(path, paint);

                // 画中轴线
                path.reset();
                path.moveTo(centerX, 0);
                path.lineTo(centerX, surfaceHeight);
                canvas.drawPath(path, paint);
                break;
            default:
                break;
        }
    }
}
