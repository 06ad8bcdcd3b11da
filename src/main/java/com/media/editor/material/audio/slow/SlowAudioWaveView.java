/*
 * Draws a pair of waveform paths whose layout height follows a 0–1 value, tinting the outer rows
 * with warn and crack colours once that height passes half and 79% of a base height taken from
 * resources. setWavePaths supplies the paths and setPer resizes the view. onSizeChanged turns the
 * new height into a vertical scale and three clip bands, and drawWave paints the paths once per
 * band. A nested BgView draws a rounded background panel.
 */
package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;

public class SlowAudioWaveView extends View {

    Path upperPath ;
    Path lowerPath;
    /**
     * Height from the audio_wave_View_height dimension. yScale and both thresholds derive from it,
     * and the paths are scaled relative to it.
     */
    private float baseHeight;

    private Paint wavePaint = new Paint();
    private Paint bgPaint = new Paint();
    private Paint warnPaint = new Paint();
    private RectF warnRectTop = new RectF();
    private RectF warnRectBottom = new RectF();
    private Paint crackPaint = new Paint();
    private RectF crackRectTop = new RectF();
    private RectF crackRectBottom = new RectF();
    private RectF fullRect = new RectF();
    private RectF middleRect = new RectF();
    private int padding;

    private Path normalClipPath = new Path();
    private Path warnClipPath = new Path();
    private Path crackClipPath = new Path();

    /**
     * With baseHeight 200 these give thresholds of 100 for warnHeight and 158 for crackHeight.
     */
    public final float warnRatio = 0.5f;
    public final float crackRatio=0.79f;
    private int warnHeight;
    private int crackHeight;

    public SlowAudioWaveView(Context context) {
        super(context);
        initView();
    }

    public SlowAudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        baseHeight = getResources().getDimensionPixelSize(R.dimen.audio_wave_View_height);
        minWaveHeight = Tools.dip2px(getContext(),5f);
        warnHeight = (int)(warnRatio*baseHeight);
        crackHeight = (int)(crackRatio*baseHeight);
        wavePaint.setColor(0xff2DA67A);
        wavePaint.setAntiAlias(true);
        bgPaint.setColor(0xff2C2C2F);
        bgPaint.setAntiAlias(true);

        //caution
        warnPaint.setColor(0xfff5c923);
        warnPaint.setAntiAlias(true);

        //error
        crackPaint.setColor(0xffff3636);
        crackPaint.setAntiAlias(true);

        padding = Tools.dip2px(getContext(), 4);
        warnPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        crackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Written by every instance's initView into this shared static field, so all views read the
     * last value set.
     */
    public static int minWaveHeight;

    // Sets the layout height between the minimum wave height and the base height.
    public void setPer(float per) {
        ((RelativeLayout.LayoutParams)getLayoutParams()).height = (int) ((baseHeight-minWaveHeight)*per) + minWaveHeight;
        // The new height takes effect through layout, and the resulting onSizeChanged recomputes
        // the bands. Example: baseHeight 200, minWaveHeight 15 and per 0.5 give int(185 × 0.5) =
        // 92 plus 15, a height of 107. per is not clamped, so values above 1 make the view taller
        // than baseHeight.
        requestLayout();
    }

    /**
     * Stores the path objects themselves. drawWave draws them with no null check, so this must run
     * before the first draw.
     */
    public void setWavePaths(Path upperpath,Path lowerPath){
        this.upperPath = upperpath;
        this.lowerPath = lowerPath;
    }


