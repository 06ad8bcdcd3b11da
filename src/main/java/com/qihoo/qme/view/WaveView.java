/*
 * Draws a waveform bitmap clipped to rounded corners and tints its left part with a translucent
 * colour, from x = 0 up to the attached HorizontalScrollView's scroll offset. Whenever the bitmap
 * size changes, setWaveBitmap resizes the view's layout width to the bitmap width and rebuilds the
 * clip path to match. setHorizontalScrollView must be called before a bitmap is drawn, since
 * onDraw reads the scroll view whenever a bitmap is present.
 */
package com.qihoo.qme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.media.editor.Course.Tools;

public class WaveView extends View {

    private Path                   clipPath   = new Path();
    private PaintFlagsDrawFilter   drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint                  paint      = new Paint();
    private int                    cornerRadius;
    private Bitmap                 waveBitmap;
    private int                    waveWidth;
    private int                    waveHeight;
    private Rect                   clipRect   = new Rect();
    private HorizontalScrollView   scrollView;

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        cornerRadius = Tools.dpToPx(context, 4.0F);

        // ARGB colour with alpha 0x4C, so the wave shows through the overlay.
        paint.setColor(0x4C05D1FA);
        clipRect.left = 0;
        clipRect.top = 0;
        // Replaced by the bitmap height in setWaveBitmap once a bitmap size is known.
        clipRect.bottom = getHeight();
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public Bitmap getWaveBitmap() {
        return waveBitmap;
    }

    public void setWaveBitmap(Bitmap bitmap) {
        waveBitmap = bitmap;
        if (waveBitmap != null) {
            // Layout work runs only when the size changes. A same-sized or null bitmap just
            // triggers a redraw, and null leaves the old path and size in place.
            if (waveWidth != waveBitmap.getWidth() || waveHeight != waveBitmap.getHeight()) {
                waveWidth = waveBitmap.getWidth();
                waveHeight = waveBitmap.getHeight();

                clipRect.bottom = waveHeight;

                clipPath = new Path();
                clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);

                // Requires the view to sit in a RelativeLayout, since the cast fails otherwise.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = waveWidth;
                setLayoutParams(layoutParams);

                requestLayout();
                invalidate();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveBitmap != null) {
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            canvas.clipPath(clipPath);
            canvas.drawBitmap(waveBitmap, 0, 0, null);
            // The overlay width equals the scroll offset: with scrollX 300 the tint covers x 0 to
            // 300 of the wave.
            int rightInScreen = scrollView.getScrollX();
            clipRect.right = rightInScreen;
            canvas.drawRect(clipRect, paint);
            canvas.restore();
        }
    }
}
