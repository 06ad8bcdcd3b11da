/*
 * Draws outlined text in a single TextView: onDraw paints the text twice, first thickened in the
 * stroke color, then in the normal text color on top. Stroke color and width come from XML
 * attributes or from the setters, which trigger a redraw. The programmatic constructor truncates
 * the text to the shared maxTextLength. It then fits the text size so the glyphs reach half the
 * given height, storing text width plus a fifth as rectWidth.
 */
package com.qihoo.sticker.internal.templates;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.qihoo.sticker.R;
import com.qihoo.sticker.internal.contract.TextStickerContract;

import java.lang.reflect.Field;

public class TextStickerStrokeView extends AppCompatTextView implements TextStickerContract {
    private int strokeColor = Color.BLACK;
    /**
     * Holds the normal text color across the two draw passes in onDraw.
     */
    private int savedTextColor;

    /**
     * Pixel width of the outline; 0 disables the outline pass.
     */
    private int strokeWidth;
    private TextPaint textPaint;
    private int rectWidth = 0;

    public TextStickerStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TextStickerStrokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public TextStickerStrokeView(Context context, String text, int height) {
        super(context);
        // With no attributes, the stroke color stays black and the stroke width 0, so no outline
        // is drawn until setStrokeWidth is called.
        initAttributes(context, null);
        if (TextUtils.isEmpty(text)) {
            setText("");
            // Empty text skips fitting, so rectWidth is simply the height.
            rectWidth = height;
        } else {
            String cutText = text;
            if (text.length() > BaseTextStickerView.maxTextLength) {
                cutText = text.substring(0, BaseTextStickerView.maxTextLength);
            }
            // The text must be set before fitTextSize, which measures getText().
            setText(cutText);
            setGravity(Gravity.CENTER);
            float textSize = fitTextSize(height);
            // Reapplies the final size returned by the fit, which fitTextSize has already set on
            // the view while searching.
            setTextSize(textSize);
        }
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        textPaint = getPaint();
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextStickerStrokeView);
            strokeColor = typedArray.getColor(R.styleable.TextStickerStrokeView_strokeColor, Color.BLACK);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.TextStickerStrokeView_strokeWidth, 0);

            setStrokeColor(strokeColor);
            setStrokeWidth(strokeWidth);
            typedArray.recycle();
        }
    }

    public void setStrokeColor(int color) {
        if (strokeColor != color) {
            strokeColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // Saved before recoloring, so the second pass can restore it.
            savedTextColor = getCurrentTextColor();
            textPaint.setStrokeWidth(strokeWidth);
            textPaint.setFakeBoldText(true);
            textPaint.setShadowLayer(strokeWidth, 0, 0, 0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            setColor(strokeColor);
            textPaint.setShader(null);
            // First pass: fill plus a stroke of strokeWidth with fake bold draws the thick outline
            // behind the glyphs.
            super.onDraw(canvas);

            // Second pass: restores the text color and drops the stroke width, so the normal
            // glyphs draw over the outline.
            setColor(savedTextColor);
            textPaint.setStrokeWidth(0);
            textPaint.setShadowLayer(0, 0, 0, 0);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    /**
     * Sets TextView's current text color field through reflection, so the
     * next draw pass uses the given color, and applies it to the paint.
     *
     * @param color color to set as text color
     */
    private void setColor(int color) {
        try {
            final Field f = TextView.class.getDeclaredField("mCurTextColor");
            f.setAccessible(true);
            f.set(this, color);
            f.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the reflection fails, so the paint still gets the color.
        textPaint.setColor(color);
    }

    protected float fitTextSize(int height) {
        float textSize = 15;
        Rect textTracker = new Rect();
        TextPaint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().toString().length(), textTracker);
        // The target is half the height, e.g. 50 for a height of 100; the search starts at 15 sp
        // and moves in 1 sp steps.
        int desiredTextHeight = (height / 2);
        if (textTracker.height() > 0 && desiredTextHeight > 0) {
            // grow the text until its height reaches the target height
            while (textTracker.height() < desiredTextHeight) {
                textSize += 1;
                setTextSize(textSize);//set new text size
                paint.getTextBounds(getText().toString(), 0, getText().toString().length(), textTracker);//fill tracker with new text size
            }
            // then shrink it until it no longer exceeds the target height
            while (textTracker.height() > desiredTextHeight) {
                textSize -= 1;
                setTextSize(textSize);
                paint.getTextBounds(getText().toString(), 0, getText().toString().length(), textTracker);//fill tracker with new text size
            }
            // Text 120 px wide yields 144, and the view's measured size is set to that width and
            // the full height.
            rectWidth = textTracker.width() + textTracker.width() / 5;
            setMeasuredDimension(rectWidth, height);
        } else {
            // Without measurable text, the width falls back to the height.
            rectWidth = height;
        }
        return textSize;
    }

    @Override
    public int getRectWidth() {
        return rectWidth;
    }
}
