/*
 * Draws an audio waveform from two shared paths and colours its outer rows with warn and crack
 * colours once the view grows taller than fixed fractions of its first measured height. It also
 * holds two companion views: a rounded background and an end cover. Callers hand over sample data
 * and a scroll view through setWaveData or setWaveDataFromSource, then setPer and layout changes
 * drive redraws. Each size change runs onSizeChanged, which rebuilds the clip bands and vertical
 * scale read by drawWave. On each draw, drawWave passes the samples and the visible window to
 * WavePainter and paints the paths in up to three clipped passes.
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
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.material.audio.VolumeEditFragment;
import com.media.editor.util.ScreenUtil;
import com.qihoo.qme.wave.WavePainter;

public class AudioWaveView extends View {
    /**
     * Pixels per dp. Every instance's initView rewrites it, and all instances share it through the
     * static field.
     */
    public static int dpUnit;
    /**
     * Reference height the wave paths are drawn for. yScale is the current height divided by this,
     * and the warn and crack thresholds are fractions of it.
     */
    private float viewHeight;
    /**
     * Both sample arrays are forwarded unchanged to WavePainter on every draw once data is ready.
     */
    private byte[] sampleBytes;
    private int[] sampleInts;
    WaveHorizontalScrollView scrollView;
    private int screenWidth;
    /**
     * Horizontal scale forwarded to WavePainter; setWaveDataFromSource takes it from
     * VolumeEditFragment.framePx.
     */
    private float scale;
    /**
     * Last value given to setPer, forwarded to WavePainter on every draw.
     */
    private float per;
    private int leftMargin;
    private boolean dataReady = false;
    Path upperPath = new Path();
    Path lowerPath = new Path();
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
     * Fractions of viewHeight that become warnHeight and crackHeight; any height above those
     * thresholds shows coloured edge bands.
     */
    public final float warnRatio = 0.9f;
    public final float crackRatio = 0.95f;
    /**
     * Height thresholds in pixels. onSizeChanged compares the new height with them and splits the
     * excess into a top band and a bottom band.
     */
    private int warnHeight;
    private int crackHeight;
    private boolean showWarnAndCracking = true;

    public AudioWaveView(Context context) {
        super(context);
        initView();
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from each constructor and again from onSizeChanged while viewHeight is not positive. In
     * a constructor the view is not yet laid out, so getHeight() is 0, and the real height is only
     * picked up on the first size change.
     */
    private void initView() {
        Log.d("mtest", "init height: " + getHeight());
        viewHeight = getResources().getDimensionPixelSize(R.dimen.audio_wave_View_height);
        viewHeight = getHeight();
        dpUnit = Tools.dip2px(getContext(), 1);
        // With viewHeight 200 this gives warnHeight 180 and crackHeight 190.
        warnHeight = (int) (warnRatio * viewHeight);
        crackHeight = (int) (crackRatio * viewHeight);
        // Setting both thresholds to the full height means bands appear only when the view later
        // grows beyond that height.
        if (!showWarnAndCracking) {
            warnHeight = (int) viewHeight;
            crackHeight = (int) viewHeight;
        }

        wavePaint.setColor(0xff2DA67A);
        wavePaint.setAntiAlias(true);
        bgPaint.setColor(0xff2C2C2F);
        bgPaint.setAntiAlias(true);

        warnPaint.setColor(0xfff5c923);
        warnPaint.setAntiAlias(true);

        crackPaint.setColor(0xffff3636);
        crackPaint.setAntiAlias(true);

        padding = Tools.dip2px(getContext(), 4);
        warnPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        crackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Screen width bounds the window handed to WavePainter and the clip used before data is
        // ready.
        screenWidth = ScreenUtil.getScreenWidth(getContext());
    }

    /**
     * Hiding sets both thresholds to the current height, and showing only records the flag.
     * Neither branch recomputes the bands or invalidates, so the change takes effect at the next
     * onSizeChanged.
     */
    public void setShowWarnAndCracking(boolean show) {
        this.showWarnAndCracking = show;
        if (!show) {
            warnHeight =getHeight();
            crackHeight = getHeight();
        }
    }

    /**
     * Stores the value handed to WavePainter and schedules a redraw so the next drawWave uses it.
     */
    public void setPer(float per) {
        this.per = per;
        invalidate();
    }

    /**
     * Pulls the byte and int sample arrays from the fragment and the scale from the static
     * VolumeEditFragment.framePx, then links the scroll view back to this view through
     * setWaveView. The last line needs layout params that are present and are
     * RelativeLayout.LayoutParams, so call this only after the view is placed in such a parent.
     */
    public void setWaveDataFromSource(Path upperpath,Path lowerPath,VolumeEditFragment volumeEditFragment,WaveHorizontalScrollView scrollView,boolean dataReady) {
        this.dataReady = dataReady;
        this.dataReady = true;
        if(!this.dataReady) {
            this.upperPath = upperpath;
            this.lowerPath = lowerPath;
        }
        this.scale = VolumeEditFragment.framePx;
        this.sampleBytes = volumeEditFragment.waveData;

        this.scrollView = scrollView;
        this.scrollView.setWaveView(this);
        this.sampleInts = volumeEditFragment.waveSamples;
        this.leftMargin = ((RelativeLayout.LayoutParams)getLayoutParams()).leftMargin;
    }

    /**
     * Same wiring as setWaveDataFromSource, but the scale and sample arrays are passed in directly
     * instead of read from a VolumeEditFragment.
     */
    public void setWaveData(Path uPath, Path lPath, float thisScale, byte[] thisData, int[] thisSamples, WaveHorizontalScrollView scrollView,boolean dataReady) {
        this.dataReady = dataReady;
        this.dataReady = true;
        if(!this.dataReady) {
            this.upperPath = uPath;
            this.lowerPath = lPath;
        }
        this.scale = thisScale;
        this.sampleBytes = thisData;

        this.scrollView = scrollView;
        this.scrollView.setWaveView(this);
        this.sampleInts = thisSamples;
        this.leftMargin = ((RelativeLayout.LayoutParams)getLayoutParams()).leftMargin;
    }

    /**
     * Changes only the layout width and requests a layout; any resulting onSizeChanged recomputes
     * the bands for the new size.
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
        // With h 200, the crack bands cover 0–10 and 190–200 and the warn bands cover 10–20 and
        // 180–190.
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
        Log.d("mtest", "onSizeChanged height: " + getHeight());
        // viewHeight stays 0 from construction until the first real size arrives. Re-running
        // initView here captures that height as the reference, so the first size gives yScale 1
        // and, when warn and crack are shown, thresholds of 90% and 95% of it.
        if(viewHeight <= 0){
            initView();
        }

        if (h != 0) {
            // Later sizes keep that reference. A first height of 200 and a new h of 100 give
            // yScale 0.5, so paths built for 200 pixels shrink to fit.
            yScale = h / viewHeight;
            CourseLogger.log("dbg02","AudioWaveView-onSizeChanged-height_cracking->"+crackHeight+"-height_warn->"+warnHeight+"-h->"+h);
            int crackingHeight = 0;
            // Example with thresholds 190 and 180: h 200 gives crack bands 0–5 and 195–200, warn
            // bands 5–10 and 190–195, and a middle band 10–190. h 100 exceeds neither threshold,
            // so the middle band is the full height.
            if (h > crackHeight) {
                drawCracking = true;
                // Half the excess goes to each edge; integer division drops an odd pixel.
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
            // The warn band starts where the crack band ends, and crackingHeight is 0 when no
            // crack band exists. So the two bands do not overlap while the warn threshold is below
            // the crack threshold.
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

            // The local warnHeight shadows the field, so with no warn band it is 0 and the middle
            // band fills the whole height.
            middleRect.set(0, warnHeight, w, h - warnHeight);
            normalClipPath.reset();
            normalClipPath.addRect(middleRect, Path.Direction.CW);

            fullRect.set(0, 0, w, h);
        } else {
            drawCracking = false;
            drawWarn = false;
        }
        // A redraw is needed because the clip paths and yScale that drawWave reads have just
        // changed.
        invalidate();
        CourseLogger.log("dbg02","AudioWaveView-onSizeChanged-draw_cracking_mark->"+drawCracking+"-draw_warn_mark->"+drawWarn+"-y_per->"+yScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    /**
     * Paints the same two paths in up to three passes: the wave colour inside the middle band,
     * then the warn and crack colours inside their edge bands. Each pass clips in pixel space
     * first and then scales y by yScale, so the bands stay on fixed pixel rows while the paths
     * stretch to the current height.
     */
    protected void drawWave(Canvas canvas) {
        int[] location = new int[2];
        // Screen x of the view's left edge; it goes negative when the view is scrolled partly off
        // the left of the screen.
        getLocationOnScreen(location);
        int screenX = location[0];     //获取组件当前位置的屏幕坐标
        if(this.dataReady) {
            int leftPadding = 0;
            // Example: screenX -300 gives leftPadding 300, the width hidden off-screen; screenX 40
            // gives 0.
            if(screenX < 0){
                leftPadding = -screenX;
            }
            // Gives WavePainter the samples, both paths, the reference height, the scale, the
            // screen width, the hidden width, the full view width and per, before the paths are
            // drawn below.
            WavePainter.drawRealByWidthMapped(this.sampleBytes, this.sampleInts, this.upperPath, this.lowerPath,
                    this.viewHeight, this.scale,this.screenWidth, leftPadding, getWidth(), this.per);
        }else{
            // This clip is set outside any save, so it stays in force under all the save/restore
            // passes that follow in this draw.
            canvas.clipRect(screenX, 0, this.screenWidth, this.viewHeight);
        }



        canvas.save();
        // The colour is reset on each draw because the warn and crack passes leave wavePaint
        // holding their colours.
        wavePaint.setColor(0xff2DA67A);
        canvas.clipPath(normalClipPath);
        canvas.scale(1, yScale);
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        // Restoring drops this pass's clip and scale, so the next pass starts from the canvas
        // state before it.
        canvas.restore();

        if (drawWarn) {
            canvas.save();
            // Only the warn paint's colour is borrowed; the drawing itself still uses wavePaint.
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
     * Fills the whole canvas with the background colour and draws both paths in the wave colour,
     * with no band clipping and no yScale.
     */
    protected void drawBackgroundWave(Canvas canvas) {
        canvas.drawColor(0xff2C2C2F);
        canvas.save();
        wavePaint.setColor(0xff2DA67A);
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.restore();
    }

    /**
     * Clears the canvas to transparent, fills it with the background colour, then draws both paths
     * with whatever colour wavePaint last held. After drawWave, that may be the warn or crack
     * colour.
     */
    protected void drawClearedWave(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(0xff2C2C2F);
        canvas.save();
        canvas.drawPath(upperPath, wavePaint);
        canvas.drawPath(lowerPath, wavePaint);
        canvas.restore();
    }

    /**
     * Clears to transparent and draws each path three times with SRC_OVER. The xfermode set here
     * stays on wavePaint for every later draw, including drawWave.
     */
    protected void drawStackedWave(Canvas canvas) {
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
     * Rounded background panel with 4dp corners that fills the view's bounds.
     */
    public static class BgView extends View {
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
            // A zero height leaves the previous bounds in place.
            if (h != 0) {
                bounds.set(0, 0, w, h);
            }
            // A redraw is requested explicitly only when the width changes.
            if (w != oldw) {
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
        }
    }

    /**
     * Translucent overlays at both ends of the view, each with a thin stroke along its curved
     * inner edge. Each edge runs from a top point to the vertical centre of the outer side and
     * back to a bottom point; setLeftPath and setRightPath set how far each end reaches, in
     * pixels.
     */
    public static class SlowCoverView extends View {

        private int cornerRadius;
        private Path leftOuterPath = new Path();
        private Path rightOuterPath = new Path();
        private Paint outerPaint = new Paint();
        private Paint innerPaint = new Paint();
        private Path leftInnerPath = new Path();
        private Path rightInnerPath = new Path();

        public SlowCoverView(Context context) {
            super(context);
            initCover();
        }

        public SlowCoverView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initCover();
        }

        private void initCover() {
            cornerRadius = Tools.dip2px(getContext(), 4);
            outerPaint.setColor(0x66000000);
            outerPaint.setAntiAlias(true);

            innerPaint.setColor(0x33ffffff);
            innerPaint.setAntiAlias(true);
            innerPaint.setStrokeWidth(Tools.dip2px(getContext(), .5f));
            innerPaint.setStyle(Paint.Style.STROKE);
        }

        int leftWidth;
        int rightWidth;

        /**
         * Builds the filled left shape: a corner rounded by cornerRadius, the top edge out to
         * leftWidth, a quadratic curve back to the left edge at mid-height, the mirror curve down
         * to leftWidth on the bottom edge, and the bottom-left corner. Example: leftWidth 90 puts
         * the curve's ends at x 90 and its control points at x 30.
         */
        public void setLeftPath(int leftWidth) {
            this.leftWidth = leftWidth;
            // Control-point x for both curves, a third of the width in from the edge.
            int medium = leftWidth / 3;
            int centerY = getHeight() / 2;
            leftOuterPath.reset();
            leftOuterPath.moveTo(0, centerY);
            leftOuterPath.lineTo(0, cornerRadius);
            // When the width is no more than cornerRadius there is no straight top run; the corner
            // curve ends directly at leftWidth.
            if (leftWidth > cornerRadius) {
                leftOuterPath.quadTo(0, 0, cornerRadius, 0);
                leftOuterPath.lineTo(leftWidth, 0);
            } else {
                leftOuterPath.quadTo(0, 0, leftWidth, 0);
            }
            leftOuterPath.quadTo(medium, 0, 0, centerY);
            if (leftWidth > cornerRadius) {
                leftOuterPath.quadTo(medium, getHeight(), leftWidth, getHeight());
                leftOuterPath.lineTo(cornerRadius, getHeight());
            } else {
                leftOuterPath.quadTo(medium, getHeight(), leftWidth, getHeight());
            }
            leftOuterPath.quadTo(0, getHeight(), 0, getHeight() - cornerRadius);
            leftOuterPath.close();

            // The inner path is open and traces only the curve, so the stroke paint outlines the
            // boundary of the filled shape.
            leftInnerPath.reset();
            leftInnerPath.moveTo(leftWidth, 0);
            leftInnerPath.quadTo(medium, 0, 0, centerY);
            leftInnerPath.quadTo(medium, getHeight(), leftWidth, getHeight());

            invalidate();
        }

        /**
         * Mirror of setLeftPath, measured from the right edge at getWidth(). Before layout that
         * width is 0, and onSizeChanged rebuilds the shape once a width arrives.
         */
        public void setRightPath(int rightWidth) {
            this.rightWidth = rightWidth;
            int rightX = getWidth();
            getHeight();
            // Example: view width 600 and rightWidth 90 give control x 570 and curve ends at x
            // 510.
            int medium = rightX - rightWidth / 3;
            int centerY = getHeight() / 2;
            rightOuterPath.reset();
            rightOuterPath.moveTo(rightX, centerY);
            rightOuterPath.lineTo(rightX, cornerRadius);
            if (rightWidth > cornerRadius) {
                rightOuterPath.quadTo(rightX, 0, rightX - cornerRadius, 0);
                rightOuterPath.lineTo(rightX - rightWidth, 0);
            } else {
                rightOuterPath.quadTo(rightX, 0, rightX - rightWidth, 0);
            }
            rightOuterPath.quadTo(medium, 0, rightX, centerY);

            if (rightWidth > cornerRadius) {
                rightOuterPath.quadTo(medium, getHeight(), rightX - rightWidth, getHeight());
                rightOuterPath.lineTo(rightX - cornerRadius, getHeight());
            } else {
                rightOuterPath.quadTo(medium, getHeight(), rightX - rightWidth, getHeight());
            }
            rightOuterPath.quadTo(rightX, getHeight(), rightX, getHeight() - cornerRadius);
            rightOuterPath.close();

            rightInnerPath.reset();
            rightInnerPath.moveTo(rightX - rightWidth, 0);
            rightInnerPath.quadTo(medium, 0, rightX, centerY);
            rightInnerPath.quadTo(medium, getHeight(), rightX - rightWidth, getHeight());

            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Rebuilds both ends with the stored widths so they follow the new right edge. Only a
            // width change triggers this, although centerY depends on the height.
            if (w != oldw) {
                setLeftPath(leftWidth);
                setRightPath(rightWidth);
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The fills go first and the strokes on top, so the outline stays visible over the
            // translucent fill.
            canvas.drawPath(leftOuterPath, outerPaint);
            canvas.drawPath(rightOuterPath, outerPaint);
            canvas.drawPath(leftInnerPath, innerPaint);
            canvas.drawPath(rightInnerPath, innerPaint);
        }
    }

}
