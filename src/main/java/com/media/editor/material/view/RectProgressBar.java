/*
 * Draws a white stroke that runs clockwise around the view's edge from the top-left corner, and
 * its length follows a progress value from 0 to 100. onDraw asks computePlace which edge the
 * stroke's end has reached and how far along that edge it is. It then adds to the shared Path each
 * full edge before that point plus the partial edge, and strokes the Path. setProgress stores the
 * value and posts a redraw, while reset sets progress to -1 and clears the Path.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.util.ScreenUtil;

public class RectProgressBar extends View {
    private int progress = 0;
    private int viewWidth;
    private int viewHeight;

    /**
     * The default of 20 is replaced in init by 4 dp in pixels. Half of it insets each line so that
     * the stroke, which is centred on its line, stays inside the view.
     */
    private int strokeWidth = 20;
    private Paint paint = null;
    private Path path = null;
    private int strokeHalf = 0;
    private boolean hasProgress = false;

    public RectProgressBar(Context context) {
        this(context, null);
    }

    public RectProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These copies are kept, but drawing reads getMeasuredWidth and getMeasuredHeight instead.
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private void init(Context context) {
        paint = new Paint();
        strokeWidth = ScreenUtil.dpToPx(context, 4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        path = new Path();
        // Integer division rounds down, so an 11 px stroke gives an inset of 5.
        strokeHalf = strokeWidth / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Despite its name, this is the full perimeter: a 200 x 50 view gives (200 + 50) * 2 =
        // 500.
        int halfLength = (width + height) * 2;
        EdgeInfo edgeInfo = computePlace(halfLength);
        if (edgeInfo.place == Place.TOP) {
            path.moveTo(0, strokeHalf);
            path.lineTo(edgeInfo.offset, strokeHalf);
            canvas.drawPath(path, paint);
        }
        if (edgeInfo.place == Place.RIGHT) {
            path.moveTo(strokeHalf, strokeHalf);
            path.lineTo(getMeasuredWidth() - strokeHalf, strokeHalf);
            path.moveTo(getMeasuredWidth() - strokeHalf, strokeHalf);
            // The end lies offset pixels down the right edge, after a full top edge.
            path.lineTo(getMeasuredWidth() - strokeHalf, edgeInfo.offset - strokeHalf);
            canvas.drawPath(path, paint);
        }
        if (edgeInfo.place == Place.BOTTOM) {
            path.moveTo(strokeHalf, strokeHalf);
            path.lineTo(getMeasuredWidth() - strokeHalf, strokeHalf);
            path.moveTo(getMeasuredWidth() - strokeHalf, strokeHalf);
            path.lineTo(getMeasuredWidth() - strokeHalf, getMeasuredHeight() - strokeHalf);

            path.moveTo(getMeasuredWidth() - strokeHalf, getMeasuredHeight() - strokeHalf);
            // Here offset is the x coordinate of the end, because the stroke runs right to left
            // along the bottom.
            path.lineTo(edgeInfo.offset, getMeasuredHeight() - strokeHalf);

            canvas.drawPath(path, paint);
        }
        if (edgeInfo.place == Place.LEFT) {
            path.moveTo(strokeWidth, strokeHalf);
            path.lineTo(getMeasuredWidth() - strokeHalf, strokeHalf);
            path.moveTo(getMeasuredWidth() - strokeHalf, strokeHalf);
            path.lineTo(getMeasuredWidth() - strokeHalf, getMeasuredHeight() - strokeHalf);
            path.moveTo(getMeasuredWidth() - strokeHalf, getMeasuredHeight() - strokeHalf);
            path.lineTo(strokeHalf, getMeasuredHeight() - strokeHalf);
            path.moveTo(strokeHalf, getMeasuredHeight() - strokeHalf);

            // Offset is the y coordinate of the end on its way up. At 0 or below, as happens with
            // progress above 100, the line closes at the top-left corner.
            if (edgeInfo.offset > 0) {
                path.lineTo(strokeHalf, edgeInfo.offset);
            } else {
                path.lineTo(strokeHalf, strokeHalf);
            }

            canvas.drawPath(path, paint);
        }
    }

    /**
     * Walks the perimeter clockwise and subtracts each whole edge from the distance travelled. For
     * a 200 x 50 view at progress 60, total is 500 * 60 / 100 = 300. Taking off the top 200 leaves
     * 100, and taking off the right 50 leaves 50. That is not past the bottom 200, so the place is
     * BOTTOM with offset 200 - 50 = 150.
     */
    private EdgeInfo computePlace(float halfLength) {
        float total = halfLength * progress / 100;
        EdgeInfo edgeInfo = new EdgeInfo();

        if (total > getMeasuredWidth()) {
            total -= getMeasuredWidth();
            if (total > getMeasuredHeight()) {
                total -= getMeasuredHeight();
                if (total > getMeasuredWidth()) {
                    total -= getMeasuredWidth();
                    edgeInfo.place = Place.LEFT;
                    edgeInfo.offset = getMeasuredHeight() - total;
                } else {
                    edgeInfo.place = Place.BOTTOM;
                    edgeInfo.offset = getMeasuredWidth() - total;
                }
            } else {
                edgeInfo.place = Place.RIGHT;
                edgeInfo.offset = total;
            }
        } else if (total > 0) {
            if (total <= getMeasuredWidth()) {
                edgeInfo.place = Place.TOP;
                edgeInfo.offset = total;
            }
        }

        return edgeInfo;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Progress -1 keeps computePlace from choosing an edge, and clearing the Path drops the
     * segments added by earlier draws.
     */
    public void reset() {
        if (path != null) {
            progress = -1;
            path.reset();
        }

        postInvalidate();
    }

    /**
     * Place is null when there is no progress to show. The meaning of offset depends on the edge,
     * as onDraw reads it.
     */
    private class EdgeInfo {
        public Place place;
        public float offset;
    }

    public enum Place {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }
}