    /**
     * Changes only the layout width and requests a layout.
     */
    public void updateWaveWidth(int width){
        CourseLogger.log("dbg02","AudioWaveView-updateWaveWidth-width_-->"+width);
        RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams)getLayoutParams();
        lp.width = width;
        requestLayout();
    }


    // Lays out the crack, warn and middle bands as fixed fractions of the height.
    protected void computeRects(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With h 200, the crack bands cover 0–42 and 158–200 and the warn bands cover 42–100 and
        // 100–158, leaving the middle rectangle empty at 100–100.
        if (h != 0) {
            int crackHeight = (int) (h - crackRatio * h);
            crackRectTop.set(0, 0, w, crackHeight);
            crackRectBottom.set(0, h - crackHeight, w, h);
            int warnHeight = (int) (h - warnRatio * h);
            warnRectTop.set(0, crackHeight, w, warnHeight);
            warnRectBottom.set(0, h - warnHeight, w, h - crackHeight);
            warnClipPath.reset();
            warnClipPath.addRect(warnRectTop, Path.Direction.CW);
            warnClipPath.addRect(warnRectBottom, Path.Direction.CW);
            crackClipPath.reset();
            crackClipPath.addRect(crackRectTop, Path.Direction.CW);
            crackClipPath.addRect(crackRectBottom, Path.Direction.CW);
            middleRect.set(0, warnHeight, w, h - warnHeight);
            normalClipPath.addRect(middleRect, Path.Direction.CW);

            fullRect.set(0, 0, w, h);
        }
    }
    private float yScale = 1.0F;
    boolean drawCracking = false;
    boolean drawWarn = false;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != 0) {
            // The reference comes from resources rather than the first layout, so at baseHeight
            // the paths draw with yScale 1 and at half that height with 0.5.
            yScale = h / baseHeight;
            CourseLogger.log("dbg02","AudioWaveView-onSizeChanged-height_cracking->"+crackHeight+"-height_warn->"+warnHeight+"-h->"+h);
            int crackingHeight = 0;
            // Example with baseHeight 200: h 107 passes only the warn threshold of 100, giving
            // warn bands 0–3 and 104–107. h 200 gives crack bands 0–21 and 179–200, warn bands
            // 21–50 and 150–179, and a middle band 50–150.
            if (h > crackHeight) {
                drawCracking = true;
                crackingHeight = (h - crackHeight) / 2;
                crackRectTop.set(0, 0, w, crackingHeight);
                crackRectBottom.set(0, h - crackingHeight, w, h);
                crackClipPath.reset();
                crackClipPath.addRect(crackRectTop, Path.Direction.CW);
                crackClipPath.addRect(crackRectBottom, Path.Direction.CW);
            } else {
                drawCracking = false;
            }

            int warnHeight = 0;
            if (h > this.warnHeight) {
                drawWarn = true;
                warnHeight = (h - this.warnHeight) / 2;
                warnRectTop.set(0, crackingHeight, w, warnHeight);
                warnRectBottom.set(0, h - warnHeight, w, h - crackingHeight);
                warnClipPath.reset();
                warnClipPath.addRect(warnRectTop, Path.Direction.CW);
                warnClipPath.addRect(warnRectBottom, Path.Direction.CW);
            } else {
                drawWarn = false;
            }

            middleRect.set(0, warnHeight, w, h - warnHeight);
            normalClipPath.addRect(middleRect, Path.Direction.CW);

            fullRect.set(0, 0, w, h);
        } else {
            drawCracking = false;
            drawWarn = false;
        }
        CourseLogger.log("dbg02","AudioWaveView-onSizeChanged-draw_cracking_mark->"+drawCracking+"-draw_warn_mark->"+drawWarn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }


    /**
     * Runs the same three clipped, y-scaled passes as AudioWaveView.drawWave but has no
     * WavePainter step, so the paths are drawn exactly as setWavePaths supplied them.
     */
    protected void drawWave(Canvas canvas){
        canvas.save();
        wavePaint.setColor(0xff2DA67A);
        canvas.clipPath(normalClipPath);
        canvas.scale(1, yScale);
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.restore();

        if (drawWarn) {
            canvas.save();
            wavePaint.setColor(warnPaint.getColor());
            canvas.clipPath(warnClipPath);
            canvas.scale(1, yScale);
            canvas.drawPath(upperPath, wavePaint);
            canvas.drawPath(lowerPath, wavePaint);
            canvas.restore();
        }

        if (drawCracking) {
            canvas.save();
            wavePaint.setColor(crackPaint.getColor());
            canvas.clipPath(crackClipPath);
            canvas.scale(1, yScale);
            canvas.drawPath(upperPath, wavePaint);
            canvas.drawPath(lowerPath, wavePaint);
            canvas.restore();
        }
    }

    /**
     * Fills the canvas with the background colour and draws both paths in the wave colour,
     * unclipped and unscaled.
     */
    protected void drawBackgroundWave(Canvas canvas){
        canvas.drawColor(0xff2C2C2F);
        canvas.save();
        wavePaint.setColor(0xff2DA67A);
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.restore();
    }

    /**
     * Clears to transparent, fills with the background colour and draws both paths with whatever
     * colour wavePaint last held.
     */
    protected void drawClearedWave(Canvas canvas){
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(0xff2C2C2F);
        canvas.save();
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.restore();
    }

    /**
     * Draws each path three times with SRC_OVER. The xfermode set here stays on wavePaint for all
     * later draws.
     */
    protected void drawStackedWave(Canvas canvas){
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.save();
        wavePaint.setColor(0xff2DA67A);
        wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.restore();
    }

    /**
     * Rounded panel with 4dp corners filling the bounds. A zero height keeps the previous bounds,
     * and no explicit invalidate is issued on resize.
     */
    public static class BgView extends View{
        private RectF bounds = new RectF();
        private Paint bgPaint = new Paint();
        private int cornerRadius;

        public BgView(Context context) {
            super(context);
            initBg();
        }

        public BgView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initBg();
        }

        private void initBg() {
            cornerRadius = Tools.dip2px(getContext(), 4);
            bgPaint.setColor(0xff2C2C2F);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (h != 0) {
                bounds.set(0, 0, w, h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
        }
    }
}
