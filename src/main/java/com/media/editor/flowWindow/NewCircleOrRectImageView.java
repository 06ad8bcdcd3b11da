package com.media.editor.flowWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Cover image of the floating window: drawn as a circle, or as a rectangle with rounded corners
 * when setCircle(false) was called (corner radius set with setCornerRadius, in pixels).
 */
public class NewCircleOrRectImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean circle = true;
    private float cornerRadius;

    public NewCircleOrRectImageView(Context context) {
        this(context, null);
    }

    public NewCircleOrRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCircleOrRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCornerRadius(float radiusPx) {
        this.cornerRadius = radiusPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        if (circle) {
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            bounds.set(0, 0, w, h);
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
