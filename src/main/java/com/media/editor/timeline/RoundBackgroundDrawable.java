package com.media.editor.timeline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A solid rounded rectangle filling the view's bounds: the background of word-art / subtitle text
 * (colour, alpha 0..255, corner radius in px) and of the "none" item of the animation list.
 * The boolean of the setters says whether the drawable is redrawn at once.
 */
public class RoundBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int radius;

    public RoundBackgroundDrawable(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public RoundBackgroundDrawable(int color, int alpha, int radius, boolean refresh) {
        this(color);
        update(color, radius, alpha, refresh);
    }

    /** New colour, corner radius and alpha (0..255, replacing the colour's own alpha). */
    public void update(int color, int radius, int alpha, boolean refresh) {
        paint.setColor(color);
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        this.radius = Math.max(0, radius);
        if (refresh) {
            invalidateSelf();
        }
    }

    public void setRadius(int radius, boolean refresh) {
        this.radius = Math.max(0, radius);
        if (refresh) {
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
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
