/*
 * Shows a bitmap inside a frame whose aspect ratio matches the configured video resolution, lets
 * the user pan, pinch-zoom, rotate and flip it, and renders the result into new bitmaps.
 * drawMatrix maps bitmap pixels to view coordinates; the fitting methods, the rotate and flip
 * methods and the touch handler all change it, and onDraw clamps it on every frame before drawing.
 * fitWidth works as a lazy-init flag: while it is -1, the next call to getBitmapRectEx or
 * getBitmapRect rebuilds the matrix through resetMatrix. The background is either a solid color
 * from strColor or bgBitmap, a blurred copy built by applyBlurBg that is drawn in place of the
 * transformed bitmap. In preview mode touches are ignored, the frame moves to the top of the view,
 * and the thirds grid is not drawn.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.helper.BitmapBlur;
import com.media.editor.video.VideoSettingController;

import common.logger.Logger2;

public class PicEditView extends View implements View.OnTouchListener {
    private final String TAG = "PicEditView";
    private Context context;
    private Bitmap bitmap;
    private boolean preview;
    /**
     * Maps bitmap pixel coordinates to view coordinates; rotations and flips are pre-applied about
     * the bitmap centre, while fits, clamps and gestures are post-applied in view space.
     */
    private Matrix drawMatrix = new Matrix();
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;
    /**
     * Snapshot written by copyStateFrom and restored by revertMatrix(false).
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * When true and bgBitmap exists, onDraw and the render methods draw bgBitmap instead of the
     * transformed bitmap.
     */
    private boolean useBlurBg = true;
    /**
     * Owned by this view: setEditBitmap and setBackColor recycle it before dropping the reference.
     */
    private Bitmap bgBitmap;
    /**
     * Color string passed to Color.parseColor when the solid background is painted; its first
     * value comes from VideoSettingController.
     */
    private String strColor;
    /**
     * Region of bitmap, in its own pixels, that applyBlurBg copies sharp over the blur; null makes
     * applyBlurBg derive it with renderVisibleArea.
     */
    private Rect sourceRect;

    /**
     * True from a DOWN or a pinch start until the gesture ends; onTouch returns it so the rest of
     * the gesture keeps arriving.
     */
    private boolean touching;
    private PointF lastTouch = new PointF();
    /**
     * Matrix at gesture start; each MOVE rebuilds drawMatrix from it, so deltas never accumulate.
     */
    private Matrix touchStartMatrix = new Matrix();
    /**
     * Finger distance at pinch start; a pinch only starts when it is above 10 px, which keeps the
     * scale division away from near-zero values.
     */
    private float startSpread;
    private PointF midPoint;
    private boolean zooming;
    /**
     * Set by user edits and by any refit after the first one; isDirty hides it in preview mode.
     */
    private boolean dirty;
    /**
     * -1 means the matrix has not been fitted yet; otherwise it holds the width of the last fitted
     * rectangle.
     */
    private int fitWidth = -1;
    /**
     * Degrees turned by the rotate methods, kept at 0, 90, 180 or 270; the flip methods use it to
     * pick the axis.
     */
    private int rotation;

    public PicEditView(Context context) {
        super(context);
        this.context = context;
        initView(null, 0);
    }

    public PicEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs, 0);
    }

    public PicEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        setOnTouchListener(this);
        strColor = VideoSettingController.getInstance().getBgColor();
        // Used on both the screen canvas and the render canvases, so scaled bitmaps are filtered
        // and anti-aliased.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }


    public void setPreview(boolean preview) {
        this.preview = preview;
        invalidate();
    }

    public boolean isDirty() {
        // A preview view reports clean whatever edits were made.
        if (preview) {
            return false;
        }
        return dirty;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect newRect = getGridRect();
        int rcHeight = getHeight();
        int rcWidth = getWidth();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.setDrawFilter(drawFilter);
            // Besides giving a size, this call fits the matrix when fitWidth is -1, so the first
            // draw after a new bitmap sets up drawMatrix.
            Rect bitmapRect = getBitmapRect();
            bitmapRect.height();
            bitmapRect.width();

            // Runs on every frame, so a pan that dragged the image too far is pulled back on the
            // next draw.
            clampTranslation();
            // The solid color is painted only in preview; in edit mode the area around the image
            // is left unpainted.
            if (preview && !useBlurBg) {
                int bgColor = Color.parseColor(strColor);
                canvas.save();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(bgColor);
                canvas.drawRect(newRect, paint);
                canvas.restore();
            }
            // bgBitmap already holds the sharp image at sourceRect, so it replaces the
            // matrix-drawn bitmap and is stretched to fill the grid rect.
            if (useBlurBg && bgBitmap != null && !bgBitmap.isRecycled()) {
                canvas.drawBitmap(bgBitmap, null, newRect, paint);
            } else {
                canvas.drawBitmap(bitmap, drawMatrix, paint);
            }
            // Edit mode overlays a 6 px white frame and 2 px rule-of-thirds lines.
            if (!preview) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.rgb(0xff, 0xff, 0xff));

                paint.setStrokeWidth(6);
                canvas.drawRect(newRect, paint);

                paint.setStrokeWidth(2);
                // Steps by a third of the width while strictly inside the frame; for a 1080 px
                // frame the step is 360, giving lines at left+360 and left+720, since left+1080
                // equals right and ends the loop.
                for (int i = newRect.left + newRect.width() / 3; i < newRect.right; i += newRect.width() / 3) {
                    canvas.drawLine(i, newRect.top, i, newRect.bottom, paint);
                }

                for (int i = newRect.top + newRect.height() / 3; i < newRect.bottom; i += newRect.height() / 3) {
                    canvas.drawLine(newRect.left, i, newRect.right, i, paint);
                }

            }
        }
    }

    /**
     * The output has the bitmap's own pixel size and ignores drawMatrix: the bitmap, or bgBitmap
     * when the blur is active, is stretched over the whole output; returns null without a usable
     * bitmap.
     */
    public Bitmap renderFullBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Rect rcGrid = new Rect();
        rcGrid.right = bitmap.getWidth();
        rcGrid.bottom = bitmap.getHeight();
        Logger2.log(TAG, " rcGrid.width(): " + rcGrid.width() + " rcGrid.height(): " + rcGrid.height());

        Bitmap bmp = Bitmap.createBitmap(rcGrid.width(), rcGrid.height(), Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            return null;
        }
        Canvas canvas = new Canvas(bmp);
        canvas.setDrawFilter(drawFilter);
        if (preview && !useBlurBg) {
            int bgColor = Color.parseColor(strColor);
            canvas.save();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            canvas.drawRect(rcGrid, paint);
            canvas.restore();
        }
        if (useBlurBg && bgBitmap != null && !bgBitmap.isRecycled()) {
            canvas.drawBitmap(bgBitmap, null, rcGrid, paint);
        } else {
            canvas.drawBitmap(bitmap, null, rcGrid, paint);
        }
        return bmp;
    }

    /**
     * Like renderFullBitmap, but the output is the bitmap size times scale, truncated to int;
     * scale 0.5 on a 4000x3000 bitmap gives 2000x1500.
     */
    public Bitmap renderScaledBitmap(float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Rect rcGrid = new Rect();
        rcGrid.right = (int) (bitmap.getWidth() * scale);
        rcGrid.bottom = (int) (bitmap.getHeight() * scale);
        Logger2.log(TAG, " rcGrid.width(): " + rcGrid.width() + " rcGrid.height(): " + rcGrid.height());

        Bitmap bmp = Bitmap.createBitmap(rcGrid.width(), rcGrid.height(), Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            return null;
        }
        Canvas canvas = new Canvas(bmp);
        canvas.setDrawFilter(drawFilter);
        // When fitWidth is -1 this call also resets drawMatrix through resetMatrix.
        Rect visibleRect = getBitmapRect();

        if (preview && !useBlurBg) {
            int bgColor = Color.parseColor(strColor);

            canvas.save();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            canvas.drawRect(rcGrid, paint);
            canvas.restore();
        }
        if (useBlurBg && bgBitmap != null && !bgBitmap.isRecycled()) {
            canvas.drawBitmap(bgBitmap, null, rcGrid, paint);
        } else {
            canvas.drawBitmap(bitmap, null, rcGrid, paint);
        }
        return bmp;
    }

    /**
     * Letterboxes the video aspect ratio into the view: a relatively wider video fills the width
     * and is centred vertically, otherwise it fills the height and is centred horizontally.
     * Example: a 1080x1920 view and 1280x720 video give height 720*1080/1280 = 607.5 and top
     * 960-303.75, truncated to 656, so the rect is (0,656)-(1080,1263).
     */
    public Rect getGridRect() {
        float rcHeight = getHeight();
        float rcWidth = getWidth();
        Rect newRect = new Rect();
        float videoHeight = VideoSettingController.getInstance().getResolutionHeight();
        float videoWidth = VideoSettingController.getInstance().getResolutionWidth();

        float videoSizeScale = videoWidth / videoHeight;
        float viewSizeScale = rcWidth / rcHeight;

        if (videoSizeScale >= viewSizeScale) {
            float newVideoHeight = videoHeight * rcWidth / videoWidth;
            newRect.right = (int) rcWidth;
            newRect.top = (int) (rcHeight / 2 - newVideoHeight / 2);
            newRect.bottom = newRect.top + (int) newVideoHeight;
        } else {
            float newVideoWidth = videoWidth * rcHeight / videoHeight;
            newRect.left = (int) (rcWidth / 2 - newVideoWidth / 2);
            newRect.right = newRect.left + (int) newVideoWidth;
            newRect.bottom = (int) rcHeight;
        }
        // An empty frame marks the matrix as unfitted, so the next geometry query resets it.
        if (newRect.width() == 0 || newRect.height() == 0) {
            fitWidth = -1;
        }
        // In preview the frame moves up to top 0 and keeps its height; its horizontal position is
        // unchanged.
        if (preview) {
            newRect.bottom -= newRect.top;
            newRect.top = 0;
        }

        return newRect;
    }

    /** The bitmap being edited (the one last handed to setEditBitmap). */
    public Bitmap getEditBitmap() {
        return bitmap;
    }

    /**
     * Replaces the bitmap and drops the blurred background, which belonged to the old image;
     * fitBitmap then rescales and recentres the current matrix for the new bitmap.
     */
    public void setEditBitmap(Bitmap bm) {
        this.bitmap = bm;
        sourceRect = null;
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = null;
        fitBitmap();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid depends on the view size, so the image is refitted and recentred in the new
        // grid.
        fitBitmap();
        invalidate();
    }

    /**
     * visibleRect becomes sourceRect, the region kept sharp over the blur; fitWidth is set to -1
     * before fitBitmap so the fit target is computed from the raw bitmap size, not the current
     * mapped bounds.
     */
    public void setSourceBitmap(Bitmap b, Rect visibleRect) {
        this.sourceRect = visibleRect;
        this.bitmap = b;
        fitWidth = -1;
        fitBitmap();
        if (useBlurBg) {
            applyBlurBg();
        }
        invalidate();
    }

    /**
     * Builds bgBitmap at the bitmap's size: the sourceRect region is shrunk to 1/20 size and
     * stretched back, which coarsens it, then passed to BitmapBlur, and finally the same region is
     * drawn sharp in its own place. For a 1080x607 bitmap the small copy is 54x30.
     */
    void applyBlurBg() {
        if (bitmap == null) {
            return;
        }
        // Without a source region, bitmap is replaced by a snapshot of the grid as currently
        // framed, and sourceRect receives the image's visible part in that snapshot's coordinates.
        if (sourceRect == null) {
            sourceRect = new Rect();
            bitmap = renderVisibleArea(sourceRect);
        }
        if (bitmap == null) {
            return;
        }
        Rect rcGrid = new Rect();
        rcGrid.right = bitmap.getWidth();
        rcGrid.bottom = bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(rcGrid.width(), rcGrid.height(), Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            return;
        }

        Canvas canvas = new Canvas(bmp);
        Bitmap smallBmp = Bitmap.createBitmap(rcGrid.width() / 20, rcGrid.height() / 20, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(smallBmp);

        Rect dstRcGrid = new Rect(rcGrid);
        dstRcGrid.right -= dstRcGrid.left;
        dstRcGrid.bottom -= dstRcGrid.top;
        dstRcGrid.left = 0;
        dstRcGrid.top = 0;

        Rect dstRect = new Rect();
        dstRect.right = smallBmp.getWidth();
        dstRect.bottom = smallBmp.getHeight();
        smallCanvas.drawBitmap(bitmap, sourceRect, dstRect, null);
        canvas.drawBitmap(smallBmp, null, dstRcGrid, null);

        BitmapBlur.blurWithRenderScript(context, 25, bmp);

        // Source and destination are the same rect, so the sharp pixels land exactly where they
        // sit in bitmap.
        canvas.drawBitmap(bitmap, sourceRect, sourceRect, null);
        bgBitmap = bmp;
    }

    /**
     * Switches back to the blurred background and builds it at once; fitWidth -1 makes the next
     * geometry query refit from scratch.
     */
    public void useBlurBg() {
        useBlurBg = true;
        fitWidth = -1;

        applyBlurBg();
        invalidate();
    }

    /**
     * Switches to a solid background: bgBitmap is recycled and dropped, and the color string is
     * stored for later parsing in onDraw and the render methods.
     */
    public void setBackColor(String s) {
        if (bgBitmap != null) {
            if (!bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
        }
        bgBitmap = null;
        strColor = s;
        fitWidth = -1;

        useBlurBg = false;
        invalidate();
    }

    /**
     * Draws the image as framed on screen into a grid-sized bitmap with black around it; the
     * matrix copy is shifted by the grid origin so the grid's top-left becomes (0,0). visibleRect
     * gets the image's mapped bounds intersected with the grid, in those grid-local coordinates:
     * grid (0,656)-(1080,1263) and bounds (136,656)-(945,1263) give (136,0)-(945,607). Returns
     * null for an empty grid.
     */
    public Bitmap renderVisibleArea(Rect visibleRect) {
        Rect gridRect = getGridRect();
        if (gridRect != null && gridRect.width() > 0 && gridRect.height() > 0) {
            Bitmap b = Bitmap.createBitmap(gridRect.width(), gridRect.height(),
                    Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.BLACK);
            Canvas canvas = new Canvas(b);
            Matrix matrix = new Matrix();
            matrix.set(drawMatrix);
            RectF newRect = new RectF();
            newRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawMatrix.mapRect(newRect);
            matrix.postTranslate(-gridRect.left, -gridRect.top);
            canvas.drawBitmap(bitmap, matrix, paint);
            Rect frameRect = new Rect();
            frameRect.left = (int) newRect.left;
            frameRect.right = (int) newRect.right;
            frameRect.top = (int) newRect.top;
            frameRect.bottom = (int) newRect.bottom;
            visibleRect.setIntersect(frameRect, gridRect);
            visibleRect.left -= gridRect.left;
            visibleRect.right -= gridRect.left;
            visibleRect.top -= gridRect.top;
            visibleRect.bottom -= gridRect.top;
            return b;
        } else {
            return null;
        }
    }

    /**
     * Size, at the origin, of the largest rect with the image's aspect ratio that fits inside the
     * grid; the source size is the raw bitmap while fitWidth is -1, else the current mapped
     * bounds, so a 90 degree rotation swaps the aspect.
     */
    Rect getBitmapCenterRect() {
        Rect bitmapRect;
        if (fitWidth != -1) {
            bitmapRect = getBitmapRectEx();
        } else {
            bitmapRect = new Rect();
            bitmapRect.right = bitmap.getWidth();
            bitmapRect.bottom = bitmap.getHeight();
        }

        // bitmapHeight holds the width and bitmapWidth the height, so the ratio compared is width
        // over height, against the grid's width over height.
        double bitmapHeight = bitmapRect.width();
        double bitmapWidth = bitmapRect.height();

        Rect rcGrid = getGridRect();
        int gridWidth = rcGrid.width();
        int gridHeight = rcGrid.height();
        double newBitmapWidth = gridWidth;
        double newBitmapHeight = gridHeight;

        Rect dstRect = new Rect();

        //填充
        if (bitmapHeight / bitmapWidth >= newBitmapWidth / newBitmapHeight) {
            // An image at least as wide, relative to its height, as the grid keeps the grid width
            // and scales its height.
            newBitmapHeight = newBitmapWidth * bitmapRect.height()
                    / bitmapRect.width();
        } else {
            // Example: 4000x3000 in a 1080x607 grid is relatively narrower (1.33 < 1.78), so width
            // becomes 607*4000/3000 = 809 and height stays 607.
            newBitmapWidth = newBitmapHeight * bitmapRect.width()
                    / bitmapRect.height();
        }
        dstRect.right = (int) newBitmapWidth;
        dstRect.bottom = (int) newBitmapHeight;

        return dstRect;
    }

    /**
     * Cover fit: the smallest rect with the mapped image's aspect ratio that covers the grid,
     * using the same swapped names as getBitmapCenterRect with the comparison reversed. Example:
     * mapped bounds 809x607 in a 1080x607 grid give width 1080 and height 1080*607/809, truncated
     * to 810.
     */
    Rect getBitmapFullRect() {
        Rect bitmapRect = getBitmapRectEx();

        double bitmapHeight = bitmapRect.width();
        double bitmapWidth = bitmapRect.height();

        Rect rcGrid = getGridRect();
        int gridWidth = rcGrid.width();
        int gridHeight = rcGrid.height();
        double newBitmapWidth = gridWidth;
        double newBitmapHeight = gridHeight;

        Rect dstRect = new Rect();

        //填充
        if (bitmapHeight / bitmapWidth <= newBitmapWidth / newBitmapHeight) {
            newBitmapHeight = newBitmapWidth * bitmapRect.height()
                    / bitmapRect.width();
        } else {
            newBitmapWidth = newBitmapHeight * bitmapRect.width()
                    / bitmapRect.height();
        }
        dstRect.right = (int) newBitmapWidth;
        dstRect.bottom = (int) newBitmapHeight;

        return dstRect;
    }

    /**
     * Scales the matrix so the mapped image reaches the contain-fit height, without recentring;
     * postScale has no pivot, so the image also moves relative to the view origin.
     */
    public void fitCenter() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap origBmp = bitmap;

        // With a blurred background the geometry is measured on bgBitmap; bitmap is restored at
        // the end.
        if (useBlurBg && bgBitmap != null && !bgBitmap.isRecycled()) {
            bitmap = bgBitmap;
        }
        Rect dstRect = getBitmapCenterRect();
        Rect rcGrid = getGridRect();

        //填充
        int newBitmapHeight = dstRect.height();

        // A refit after the first one counts as an edit.
        if (fitWidth != -1) {
            dirty = true;
        }
        // Setting fitWidth before getBitmapRectEx keeps that call from resetting the matrix.
        fitWidth = dstRect.width();
        //这个比例用于缩放绘制矩阵
        double scaleRatio = (double) newBitmapHeight / getBitmapRectEx().height();
        //缩放
        drawMatrix.postScale((float) scaleRatio, (float) scaleRatio);
        bitmap = origBmp;
    }

    /**
     * Same contain-fit scaling as fitCenter, followed by a translation that puts the mapped
     * image's centre on the grid centre.
     */
    public void fitBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Bitmap origBmp = bitmap;

        if (useBlurBg && bgBitmap != null && !bgBitmap.isRecycled()) {
            bitmap = bgBitmap;
        }
        Rect dstRect = getBitmapCenterRect();
        Rect rcGrid = getGridRect();

        //填充
        int newBitmapHeight = dstRect.height();

        if (fitWidth != -1) {
            dirty = true;
        }
        fitWidth = dstRect.width();
        //这个比例用于缩放绘制矩阵
        double scaleRatio = (double) newBitmapHeight / getBitmapRectEx().height();
        //缩放
        drawMatrix.postScale((float) scaleRatio, (float) scaleRatio);
        //居中
        Rect frameRect = getBitmapRectEx();
        // Centres are measured after scaling, because the pivotless postScale also moved the
        // image.
        int dx = rcGrid.centerX() - frameRect.centerX();
        int dy = rcGrid.centerY() - frameRect.centerY();
        drawMatrix.postTranslate(dx, dy);
        bitmap = origBmp;
    }

    /**
     * Rebuilds drawMatrix from scratch: contain-fit size, centred in the grid, rotation cleared.
     * Example: a 4000x3000 bitmap and grid (0,656)-(1080,1263) fit to 809x607, so dx = 540-404 =
     * 136, dy = 959-303 = 656 and scale = 607/3000, about 0.202.
     */
    public void resetMatrix() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Bitmap origBmp = bitmap;

        if (useBlurBg && bgBitmap != null && !bgBitmap.isRecycled()) {
            bitmap = bgBitmap;
        }
        // With fitWidth -1 this uses the raw bitmap size and does not call getBitmapRectEx, which
        // keeps the getBitmapRectEx-to-resetMatrix path from recursing.
        Rect dstRect = getBitmapCenterRect();
        Rect rcGrid = getGridRect();

        //填充
        int newBitmapHeight = dstRect.height();
        int newBitmapWidth = dstRect.width();

        if (fitWidth != -1) {
            dirty = true;
        }
        fitWidth = dstRect.width();
        //平移
        int dx = rcGrid.centerX() - newBitmapWidth / 2;
        int dy = rcGrid.centerY() - newBitmapHeight / 2;
        //这个比例用于缩放绘制矩阵
        double scaleRatio = newBitmapHeight / (double) bitmap.getHeight();

        // setTranslate replaces the matrix and preScale applies first, so a bitmap point p maps to
        // scale*p + (dx, dy).
        drawMatrix.reset();
        //平移
        drawMatrix.setTranslate(dx, dy);
        //缩放
        drawMatrix.preScale((float) scaleRatio, (float) scaleRatio);
        // The matrix no longer holds a rotation, so the flip-axis choice starts again from 0.
        rotation = 0;
        bitmap = origBmp;
    }

    /**
     * preRotate works in bitmap coordinates, turning about the bitmap centre before the existing
     * fit and pan apply; rotation wraps from 270 + 90 back to 0.
     */
    public void rotateRight() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        dirty = true;
        rotation += 90;
        if (rotation >= 360) {
            rotation = 0;
        }
        drawMatrix.preRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Mirror of rotateRight; rotation 0 - 90 wraps to 270.
     */
    public void rotateLeft() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        dirty = true;
        rotation -= 90;
        if (rotation < 0) {
            rotation += 360;
        }
        drawMatrix.preRotate(-90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * At 90 or 270 degrees the bitmap's y axis runs across the screen, so mirroring on screen
     * negates y in bitmap space; otherwise x is negated, about the bitmap centre.
     */
    public void flipHorizontal() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        dirty = true;
        if (rotation == 90 || rotation == 270) {
            drawMatrix.preScale(1, -1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        } else {
            drawMatrix.preScale(-1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /**
     * Same axis swap as flipHorizontal, with the two cases reversed.
     */
    public void flipVertical() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        dirty = true;
        if (rotation == 90 || rotation == 270) {
            drawMatrix.preScale(-1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        } else {
            drawMatrix.preScale(1, -1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /**
     * Cover-fit counterpart of fitBitmap: scales the mapped image until it covers the grid, then
     * centres it; it does not mark the view dirty.
     */
    public void fillBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Rect dstRect = getBitmapFullRect();
        Rect rcGrid = getGridRect();

        //填充
        int newBitmapHeight = dstRect.height();

        // Set before getBitmapRectEx so that call does not reset the matrix.
        fitWidth = dstRect.width();
        //这个比例用于缩放绘制矩阵
        double scaleRatio = (double) newBitmapHeight / getBitmapRectEx().height();
        //缩放
        drawMatrix.postScale((float) scaleRatio, (float) scaleRatio);
        //居中
        Rect frameRect = getBitmapRectEx();
        int dx = rcGrid.centerX() - frameRect.centerX();
        int dy = rcGrid.centerY() - frameRect.centerY();
        drawMatrix.postTranslate(dx, dy);
    }

    /**
     * Get original source bitmap rect in result position
     */
    Rect getBitmapRectEx() {
        RectF newRect = new RectF();
        // An unfitted matrix is rebuilt before measuring.
        if (fitWidth == -1) {
            resetMatrix();
        }
        newRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // mapRect gives axis-aligned bounds, so a rotated image reports swapped width and height.
        drawMatrix.mapRect(newRect);

        Rect frameRect = new Rect();
        frameRect.left = (int) newRect.left;
        frameRect.top = (int) newRect.top;
        // Right and bottom add the truncated size to the truncated origin, so width() equals the
        // mapped width cast to int.
        frameRect.right = frameRect.left + (int) newRect.width();
        frameRect.bottom = frameRect.top + (int) newRect.height();
        return frameRect;
    }

    /**
     * Get result bitmap rect in result coordinate system
     */
    Rect getBitmapRect() {
        RectF newRect = new RectF();
        if (fitWidth == -1) {
            resetMatrix();
        }
        newRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix.mapRect(newRect);

        Rect frameRect = new Rect();
        // Only the size is kept; the rect sits at the origin.
        frameRect.right = (int) newRect.width();
        frameRect.bottom = (int) newRect.height();
        return frameRect;
    }

    /**
     * Adjust the matrix to prevent user translate bitmap out of grid
     */
    void clampTranslation() {
        // Keeps at least 100 px of the image inside the grid on each side by shifting, never
        // scaling. Example: grid top 656 and image height 607 force a top of at least 656+100-607
        // = 149; a top below grid bottom minus 100 is pulled back up.
        Rect rcGrid = getGridRect();
        Rect frameRect = getBitmapRectEx();

        float newTop = frameRect.top;
        float newLeft = frameRect.left;
        if (frameRect.height() + newTop < rcGrid.top + 100) {
            newTop = rcGrid.top + 100 - frameRect.height();
        }
        if (frameRect.width() + newLeft < rcGrid.left + 100) {
            newLeft = rcGrid.left + 100 - frameRect.width();
        }
        if (newTop > rcGrid.bottom - 100) {
            newTop = rcGrid.bottom - 100;
        }
        if (newLeft > rcGrid.right - 100) {
            newLeft = rcGrid.right - 100;
        }

        // A view-space shift, so rotation and scale are left intact.
        drawMatrix.postTranslate(newLeft - frameRect.left, newTop - frameRect.top);
    }

    /**
     * Get the distance of two fingers
     */
    long getSpacing(MotionEvent event) {
        // Needs at least two pointers, which the callers check first; the result is truncated to
        // whole pixels.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (long) Math.sqrt(x * x + y * y);
    }

    /**
     * Get the middle point of two fingers
     */
    private PointF getMidPoint(MotionEvent event) {
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        return new PointF(x / 2, y / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false in preview leaves the event unclaimed.
        if (preview) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Start touching
            case MotionEvent.ACTION_DOWN:
                // Snapshot and anchor for the whole drag; each MOVE starts from these.
                touchStartMatrix.set(drawMatrix);
                touching = true;
                lastTouch.set(event.getX(), event.getY());
                invalidate();
                break;

            // Exit touching
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();
                break;

            // Cancel touching
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                break;

            // Moving
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    float x = event.getX();
                    float y = event.getY();
                    // One-finger drag: the total offset since DOWN is applied to the snapshot.
                    if (!zooming) {
                        dirty = true;
                        float dx = event.getX() - lastTouch.x;
                        float dy = event.getY() - lastTouch.y;

                        drawMatrix.set(touchStartMatrix);
                        drawMatrix.postTranslate(dx, dy);
                    } else {
                        if (event.getPointerCount() >= 2) {
                            float newSpacing = getSpacing(event);
                            // Spreads of 10 px or less are ignored.
                            if (newSpacing > 10f) {
                                dirty = true;
                                // Scale is relative to the pinch start, about the midpoint
                                // recorded then: fingers moving from 200 to 300 px apart give 1.5.
                                float scale = newSpacing / startSpread;
                                drawMatrix.set(touchStartMatrix);
                                drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                                RectF frameRect = new RectF();
                                frameRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                drawMatrix.mapRect(frameRect);
                                // Zoom is limited to between 1/6 and 6 times the bitmap's native
                                // width: a mapped width of 28000 for a 4000 px bitmap is 7x, so a
                                // further 6/7 brings it back to 6x.
                                float scaleRatio = frameRect.width() / bitmap.getWidth();
                                float maxRatio = 6f;
                                if (scaleRatio > maxRatio) {
                                    float fixRatio = maxRatio / scaleRatio;
                                    drawMatrix.postScale(fixRatio, fixRatio, midPoint.x, midPoint.y);
                                }
                                float maxShrink = 1f / 6;
                                // Below 1/6 the image is grown back: 500 px for a 4000 px bitmap
                                // is 0.125, corrected by (1/6)/0.125, about 1.33.
                                if (scaleRatio < 1.0 / 6) {
                                    scaleRatio = maxShrink / scaleRatio;
                                    drawMatrix.postScale(scaleRatio, scaleRatio, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    invalidate();
                }
                break;

            // Pinch start
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only when the fingers are more than 10 px apart.
                if (event.getPointerCount() >= 2) {
                    startSpread = getSpacing(event);
                    if (startSpread > 10f) {
                        midPoint = getMidPoint(event);
                        zooming = true;
                        touching = true;
                        // The pinch takes a fresh snapshot, replacing the drag's.
                        touchStartMatrix.set(drawMatrix);
                    }
                    invalidate();
                }
                break;

            // Pinch exit
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a pinch finger ends the whole gesture; the remaining finger does not pan
                // until a new DOWN.
                if (zooming) {
                    touching = false;
                    zooming = false;
                }
                invalidate();
                break;

        }
        // Without a usable bitmap the gesture is not claimed.
        if (bitmap == null || bitmap.isRecycled()) {
            touching = false;
        }
        // Claiming the event while touching keeps the rest of the gesture coming to this view.
        if (touching) {
            return true;
        }
        return false;
    }

    /**
     * Takes another view's framing and keeps it in savedMatrix so revertMatrix can restore it.
     */
    public void copyStateFrom(PicEditView fullView) {
        drawMatrix.set(fullView.drawMatrix);
        savedMatrix.set(fullView.drawMatrix);
        fitWidth = fullView.fitWidth;
        rotation = fullView.rotation;
        invalidate();
    }

    /**
     * Restores the copied matrix only when the caller passes false; the parameter shadows the
     * dirty field, which is not read here.
     */
    public void revertMatrix(boolean dirty) {
        if (!dirty) {
            drawMatrix.set(savedMatrix);
        }
    }
}
