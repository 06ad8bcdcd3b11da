/*
 * A MorphingButton that morphs to a given size, shape and color and, once that morph has finished,
 * draws a looping animation of colored circles clipped to a rounded rectangle over itself. The
 * morphToIndeterminate methods store the corner radius and four colors, then morph with an
 * IndeterminateAnimationListener attached. That listener sets animationEnded, and onDraw then
 * lazily builds an IndeterminateRenderer, sizes it, hands it the colors and starts it. The
 * renderer re-posts invalidation from each frame it draws while animating. Any later morph clears
 * animationEnded, so the renderer is not drawn until another indeterminate morph completes.
 */
package com.dd.morphingbutton.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.dd.morphingbutton.MorphingButton;
import com.dd.morphingbutton.R;

public class IndeterminateProgressButton extends MorphingButton {

    private IndeterminateRenderer renderer;
    private int cornerRadius;

    private int grayColor1;
    private int blueColor1;
    private int grayColor2;
    private int blueColor2;

    /**
     * Package-private so IndeterminateAnimationListener can set it; cleared at the start of every
     * morph.
     */
    boolean animationEnded;

    public IndeterminateProgressButton(Context context) {
        super(context);
        initColors(context);
    }

    public IndeterminateProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public IndeterminateProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    private void initColors(Context context) {
        Resources resources = context.getResources();
        grayColor1 = resources.getColor(R.color.mb_gray);
        blueColor1 = resources.getColor(R.color.mb_blue);
        grayColor2 = resources.getColor(R.color.mb_gray);
        blueColor2 = resources.getColor(R.color.mb_blue);

        // The renderer uses canvas.clipPath and saveLayerAlpha, and on API 18 and below this view
        // is switched to software rendering for them.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Both are needed: the base class reports no morph running, and this button's own listener
        // has fired for the latest morph.
        boolean endAnimation = !mAnimationInProgress && animationEnded;
        if (endAnimation) {
            // Built only once and then kept; its bounds and colors are copied in at this moment.
            if (renderer == null) {
                renderer = new IndeterminateRenderer(this);
                updateRendererBounds();
                renderer.setColors(grayColor1, blueColor1, grayColor2, blueColor2);
                renderer.start();
            }
            renderer.draw(canvas);
        }
    }

    @Override
    public void morph(@NonNull MorphingButton.Params params) {
        animationEnded = false;
        super.morph(params);
    }

    public void morphToIndeterminate(int color, int cornerRadius, int width, int height, int duration, int textColor) {
        // The fill color fills both gray slots and textColor both blue slots of the renderer's
        // four colors.
        morphToIndeterminateFull(color, cornerRadius, width, height, duration, color, textColor, color, textColor);
    }

    public void morphToIndeterminateWithRadius(int color, int cornerRadius, int width, int height, int duration, int grayColor, int blueColor) {
        morphToIndeterminateFull(color, cornerRadius, width, height, duration, grayColor, blueColor, grayColor, blueColor);
    }

    /**
     * Colors and radius must be stored before morph, since onDraw reads them once the listener
     * fires.
     */
    public void morphToIndeterminateFull(int color, int cornerRadius, int width, int height, int duration, int grayColor1, int blueColor1, int grayColor2, int blueColor2) {
        this.cornerRadius = cornerRadius;
        this.grayColor1 = grayColor1;
        this.blueColor1 = blueColor1;
        this.grayColor2 = grayColor2;
        this.blueColor2 = blueColor2;
        MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(this.cornerRadius)
                .width(width)
                .height(height)
                .color(color)
                .colorPressed(color)
                .animationListener(new IndeterminateAnimationListener(this));
        morph(circle);
    }

    private void updateRendererBounds() {
        final double radius = getHeight();
        // Equals measured height minus current height, normally 0 after layout; for a 400x120 view
        // the bounds become (0, 0, 400, 120).
        final int inset = (int) (getMeasuredHeight() - radius);
        renderer.setBounds(0, inset, getMeasuredWidth(), getMeasuredHeight(), cornerRadius);
    }
    /**
     * Draws onto a canvas within bounds set by setBounds; start must run first for the animated
     * branch to be taken.
     */
    public static class IndeterminateRenderer {

        private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

        private long startTime;
        private long finishTime;
        private boolean running;

        private final Paint paint = new Paint();
        private final RectF layerRect = new RectF();
        private RectF bounds = new RectF();
        private int cornerRadius;

        private static final int COLOR_GRAY = 0xB3000000;
        private int colorA;
        private static final int COLOR_SHADOW = 0x80000000;
        private int colorB;
        private static final int COLOR_ACCENT = 0x4D000000;
        private int colorC;
        private static final int COLOR_FAINT = 0x1A000000;
        private int colorD;

        /**
         * One cycle is 2000 ms, which draw splits into four quarters of 500 ms each.
         */
        private static final int CYCLE_DURATION = 2000;
        private static final int SHRINK_DURATION = 1000;

        private float expandProgress;
        private View view;


        public IndeterminateRenderer(View view) {

            this.view = view;

            colorA = COLOR_GRAY;
            colorB = COLOR_SHADOW;
            colorC = COLOR_ACCENT;
            colorD = COLOR_FAINT;

        }

        void setColors(int colorA, int colorB, int colorC, int colorD) {
            this.colorA = colorA;
            this.colorB = colorB;
            this.colorC = colorC;
            this.colorD = colorD;
        }

        void start() {
            // Repeated calls do nothing while running, so the cycle clock is not restarted.
            if (!running) {
                expandProgress = 0f;
                startTime = AnimationUtils.currentAnimationTimeMillis();
                running = true;
                view.postInvalidate();
            }
        }


