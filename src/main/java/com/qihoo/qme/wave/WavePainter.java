/*
 * Turns audio sample arrays into Android Paths and draws them. drawBars and drawWave share one
 * cache bitmap, rebuilt with its own canvas when its size stops matching the data width and rect
 * height or the data is empty, and otherwise cleared and redrawn in place. The drawReal methods
 * only fill caller-owned paths, drawing the first half of a byte array above a centre line and the
 * second half mirrored below it; drawRealMapped records each sample's x, which
 * drawRealByWidthMapped reads back to draw a visible window.
 */
package com.qihoo.qme.wave;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.media.editor.Course.CourseLogger;

/**
 * Holds one reusable cache bitmap and its canvas; it is recreated only when the width or height
 * changes or the data is empty.
 */
public class WavePainter {
    // Main path used to draw the waveform
    private Path path = new Path();

    /** The mirrored path */
    private Path mirrorPath = new Path();

    /** Paint for filling the path */
    private Paint fillPaint = new Paint();

    private Rect clipRect = new Rect();

    /** Paint for drawing the path */
    private Paint wavePaint = new Paint();

    /** The filter that's used to make the waveform smooth */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** The image that actually gets drawn on the canvas */
    private Bitmap cacheBitmap;

    /**
     * Canvas bound to cacheBitmap; it is recreated together with the bitmap so later drawing lands
     * in the current bitmap.
     */
    private Canvas canvas;

    // The colors that we are going to use to draw the view
    private final int strokeColor = 0xff2da67a, lineColor = 0xff428aae,
            fillColor = 0x14ffffff;

    /**
     * Only {@link com.qihoo.qme.wave.PainterFactory} can create this class.
     * Please do not use this constructor.
     */
    protected WavePainter() {
    }

    /**
     * The type argument is not stored, so this builds the same painter as the protected
     * constructor.
     */
    public WavePainter(int type) {
    }

    /**
     * @return painter's cache bitmap.
     */
    public Bitmap getCacheBitmap() {
        // Null until drawBars or drawWave has run once; afterwards it holds whatever the last of
        // them drew.
        return cacheBitmap;
    }

