package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.media.editor.Course.CourseLogger;

import java.io.File;

/**
 * One layer of a subtitle: its text drawn with a fill colour and alpha, an optional outline
 * (stroke colour and width) and an optional projection (shadow colour, alpha, blur width and
 * offset). Colours are "#RRGGBB" strings as the style files give them.
 */
public class BaseSubtitleTextView extends AppCompatTextView {

    private static final String TAG = "BaseSubtitleTextView";

    /**
     * Child index of each layer inside its BaseSubtitleRelativeView: the background layer is
     * added first, then the style layers from the last (projection) to the first (text).
     */
    public enum TextLayerEnum {
        LAYER_BACKGROUND(0),
        LAYER_PROJECTION(1),
        LAYER_STROKE(2),
        LAYER_TEXT(3);

        public final int layer;

        TextLayerEnum(int layer) {
            this.layer = layer;
        }
    }

    private int layerNum;
    private String content;
    private int lineFeedWidth;
    private int lines = 1;
    private String fillColor = "#FFFFFF";
    private float fillAlpha = 1f;
    private String strokeColor;
    private float strokeWidth;
    private String shadowColorRGB;
    private float shadowAlpha = 1f;
    private int shadowWidth;
    private float offsetX;
    private float offsetY;
    private int jsonWidth;
    private int jsonHeight;
    private String typefacePath;

    public String backgroundColor;
    public float backgroundAlpha = 1f;
    public float backgroundRadius;

    public BaseSubtitleTextView(Context context) {
        super(context);
    }

    public BaseSubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLayerNum() {
        return layerNum;
    }

    public void setLayerNum(int layerNum) {
        this.layerNum = layerNum;
    }

    public String getContent() {
        return content != null ? content : String.valueOf(getText());
    }

    public void setContent(String content) {
        this.content = content;
        setText(content);
    }

    /** Width at which the text wraps, in px. */
    public int getLineFeedWidth() {
        return lineFeedWidth;
    }

    public void setLineFeedWidth(int lineFeedWidth) {
        this.lineFeedWidth = lineFeedWidth;
    }

    @Override
    public void setLines(int lines) {
        this.lines = lines;
        super.setLines(lines);
    }

    public int getLines() {
        return lines;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
        applyFill();
    }

    public float getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = clamp(fillAlpha);
        applyFill();
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public String getShadowColorRGB() {
        return shadowColorRGB;
    }

    public void setShadowColorRGB(String shadowColorRGB) {
        this.shadowColorRGB = shadowColorRGB;
        applyShadow();
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = clamp(shadowAlpha);
        applyShadow();
    }

    /** Blur radius of the projection, in px. */
    public int getShadowWidth() {
        return shadowWidth;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        applyShadow();
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        applyShadow();
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        applyShadow();
    }

    public int getJsonWidth() {
        return jsonWidth;
    }

    public void setJsonWidth(int jsonWidth) {
        this.jsonWidth = jsonWidth;
    }

    public int getJsonHeight() {
        return jsonHeight;
    }

    public void setJsonHeight(int jsonHeight) {
        this.jsonHeight = jsonHeight;
    }

    public String getTypefacePath() {
        return typefacePath;
    }

    /** Uses the font file at the path; a missing or broken file keeps the current font. */
    public void setTypefacePath(String typefacePath) {
        this.typefacePath = typefacePath;
        if (TextUtils.isEmpty(typefacePath) || !new File(typefacePath).exists()) {
            return;
        }
        try {
            setTypeface(Typeface.createFromFile(typefacePath));
        } catch (Exception e) {
            CourseLogger.log("stk02", TAG + "-setTypefacePath-Exception->" + e.getMessage());
        }
    }

    private void applyFill() {
        int color = parseColor(fillColor, Color.WHITE);
        setTextColor(Color.argb(Math.round(255 * fillAlpha), Color.red(color), Color.green(color), Color.blue(color)));
    }

    private void applyShadow() {
        if (TextUtils.isEmpty(shadowColorRGB)) {
            setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            return;
        }
        int color = parseColor(shadowColorRGB, Color.BLACK);
        int argb = Color.argb(Math.round(255 * shadowAlpha), Color.red(color), Color.green(color), Color.blue(color));
        // A radius of 0 removes the layer, so an unblurred projection still gets a hair of blur.
        setShadowLayer(Math.max(0.01f, shadowWidth), offsetX, offsetY, argb);
    }

    private static float clamp(float alpha) {
        return alpha < 0f ? 0f : (alpha > 1f ? 1f : alpha);
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color) || "none".equals(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** With an outline, the text layout is first drawn stroked in the outline colour, then filled. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && !TextUtils.isEmpty(strokeColor) && getLayout() != null) {
            Paint paint = getPaint();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(parseColor(strokeColor, Color.BLACK));
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
