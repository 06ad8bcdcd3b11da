package com.media.editor.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Selected-tab highlight of {@link BookTabItem} that animates in: as a ripple it is a circle
 * growing from the centre (scale 1 = radius of half the width; the tab scales it up to cover the
 * diagonal), otherwise a rectangle growing from the centre line. setExpanding(false) draws the
 * inverse (the colour shrinks away), used by inverted tab bars.
 */
public class AnimatedDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean ripple;
    private float scale = 1f;
    private float maxScale = 1f;
    private boolean expanding = true;

    public AnimatedDrawable(int color, boolean ripple) {
        this.ripple = ripple;
        paint.setColor(color);
    }

    public boolean isRipple() {
        return ripple;
    }

    public void setScale(float scale) {
        this.scale = Math.max(0f, scale);
        invalidateSelf();
    }

    public float getScale() {
        return scale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale <= 0 ? 1f : maxScale;
    }

    public void setExpanding(boolean expanding) {
        this.expanding = expanding;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        // Shrinking (inverted) draws the part the growing shape has not reached yet.
        float s = expanding ? scale : Math.max(0f, maxScale - scale);
        if (ripple) {
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), b.width() / 2f * s, paint);
        } else {
            float half = b.width() / 2f * Math.min(1f, s / maxScale);
            canvas.drawRect(b.exactCenterX() - half, b.top, b.exactCenterX() + half, b.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
