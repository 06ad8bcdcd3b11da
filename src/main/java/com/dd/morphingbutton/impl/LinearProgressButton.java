/*
 * A MorphingButton that, when not animating, fills a rounded rectangle from its left edge whose
 * width is progress percent of the view width. morphToProgress stores the corner radius and the
 * progress color, then morphs. morph resets progress to 0 and drops the cached paint and
 * rectangle, so the next draw rebuilds them with the current color. setProgress stores the value
 * and invalidates; values outside 1..100 draw nothing.
 */
package com.dd.morphingbutton.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dd.morphingbutton.IProgress;
import com.dd.morphingbutton.MorphingButton;

public class LinearProgressButton extends MorphingButton implements IProgress {

    public static final int MAX_PROGRESS = 100;
    public static final int MIN_PROGRESS = 0;
    
    private int progress;
    private int cornerRadius;
    private int color;
    private Paint paint;
    private RectF progressRect;
    
    public LinearProgressButton(Context context) {
        super(context);
    }

    public LinearProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearProgressButton(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas){
        super.onDraw(canvas);
        // Progress 0, the value morph resets to, draws no bar.
        if (!mAnimationInProgress && progress > 0 && progress <= MAX_PROGRESS) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
            }
            
            if (progressRect == null) {
                progressRect = new RectF();
            }
            
            // The width is scaled per percent; a 400 px view at progress 25 gives right = 4 * 25 =
            // 100. left and top stay 0 from the new RectF.
            progressRect.right = getWidth() / (float) MAX_PROGRESS  * progress;
            progressRect.bottom = getHeight();
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }

    }

    @Override
    public void morph(@NonNull MorphingButton.Params params) {
        super.morph(params);
        progress = MIN_PROGRESS;
        // Dropping the paint is what makes a color stored by morphToProgress take effect, since
        // the paint color is only set when the paint is built.
        paint = null;
        progressRect = null;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void morphToProgress(int color, int progressColor, int cornerRadius, int width, int height, int duration) {
        this.cornerRadius = cornerRadius;
        // The bar uses progressColor, while color only fills the morphed button.
        this.color = progressColor;
        MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(this.cornerRadius)
                .width(width)
                .height(height)
                .color(color)
                .colorPressed(color);
        morph(circle);
    }
}