        void draw(Canvas canvas) {
            // The clip is rebuilt every frame from the current bounds and corner radius.
            final Path clipPath = new Path();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            final int width = (int) bounds.width();
            final int height = (int) bounds.height();
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            int saveCount = canvas.save();
            canvas.clipPath(clipPath);
            // Idle branch: with no animation and no pending shrink, only the expanding circle is
            // drawn, and only when expandProgress lies in (0, 1].
            if (!running && finishTime <= 0) {
                if (expandProgress > 0f && expandProgress <= 1f) {
                    drawExpandingCircle(canvas, halfWidth, halfHeight);
                }
            } else {
                boolean wasInLayer = false;
                long curTime = AnimationUtils.currentAnimationTimeMillis();
                long cycleTime = (curTime - startTime) % CYCLE_DURATION;
                long cycleNumber = (curTime - startTime) / CYCLE_DURATION;
                // cycleTime divided by 20 gives the percent of the cycle; at 3300 ms elapsed,
                // cycleTime is 1300, cycleNumber is 1 and cycleProgress is 65.
                float cycleProgress = cycleTime / (float) (CYCLE_DURATION / 100);
                if (!running) {
                    long timeSinceStop = curTime - finishTime;
                    if (timeSinceStop < SHRINK_DURATION) {
                        // timeSinceStop over 1000 gives 0..1; at 500 ms this is 0.5, the
                        // interpolator returns 0.5, and offset is half of halfWidth.
                        float shrinkProgress = (timeSinceStop % SHRINK_DURATION /
                                (float) (SHRINK_DURATION / 100)) / 100f;
                        float offset = halfWidth * INTERPOLATOR.getInterpolation(shrinkProgress);
                        layerRect.set(halfWidth - offset, 0, halfWidth + offset, height);
                        // Alpha 0 over a centered strip 2*offset wide, widening as the shrink
                        // proceeds.
                        canvas.saveLayerAlpha(layerRect, 0, 0);
                        wasInLayer = true;
                    } else {
                        // After the 1000 ms shrink window, finishTime is reset so later frames
                        // take the idle branch.
                        finishTime = 0;
                        return;
                    }
                }
                // In the first cycle the background is always colorA; after that it follows the
                // quarter: D, A, B, then C.
                if (cycleNumber == 0) {
                    canvas.drawColor(colorA);
                } else {
                    if (cycleProgress >= 0 && cycleProgress < 25) {
                        canvas.drawColor(colorD);
                    } else if (cycleProgress >= 25 && cycleProgress < 50) {
                        canvas.drawColor(colorA);
                    } else if (cycleProgress >= 50 && cycleProgress < 75) {
                        canvas.drawColor(colorB);
                    } else {
                        canvas.drawColor(colorC);
                    }
                }
                // Each wave spans a window of 50 percent mapped onto progress 0..1, except this
                // first one, which starts halfway at 0.5. At cycleProgress 30 the colorB wave is
                // at 0.6 and the colorC wave at 0.1, with the later color drawn on top.
                if (cycleProgress >= 0 && cycleProgress <= 25) {
                    float drawProgress = (cycleProgress + 25) * 2 / 100f;
                    drawWaveCircle(canvas, halfWidth, halfHeight, colorA, drawProgress);
                }
                if (cycleProgress >= 0 && cycleProgress <= 50) {
                    float drawProgress = cycleProgress * 2 / 100f;
                    drawWaveCircle(canvas, halfWidth, halfHeight, colorB, drawProgress);

                }
                if (cycleProgress >= 25 && cycleProgress <= 75) {
                    float drawProgress = (cycleProgress - 25) * 2 / 100f;
                    drawWaveCircle(canvas, halfWidth, halfHeight, colorC, drawProgress);

                }
                if (cycleProgress >= 50 && cycleProgress <= 100) {
                    float drawProgress = (cycleProgress - 50) * 2 / 100f;
                    drawWaveCircle(canvas, halfWidth, halfHeight, colorD, drawProgress);

                }
                if (cycleProgress >= 75 && cycleProgress <= 100) {
                    float drawProgress = (cycleProgress - 75) * 2 / 100f;
                    drawWaveCircle(canvas, halfWidth, halfHeight, colorA, drawProgress);

                }
                // The layer is dropped and the clip re-applied so the expanding circle is drawn
                // outside the alpha layer.
                if (expandProgress > 0f && wasInLayer) {
                    canvas.restoreToCount(saveCount);
                    saveCount = canvas.save();
                    canvas.clipPath(clipPath);
                    drawExpandingCircle(canvas, halfWidth, halfHeight);
                }
                // Posting the next frame from inside draw is what keeps the animation moving.
                ViewCompat.postInvalidateOnAnimation(view);
            }

            canvas.restoreToCount(saveCount);
        }

        private void drawExpandingCircle(Canvas canvas, int halfWidth, int halfHeight) {
            paint.setColor(colorA);
            // The radius grows from 0 to halfWidth as expandProgress goes from 0 to 1.
            canvas.drawCircle(halfWidth, halfHeight, halfWidth * expandProgress, paint);
        }

        private void drawWaveCircle(Canvas canvas, float halfWidth, float halfHeight, int color, float progress) {
            paint.setColor(color);
            canvas.save();
            canvas.translate(halfWidth, halfHeight);
            float interpolation = INTERPOLATOR.getInterpolation(progress);
            // Scaling about the translated center lets a circle of radius halfWidth grow from
            // nothing to full width as progress reaches 1.
            canvas.scale(interpolation, interpolation);
            canvas.drawCircle(0, 0, halfWidth, paint);
            canvas.restore();
        }

        void setBounds(int left, int top, int right, int bottom, int cornerRadius) {
            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
            this.cornerRadius = cornerRadius;
        }
    }
}