    /**
     * Draws the values as a filled curve into the cache bitmap.
     *
     * @param gap amount subtracted from the height when scaling the values.
     * @return the cache bitmap.
     */
    public Bitmap drawBars(Canvas canvas, double[] spectralWaveData, RectF rect, int gap) {
        int w = (int)rect.width();
        int h = (int)rect.height();
        final boolean nullSpectrum = spectralWaveData == null
                || spectralWaveData.length == 0;
        // The bitmap is never wider than the sample count: 200 values in a 300-wide rect give a
        // 200-wide bitmap, while empty data keeps the full rect width.
        final int width = spectralWaveData == null
                || spectralWaveData.length == 0 ? w : Math.min(
                spectralWaveData.length, w);

        // Rebuilding on empty data returns a fresh bitmap tinted only with fillColor, so the
        // caller gets a blank wave rather than the previous drawing.
        if (cacheBitmap == null
                || cacheBitmap.getWidth() != width
                || cacheBitmap.getHeight() != h
                || nullSpectrum) {
            cacheBitmap = Bitmap.createBitmap(width, h,
                    Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(cacheBitmap);

            clipRect.set(0, 0, w, h);

            wavePaint.setColor(strokeColor);
            fillPaint.setColor(lineColor);

            this.canvas.drawColor(fillColor);
        }
        if (nullSpectrum) {
            return this.cacheBitmap;
        }

        path.reset();
        path.moveTo(0, h);
        // Values are treated as fractions of the height minus gap; with height 80, gap 10 and a
        // value 0.5, floor(0.5 * 70) = 35 puts the point at y = 45.
        int pointY = (int) rect.height() - gap;
        int spectrumCount = 0;
        // ratio maps bitmap columns to sample indices: 200 samples in 100 columns give ratio 2, so
        // columns 1, 2, 3 read samples 0, 2, 4 because spectrumCount is updated after each point
        // is added.
        float ratio = (float) spectralWaveData.length / width;
        float index = 0;
        for (int i = 1; i < width; i++) {
            int value = (int) Math
                    .floor(spectralWaveData[spectrumCount] * pointY);
            path.lineTo(i, h - value);

            index += ratio;
            spectrumCount = Math.min(Math.round(index), spectralWaveData.length);
        }

        // The shape starts and ends on the bottom edge, so closing it yields an area under the
        // curve; the end uses the rect width w, not the possibly narrower bitmap width.
        path.lineTo(w, h);
        path.close();

        this.canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(Color.argb(255, 0, 39, 71));
        this.canvas.save();
        // The path is painted with wavePaint, whose colour was set to strokeColor when the bitmap
        // was built, under the anti-aliasing draw filter.
        this.canvas.setDrawFilter(drawFilter);
        this.canvas.drawPath(path, wavePaint);
        this.canvas.restore();

        return this.cacheBitmap;
    }

    /**
     * Draws the first half of the data upwards and the second half mirrored
     * downwards into the cache bitmap.
     *
     * @return the cache bitmap.
     */
    public Bitmap drawWave(Canvas canvas, byte[] spectralWaveData, RectF rect, int gap) {
        if (spectralWaveData != null) {
            CourseLogger.log("wave02", "WavePainter-draw-waveData.length->" + spectralWaveData.length);
        }
        int w = (int)rect.width();
        int h = (int)rect.height();
        final boolean nullSpectrum = spectralWaveData == null
                || spectralWaveData.length == 0;
        final int width = spectralWaveData == null
                || spectralWaveData.length == 0 ? w : Math.min(
                spectralWaveData.length, w);

        if (cacheBitmap == null
                || cacheBitmap.getWidth() != width
                || cacheBitmap.getHeight() != h
                || nullSpectrum) {
            cacheBitmap = Bitmap.createBitmap(width, h,
                    Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(cacheBitmap);

            clipRect.set(0, 0, w, h);

            wavePaint.setColor(strokeColor);
            fillPaint.setColor(lineColor);

            this.canvas.drawColor(fillColor);
        }
        if (nullSpectrum) {
            return this.cacheBitmap;
        }

        // The first half of the array drives the upper curve and the second half the mirrored
        // lower curve; an odd final byte is ignored.
        int half_waveData = spectralWaveData.length / 2;
        int xStep = half_waveData == 0 ? 0 : (width / half_waveData);
        int yVer = h / 2;

        path.reset();
        // The upper path starts one pixel below the lower path's start, so the two closed shapes
        // overlap by a pixel at the centre line instead of leaving a gap.
        path.moveTo(0, yVer + 1);

        mirrorPath.reset();
        mirrorPath.moveTo(0, yVer);

        float x = 0;
        float start_zero = 0;
        // x spreads samples evenly across the bitmap: with 50 sample pairs and width 100, sample i
        // lands at x = 2i, so the last one sits at 98.
        for (int i = 0, j = half_waveData; i < half_waveData; i++, j++) {
            // 每点步长，用于填充绘图
            x = (i / (float) half_waveData) * width;

            byte data = spectralWaveData[i];
            byte data2 = spectralWaveData[j];

            // start_zero ends as the last index where either half is non-zero; it is only logged.
            if (data != 0 || data2 != 0) {
                start_zero = i;
            }

            // Bytes are read as unsigned 0..255 and scaled to the half height: with yVer 50, byte
            // 0x80 gives 128 / 255 * 50 ≈ 25.1, so the upper point is at y ≈ 24.9 and the mirrored
            // one at ≈ 75.1, while byte -1 (255) reaches the edge.
            float data_v = data & 0xFF;
            data_v /= 255F;
            data_v *= yVer;
            float top_y = (float) yVer - data_v;

            float data2_v = data2 & 0xFF;
            data2_v /= 255F;
            data2_v *= yVer;
            float data2_top_y = (float) yVer + data2_v;

            path.lineTo(x, top_y);
            mirrorPath.lineTo(x, data2_top_y);
        }

        // Both shapes are closed back to the centre line one pixel past the last sample.
        float lastPointX = x + 1;
        path.lineTo(lastPointX, yVer + 1);
        path.close();
        mirrorPath.lineTo(lastPointX, yVer);
        mirrorPath.close();
        CourseLogger.log("wave02", "WavePainter-draw-x->" + x + "-w->" + width + "-start_zero->" + start_zero);

        // Each redraw clears the bitmap and re-tints it with the translucent fillColor before
        // painting both shapes.
        this.canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(fillColor);
        this.canvas.save();
        this.canvas.setDrawFilter(drawFilter);
        this.canvas.drawPath(path, wavePaint);
        this.canvas.drawPath(mirrorPath, wavePaint);
        this.canvas.restore();

        return this.cacheBitmap;
    }

    /**
     * Fills the two paths with the wave data, advancing x by xStep per sample.
     */
    public void drawReal(byte[] waveData, Path path, Path mirrorPath, float realWidth, float xStep) {
        CourseLogger.log("wave02", "WavePainter-drawReal-01-time->" + System.currentTimeMillis());
        // A null array returns before the paths are reset, so they keep whatever they held; an
        // empty or one-byte array leaves them as a sliver from x 0 to 1 on the centre line.
        final boolean nullSpectrum = waveData == null;

        if (nullSpectrum) {
            return;
        }

        // Half of realWidth serves both as the centre line and as the full amplitude on each side
        // of it.
        float yVer = realWidth / 2;

        int half_waveData = waveData.length / 2;
        int x = 0;
        float start_zero = 0;
        path.reset();
        path.moveTo(0, yVer + 1);

        mirrorPath.reset();
        mirrorPath.moveTo(0, yVer);

        // x starts at 0 and is truncated after each step, so fractional steps shrink: with xStep
        // 1.5 the points fall at 1, 2, 3 rather than 1.5, 3, 4.5, and the first point is at (int)
        // xStep, not 0.
        for (int i = 0, j = half_waveData; i < half_waveData; i++, j++) {
            // 每点步长，用于填充绘图
            x = (int) (x + xStep);

            byte data = waveData[i];
            byte data2 = waveData[j];

            if (data != 0 || data2 != 0) {
                start_zero = i;
            }

            float data_v = data & 0xFF;
            data_v /= 255F;
            data_v *= yVer;
            float top_y = yVer - data_v;

            float data2_v = data2 & 0xFF;
            data2_v /= 255F;
            data2_v *= yVer;
            float data2_top_y = yVer + data2_v;

            boolean draw = (data_v == 0F);
            path.lineTo(x, top_y);
            mirrorPath.lineTo(x, data2_top_y);
        }
        CourseLogger.log("wave02", "WavePainter-draw-x->" + x + "-halp_waveData->" + half_waveData + "-start_zero->" + start_zero);
        x += 1;
        path.lineTo(x, yVer + 1);
        path.close();
        mirrorPath.lineTo(x, yVer);
        mirrorPath.close();
        CourseLogger.log("wave02", "WavePainter-drawReal-last-time->" + System.currentTimeMillis());
    }

    /**
     * Fills the two paths with the wave data starting at startX and stopping
     * once x passes startX + width.
     */
    public static void drawRealByWidth(byte[] waveData, Path path, Path mirrorPath, float realWidth
            , float xStep, int width, int startX) {
        // A negative start is treated as the beginning of the data.
        if (startX < 0) {
            startX = 0;
        }
        CourseLogger.log("wave02", "WavePainter-drawRealByWidth-startX->" + startX + "-width->" + width);
        CourseLogger.log("wave02", "WavePainter-drawReal-01-time->" + System.currentTimeMillis());
        final boolean nullSpectrum = waveData == null;

        if (nullSpectrum) {
            return;
        }

        float yVer = realWidth / 2;

        int half_waveData = waveData.length / 2;
        int x = 0;
        float start_zero = 0;

        path.reset();
        path.moveTo(0, yVer + 1);

        mirrorPath.reset();
        mirrorPath.moveTo(0, yVer);

        // first sample index for startX; j walks the second half of the data in step
        int startIndex = (int) (startX / xStep);
        int endX = startX + width;
        // startX is mapped to a sample by dividing by xStep (startX 100, xStep 2.5 gives sample
        // 40), but x restarts from 0 there while the stop test compares it with startX + width, so
        // for startX 100 and width 200 the loop runs until x passes 300 or the first half ends.
        for (int i = startIndex, j = half_waveData + i; i < half_waveData; i++, j++) {
            // 每点步长，用于填充绘图
            x = (int) (x + xStep);

            byte data = waveData[i];
            byte data2 = waveData[j];

            if (data != 0 || data2 != 0) {
                start_zero = i;
            }

            float data_v = data & 0xFF;
            data_v /= 255F;
            data_v *= yVer;
            float top_y = yVer - data_v;

            float data2_v = data2 & 0xFF;
            data2_v /= 255F;
            data2_v *= yVer;
            float data2_top_y = yVer + data2_v;

            path.lineTo(x, top_y);
            mirrorPath.lineTo(x, data2_top_y);
            // The point that crosses endX is added before the break, so the shape reaches just
            // past the window.
            if (x > endX) {
                break;
            }
        }
        CourseLogger.log("wave02", "WavePainter-draw-x->" + x + "-halp_waveData->" + half_waveData + "-start_zero->" + start_zero);
        x += 1;
        path.lineTo(x, yVer + 1);
        path.close();
        mirrorPath.lineTo(x, yVer);
        mirrorPath.close();
        CourseLogger.log("wave02", "WavePainter-drawReal-last-time->" + System.currentTimeMillis());
    }

    /**
     * Same as {@link #drawReal}, and also stores the x position of every
     * sample in mapDatas.
     */
    public void drawRealMapped(byte[] waveData, int[] mapDatas, Path path, Path mirrorPath, float realWidth, float xStep) {
        CourseLogger.log("wave02", "WavePainter-drawReal-01-time->" + System.currentTimeMillis());
        final boolean nullSpectrum = waveData == null;

        if (nullSpectrum) {
            return;
        }

        float yVer = realWidth / 2;

        int half_waveData = waveData.length / 2;
        int x = 0;
        float start_zero = 0;
        path.reset();
        path.moveTo(0, yVer + 1);

        mirrorPath.reset();
        mirrorPath.moveTo(0, yVer);

        for (int i = 0, j = half_waveData; i < half_waveData; i++, j++) {
            // 每点步长，用于填充绘图
            x = (int) (x + xStep);

            byte data = waveData[i];
            byte data2 = waveData[j];

            if (data != 0 || data2 != 0) {
                start_zero = i;
            }

            float data_v = data & 0xFF;
            data_v /= 255F;
            data_v *= yVer;
            float top_y = yVer - data_v;

            float data2_v = data2 & 0xFF;
            data2_v /= 255F;
            data2_v *= yVer;
            float data2_top_y = yVer + data2_v;

            boolean draw = (data_v == 0F);

            // Both halves of a pair share one x, so mapDatas needs at least waveData.length
            // entries; drawRealMapped must run on the same array before drawRealByWidthMapped
            // reads these positions back.
            mapDatas[i] = x;
            mapDatas[j] = x;

            path.lineTo(x, top_y);
            mirrorPath.lineTo(x, data2_top_y);
        }
        CourseLogger.log("wave02", "WavePainter-draw-x->" + x + "-halp_waveData->" + half_waveData + "-start_zero->" + start_zero);
        x += 1;
        path.lineTo(x, yVer + 1);
        path.close();
        mirrorPath.lineTo(x, yVer);
        mirrorPath.close();
        CourseLogger.log("wave02", "WavePainter-drawReal-last-time->" + System.currentTimeMillis());
    }

    /**
     * Fills the two paths using the x positions stored in mapDatas, from the
     * sample at startX until x passes startX + width + 3.
     */
    public static void drawRealByWidthMapped(byte[] waveData, int[] mapDatas, Path path, Path mirrorPath
            , float realWidth, float xStep, int width, int startX, float hScale, float wScale) {
        if (startX < 0) {
            startX = 0;
        }
        CourseLogger.log("wave02", "WavePainter-drawRealByWidth-01-time->" + System.currentTimeMillis());
        CourseLogger.log("wave02", "WavePainter-drawRealByWidth-startX->" + startX + "-width->" + width);
        // Either array being null returns without touching the paths.
        final boolean nullSpectrum = waveData == null || mapDatas == null;

        if (nullSpectrum) {
            return;
        }

        float yVer = realWidth / 2;

        int half_waveData = waveData.length / 2;
        // endX adds three pixels beyond startX + width, so drawing continues a little past the
        // window.
        int endX = startX + width + 3;
        int xEnd = 0;
        float start_zero = 0;

        // start one sample before the one at startX
        int startIndex = (int) (startX / hScale * (waveData.length / 2)) - 1;
        if (startIndex < 0) {
            startIndex = 0;
        }
        // A start past the data clears both paths so nothing is drawn, whereas drawRealByWidth
        // leaves a one-pixel sliver in that case.
        if (startIndex >= half_waveData) {
            path.reset();
            mirrorPath.reset();
            return;
        }
        int endIndex = startIndex + half_waveData;
        int i = startIndex;
        // x positions come from mapDatas rather than being accumulated, so the window lines up
        // with where drawRealMapped placed each sample.
        for (int j = endIndex; i < half_waveData; i++, j++) {
            // 每点步长，用于填充绘图
            xEnd = mapDatas[i];
            // The paths are reset on the first sample; if startIndex reaches half_waveData they
            // are left empty above.
            if (i == startIndex) {
                path.reset();
                path.moveTo(xEnd, yVer + 1);

                mirrorPath.reset();
                mirrorPath.moveTo(xEnd, yVer);
            }

            byte data = waveData[i];
            byte data2 = waveData[j];

            if (data != 0 || data2 != 0) {
                start_zero = i;
            }

            float data_v = data & 0xFF;
            data_v /= 255F;
            data_v *= yVer;
            // wScale scales amplitude only: with yVer 40 and wScale 0.5 a full byte reaches 20
            // pixels from the centre instead of 40.
            data_v *= wScale;
            float top_y = yVer - data_v;

            float data2_v = data2 & 0xFF;
            data2_v /= 255F;
            data2_v *= yVer;
            data2_v *= wScale;
            float data2_top_y = yVer + data2_v;

            path.lineTo(xEnd, top_y);
            mirrorPath.lineTo(xEnd, data2_top_y);
            // The sample crossing endX is still added, then the loop stops.
            if (xEnd > endX) {
                break;
            }
        }
        CourseLogger.log("wave02", "WavePainter-drawRealByWidth-x->" + xEnd + "-halp_waveData->" + half_waveData + "-start_zero->" + start_zero
        + "-endX->"  + endX);
        // Closing one pixel past the last x returns both shapes to the centre line.
        xEnd += 1;
        path.lineTo(xEnd, yVer + 1);
        path.close();
        mirrorPath.lineTo(xEnd, yVer);
        mirrorPath.close();
        CourseLogger.log("wave02", "WavePainter-drawRealByWidth-last-time->" + System.currentTimeMillis());
    }
}
