/*
 * Renders a blurred preview card that shows the first clip's video frame inside decorative
 * templates matching the output aspect ratio. init asks CoverSelectView for a frame. When
 * onCoverLoaded delivers it, the view stores it in frameBitmap and invalidates. onDraw then picks
 * landscape, portrait or square from the resolution in VideoSettingController. Each draw method
 * lazily decodes its own template images into fields that all three share, composes a tilted small
 * card and a larger bordered card onto an offscreen bitmap the size of the view, then blurs it and
 * copies it to the screen canvas; nothing is drawn until a frame has arrived.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.media.editor.R;
import com.media.editor.helper.BitmapBlur;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.VideoSettingController;

public class CoverTipsView extends View implements CoverSelectView.FrameListener {
    /**
     * frameBitmap is the frame delivered by onCoverLoaded; the other six hold decoded template
     * images that are reused between draws of the same orientation.
     */
    private Bitmap frameBitmap, borderLarge, borderSmall, ratioTip, pictureLarge, pictureMedium, pictureSmall;
    /**
     * Applied to the view canvas and to the tilted card's canvas so bitmaps drawn through a matrix
     * or scaled into a Rect are filtered and anti-aliased.
     */
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;
    private final String tag = "CoverTipsView";
    /**
     * Orientation computed by the last onDraw (0 landscape, 1 portrait, 2 square); it starts at 0,
     * so the first landscape draw keeps the template fields, which are still null then anyway.
     */
    private int orientation;
    private Context context;

    public CoverTipsView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CoverTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CoverTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * A single Paint serves every draw step; its colour, style and text size are changed partway
     * through each draw and never restored, so each step relies on whatever the step before it
     * left set.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setFilterBitmap(true);// 对位图进行滤波处理

        this.context = context;

        // Reads the first clip, so the editor's clip list must already hold at least one clip when
        // this view is created.
        MediaData data = EditorController.getInstance().getClipList().get(0);
        // Registers this view as the FrameListener; the frame arrives later through onCoverLoaded,
        // and until then onDraw returns without drawing anything.
        CoverSelectView.requestVideoFrame(data.frame_width, data.frame_height, this, this, 0L);
    }

    /**
     * Composes the landscape template: the stretched background, a small card rotated by -8
     * degrees holding the frame, the title and a time label, and a larger card where the frame
     * sits under the ratio overlay inside a bigger border.
     */
    void drawLandscape(Canvas c) {
        int w = getWidth();
        int h = getHeight();
        // Offscreen target the size of the view; if it is null, drawing goes straight to the
        // screen canvas and the blur step below is skipped.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas;

        if (null == b) {
            canvas = c;
        } else {
            canvas = new Canvas(b);
        }

        // Every draw method checks the same fields; onDraw clears them when the orientation
        // changes, so art decoded for one orientation is not reused for another.
        if (null == pictureLarge || pictureLarge.isRecycled()) {
            pictureLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic1);
        }

        if (null == borderLarge || borderLarge.isRecycled()) {
            borderLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips1_border_l);
        }

        if (null == borderSmall || borderSmall.isRecycled()) {
            borderSmall = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips1_border_s);
        }

        if (null == ratioTip || ratioTip.isRecycled()) {
            ratioTip = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips_16_9);
        }

        if (null == pictureMedium || pictureMedium.isRecycled()) {
            pictureMedium = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_1_l);
        }

        if (null == pictureSmall || pictureSmall.isRecycled()) {
            pictureSmall = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_1_s);
        }

        Rect r1 = new Rect();
        r1.right = w;
        r1.bottom = h;

        // The background is stretched to fill the whole view, whatever the decoded image's own
        // size.
        canvas.drawBitmap(pictureLarge, null, r1, paint);

        Rect r;

        r = new Rect();

        r.right = ratioTip.getWidth()/2;
        r.bottom = ratioTip.getHeight()/2;

        // fontHeight is a third of the font's full line height; e.g. if bottom minus top spans 36
        // px, fontHeight is 12, used as a small baseline offset for both labels.
        paint.setTextSize(28);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        fontHeight = fontHeight / 3;
        String titleText = ResourceUtil.getString(R.string.default1);
        Rect rect = new Rect();
        // rect now holds the title's bounds; its height sizes the card bitmap below, and the same
        // Rect is later overwritten with the bounds of "04:00".
        paint.getTextBounds(titleText, 0, titleText.length(), rect);

        // The card bitmap is as wide as the small border and taller by twice the title height,
        // leaving a strip under the border for the title; e.g. a 200x120 border with a 20 px tall
        // title gives 200x160.
        Bitmap b_tmp1 = Bitmap.createBitmap(borderSmall.getWidth(), borderSmall.getHeight() + Math.abs(rect.height()*2), Bitmap.Config.ARGB_8888);
        Canvas c_tmp1 = new Canvas(b_tmp1);
        c_tmp1.setDrawFilter(drawFilter);
        c_tmp1.save();

        paint.setColor(Color.rgb(106, 125, 255));
        paint.setStyle(Paint.Style.FILL);

        // r now spans the small border's size from the origin; the shrink, draw, grow steps that
        // follow inset the frame by 4 px on each side so the border drawn on top frames it, then
        // restore r for the border itself.
        r.right = r.left + borderSmall.getWidth();
        r.bottom = r.top + borderSmall.getHeight();

        r.left += 4;
        r.right -= 4;
        r.top += 4;
        r.bottom -= 4;
        c_tmp1.drawBitmap(frameBitmap, null, r, paint);
        r.left -= 4;
        r.right += 4;
        r.top -= 4;
        r.bottom += 4;

        c_tmp1.drawBitmap(borderSmall, null, r, paint);

        paint.setColor(Color.rgb(28, 53, 160));
        // The title goes in the strip below the border, 4 px from the left, with its baseline at
        // border height plus fontHeight plus 14.
        c_tmp1.drawText(titleText, 4, (int)(borderSmall.getHeight() + fontHeight + 14), paint);

        // After this call rect holds the bounds of "04:00", which positions the label here and
        // again on the larger card.
        paint.getTextBounds("04:00", 0, 5, rect);
        paint.setColor(Color.rgb(255, 255, 255));
        // Right-aligns the white label 8 px inside the border's right edge, just above the
        // border's bottom.
        c_tmp1.drawText("04:00", borderSmall.getWidth() - Math.abs(rect.width()) - 8, borderSmall.getHeight() + fontHeight - rect.height() - 2, paint);

        c_tmp1.restore();
        r.right = b_tmp1.getWidth();
        r.bottom = b_tmp1.getHeight();

        // Rotates the card by -8 degrees about its own top-left corner, then moves it by the small
        // picture's width and height, so pictureSmall supplies only this offset and is never
        // drawn.
        Matrix m = new Matrix();
        m.reset();
        m.preRotate(-8);
        m.postTranslate(pictureSmall.getWidth(), pictureSmall.getHeight());
        canvas.drawBitmap(b_tmp1, m, paint);
        // The card has already been drawn onto canvas, so its bitmap is freed at once.
        b_tmp1.recycle();

        Rect r1_tmp1 = new Rect();
        // The second card starts at the medium picture's width and height and takes the ratio
        // overlay's size; as with pictureSmall, pictureMedium supplies only this offset.
        r1_tmp1.left = pictureMedium.getWidth();
        r1_tmp1.right = r1_tmp1.left + ratioTip.getWidth();
        r1_tmp1.top = pictureMedium.getHeight();
        r1_tmp1.bottom = r1_tmp1.top + ratioTip.getHeight();

        // The frame is drawn first and the ratio overlay on top of it in the same rectangle.
        canvas.drawBitmap(frameBitmap, null, r1_tmp1, paint);
        canvas.drawBitmap(ratioTip, null, r1_tmp1, paint);

        // Centres the large border on the overlay rectangle, then moves it 2 px down; e.g. a 100
        // px wide overlay at left 50 with a 120 px border gives left 40 and right 160.
        r1_tmp1.left -= (borderLarge.getWidth() - r1_tmp1.width())/2;
        r1_tmp1.right = r1_tmp1.left + borderLarge.getWidth();
        r1_tmp1.top -= (borderLarge.getHeight() - r1_tmp1.height())/2;
        r1_tmp1.top += 2;
        r1_tmp1.bottom = r1_tmp1.top + borderLarge.getHeight();
        canvas.drawBitmap(borderLarge, null, r1_tmp1, paint);
        // Reuses the "04:00" bounds from the small card and the paint's white colour to place the
        // label 20 px inside the large border's right edge.
        canvas.drawText("04:00", r1_tmp1.right - Math.abs(rect.width()) - 20, r1_tmp1.bottom + fontHeight - rect.height() - 16, paint);

        if (null != b) {
            // The blur runs on the finished composition, so the background and both cards are
            // blurred together before the result is copied to the screen and the offscreen bitmap
            // is freed.
            BitmapBlur.blurWithRenderScript(context, 1, b);
            r1 = new Rect();
            r1.right = w;
            r1.bottom = h;
            c.drawBitmap(b, null, r1, paint);
            b.recycle();
        }
    }

    /**
     * Same composition as drawLandscape with the portrait image set and overlay, except the frame
     * on the large card is inset 2 px left, right and top and 4 px at the bottom.
     */
    void drawPortrait(Canvas c) {
        int w = getWidth();
        int h = getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas;

        if (null == b) {
            canvas = c;
        } else {
            canvas = new Canvas(b);
        }

        if (null == pictureLarge || pictureLarge.isRecycled()) {
            pictureLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic2);
        }

        if (null == borderLarge || borderLarge.isRecycled()) {
            borderLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips2_border_l);
        }

        if (null == borderSmall || borderSmall.isRecycled()) {
            borderSmall = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips2_border_s);
        }

        if (null == ratioTip || ratioTip.isRecycled()) {
            ratioTip = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips_9_16);
        }

        if (null == pictureMedium || pictureMedium.isRecycled()) {
            pictureMedium = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_2_l);
        }

        if (null == pictureSmall || pictureSmall.isRecycled()) {
            pictureSmall = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_2_s);
        }

        Rect r1 = new Rect();
        r1.right = w;
        r1.bottom = h;

        canvas.drawBitmap(pictureLarge, null, r1, paint);

        Rect r;

        r = new Rect();

        r.right = ratioTip.getWidth()/2;
        r.bottom = ratioTip.getHeight()/2;

        paint.setTextSize(28);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        fontHeight = fontHeight / 3;
        String titleText = ResourceUtil.getString(R.string.default1);
        Rect rect = new Rect();
        paint.getTextBounds(titleText, 0, titleText.length(), rect);

        Bitmap b_tmp1 = Bitmap.createBitmap(borderSmall.getWidth(), borderSmall.getHeight() + Math.abs(rect.height()*2), Bitmap.Config.ARGB_8888);
        Canvas c_tmp1 = new Canvas(b_tmp1);
        c_tmp1.setDrawFilter(drawFilter);
        c_tmp1.save();

        paint.setColor(Color.rgb(106, 125, 255));
        paint.setStyle(Paint.Style.FILL);

        r.right = r.left + borderSmall.getWidth();
        r.bottom = r.top + borderSmall.getHeight();

        r.left += 4;
        r.right -= 4;
        r.top += 4;
        r.bottom -= 4;
        c_tmp1.drawBitmap(frameBitmap, null, r, paint);
        r.left -= 4;
        r.right += 4;
        r.top -= 4;
        r.bottom += 4;

        c_tmp1.drawBitmap(borderSmall, null, r, paint);

        paint.setColor(Color.rgb(28, 53, 160));
        c_tmp1.drawText(titleText, 4, (int)(borderSmall.getHeight() + fontHeight + 14), paint);

        paint.getTextBounds("04:00", 0, 5, rect);
        paint.setColor(Color.rgb(255, 255, 255));
        c_tmp1.drawText("04:00", borderSmall.getWidth() - Math.abs(rect.width()) - 8, borderSmall.getHeight() + fontHeight - rect.height() - 2, paint);

        c_tmp1.restore();
        r.right = b_tmp1.getWidth();
        r.bottom = b_tmp1.getHeight();

        Matrix m = new Matrix();
        m.reset();
        m.preRotate(-8);
        m.postTranslate(pictureSmall.getWidth(), pictureSmall.getHeight());
        canvas.drawBitmap(b_tmp1, m, paint);
        b_tmp1.recycle();

        Rect r1_tmp1 = new Rect();
        r1_tmp1.left = pictureMedium.getWidth();
        r1_tmp1.right = r1_tmp1.left + ratioTip.getWidth();
        r1_tmp1.top = pictureMedium.getHeight();
        r1_tmp1.bottom = r1_tmp1.top + ratioTip.getHeight();

        // Inset so the frame and overlay sit inside the large border's opening; the next block
        // undoes the inset so the centring below works from the full overlay size.
        r1_tmp1.left += 2;
        r1_tmp1.right -= 2;
        r1_tmp1.top += 2;
        r1_tmp1.bottom -= 4;

        canvas.drawBitmap(frameBitmap, null, r1_tmp1, paint);
        canvas.drawBitmap(ratioTip, null, r1_tmp1, paint);

        r1_tmp1.left -= 2;
        r1_tmp1.right += 2;
        r1_tmp1.top -= 2;
        r1_tmp1.bottom += 4;

        r1_tmp1.left -= (borderLarge.getWidth() - r1_tmp1.width())/2;
        r1_tmp1.right = r1_tmp1.left + borderLarge.getWidth();
        r1_tmp1.top -= (borderLarge.getHeight() - r1_tmp1.height())/2;
        r1_tmp1.top += 2;
        r1_tmp1.bottom = r1_tmp1.top + borderLarge.getHeight();
        canvas.drawBitmap(borderLarge, null, r1_tmp1, paint);
        canvas.drawText("04:00", r1_tmp1.right - Math.abs(rect.width()) - 20, r1_tmp1.bottom + fontHeight - rect.height() - 16, paint);

        if (null != b) {
            BitmapBlur.blurWithRenderScript(context, 1, b);
            r1 = new Rect();
            r1.right = w;
            r1.bottom = h;
            c.drawBitmap(b, null, r1, paint);
            b.recycle();
        }
    }

    /**
     * Same composition with the square image set, using the same large-card insets as
     * drawPortrait.
     */
    void drawSquare(Canvas c) {
        int w = getWidth();
        int h = getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas;

        if (null == b) {
            canvas = c;
        } else {
            canvas = new Canvas(b);
        }

        if (null == pictureLarge || pictureLarge.isRecycled()) {
            pictureLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic3);
        }

        if (null == borderLarge || borderLarge.isRecycled()) {
            borderLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips3_border_l);
        }

        if (null == borderSmall || borderSmall.isRecycled()) {
            borderSmall = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips3_border_s);
        }

        if (null == ratioTip || ratioTip.isRecycled()) {
            ratioTip = BitmapFactory.decodeResource(context.getResources(), R.drawable.tips_1_1);
        }

        if (null == pictureMedium || pictureMedium.isRecycled()) {
            pictureMedium = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_3_l);
        }

        if (null == pictureSmall || pictureSmall.isRecycled()) {
            pictureSmall = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_3_s);
        }

        Rect r1 = new Rect();
        r1.right = w;
        r1.bottom = h;

        canvas.drawBitmap(pictureLarge, null, r1, paint);

        Rect r;

        r = new Rect();

        r.right = ratioTip.getWidth()/2;
        r.bottom = ratioTip.getHeight()/2;

        paint.setTextSize(28);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        fontHeight = fontHeight / 3;
        String titleText = ResourceUtil.getString(R.string.default1);
        Rect rect = new Rect();
        paint.getTextBounds(titleText, 0, titleText.length(), rect);

        Bitmap b_tmp1 = Bitmap.createBitmap(borderSmall.getWidth(), borderSmall.getHeight() + Math.abs(rect.height()*2), Bitmap.Config.ARGB_8888);
        Canvas c_tmp1 = new Canvas(b_tmp1);
        c_tmp1.setDrawFilter(drawFilter);
        c_tmp1.save();

        paint.setColor(Color.rgb(106, 125, 255));
        paint.setStyle(Paint.Style.FILL);

        r.right = r.left + borderSmall.getWidth();
        r.bottom = r.top + borderSmall.getHeight();

        r.left += 4;
        r.right -= 4;
        r.top += 4;
        r.bottom -= 4;
        c_tmp1.drawBitmap(frameBitmap, null, r, paint);
        r.left -= 4;
        r.right += 4;
        r.top -= 4;
        r.bottom += 4;

        c_tmp1.drawBitmap(borderSmall, null, r, paint);

        paint.setColor(Color.rgb(28, 53, 160));
        c_tmp1.drawText(titleText, 4, (int)(borderSmall.getHeight() + fontHeight + 14), paint);

        paint.getTextBounds("04:00", 0, 5, rect);
        paint.setColor(Color.rgb(255, 255, 255));
        c_tmp1.drawText("04:00", borderSmall.getWidth() - Math.abs(rect.width()) - 8, borderSmall.getHeight() + fontHeight - rect.height() - 2, paint);

        c_tmp1.restore();
        r.right = b_tmp1.getWidth();
        r.bottom = b_tmp1.getHeight();

        Matrix m = new Matrix();
        m.reset();
        m.preRotate(-8);
        m.postTranslate(pictureSmall.getWidth(), pictureSmall.getHeight());
        canvas.drawBitmap(b_tmp1, m, paint);
        b_tmp1.recycle();

        Rect r1_tmp1 = new Rect();
        r1_tmp1.left = pictureMedium.getWidth();
        r1_tmp1.right = r1_tmp1.left + ratioTip.getWidth();
        r1_tmp1.top = pictureMedium.getHeight();
        r1_tmp1.bottom = r1_tmp1.top + ratioTip.getHeight();

        r1_tmp1.left += 2;
        r1_tmp1.right -= 2;
        r1_tmp1.top += 2;
        r1_tmp1.bottom -= 4;

        canvas.drawBitmap(frameBitmap, null, r1_tmp1, paint);
        canvas.drawBitmap(ratioTip, null, r1_tmp1, paint);

        r1_tmp1.left -= 2;
        r1_tmp1.right += 2;
        r1_tmp1.top -= 2;
        r1_tmp1.bottom += 4;

        r1_tmp1.left -= (borderLarge.getWidth() - r1_tmp1.width())/2;
        r1_tmp1.right = r1_tmp1.left + borderLarge.getWidth();
        r1_tmp1.top -= (borderLarge.getHeight() - r1_tmp1.height())/2;
        r1_tmp1.top += 2;
        r1_tmp1.bottom = r1_tmp1.top + borderLarge.getHeight();
        canvas.drawBitmap(borderLarge, null, r1_tmp1, paint);
        canvas.drawText("04:00", r1_tmp1.right - Math.abs(rect.width()) - 20, r1_tmp1.bottom + fontHeight - rect.height() - 16, paint);

        if (null != b) {
            BitmapBlur.blurWithRenderScript(context, 1, b);
            r1 = new Rect();
            r1.right = w;
            r1.bottom = h;
            c.drawBitmap(b, null, r1, paint);
            b.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before any template work until a frame has been delivered, and also when the
        // stored frame has been recycled.
        if (null == frameBitmap || frameBitmap.isRecycled()) {
            return;
        }
        canvas.setDrawFilter(drawFilter);

        // Orientation follows the output resolution, not the view's own size; e.g. 1280x720 gives
        // 0, 720x1280 gives 1 and 1080x1080 gives 2.
        int resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
        int resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();

        int previousOrientation = orientation;
        // 0: landscape, 1: portrait, 2: square
        if(resolutionWidth > resolutionHeight){
            orientation = 0;
        }else if(resolutionWidth < resolutionHeight){
            orientation = 1;
        }else{
            orientation = 2;
        }

        if (orientation != previousOrientation) {
            pictureLarge = borderLarge = borderSmall = ratioTip = pictureMedium = pictureSmall = null;
        }

        switch (orientation) {
            case 0:
                drawLandscape(canvas);
                break;
            case 1:
                drawPortrait(canvas);
                break;
            case 2:
                drawSquare(canvas);
                break;
        }
    }

    @Override
    public void onCoverLoaded(Bitmap bitmap) {
        // Keeps a reference to the delivered bitmap and schedules onDraw; no draw method recycles
        // it, so later redraws can keep using it.
        frameBitmap = bitmap;
        invalidate();
    }

    @Override
    public void onCoverUnavailable() {

    }
}
