/*
 * Keeps a flat array of fractional coordinates and scales it to pixels, even indices by width and
 * odd indices by height, then draws the result as line segments with a 2 dp anti-aliased paint.
 * Scaling happens on every size change and on the first draw that follows setLineType.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.media.editor.Course.Tools;

/**
 * Draws lines over the standard view; its line data is given as fractions of the view size.
 */
public class LineView extends View {

    private Paint paint = new Paint();
    /**
     * Fractions laid out as x0, y0, x1, y1 for each segment, as Canvas.drawLines expects.
     */
    private float[] lineType;
    private float[] scaledPoints;
    private boolean needsLayout = false;

    public LineView(Context context) {
        super(context);
        initPaint(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint.setColor(0xff141416);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(Tools.dp2px(context, 2));
    }

    public void setLineType(float[] lineType) {
        this.lineType = lineType;

        // Clearing the flag makes the next draw rescale the new fractions, since onSizeChanged
        // does not run when only the data changes.
        needsLayout = false;
        invalidate();
    }

    private void computePoints(int width, int height) {
        if (lineType == null) {
            return;
        }

        // With width 200 and height 100, {0, 0.5, 1, 0.5} becomes {0, 50, 200, 50}, a horizontal
        // line across the middle.
        scaledPoints = new float[lineType.length];
        for (int i = 0; i < scaledPoints.length; i++) {
            if (i % 2 == 0) {
                scaledPoints[i] = lineType[i] * width;
            } else {
                scaledPoints[i] = lineType[i] * height;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        computePoints(w, h);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // A true flag here means the points are already scaled; drawing before the view has a size
        // leaves the flag false until width and height are nonzero.
        if (!needsLayout && getWidth() != 0 && getHeight() != 0) {
            computePoints(getWidth(), getHeight());

            needsLayout = true;
        }

        // Nothing is drawn until setLineType has supplied fractions and a size is known.
        if (scaledPoints != null) {
            canvas.drawLines(scaledPoints, paint);
        }
    }
}
