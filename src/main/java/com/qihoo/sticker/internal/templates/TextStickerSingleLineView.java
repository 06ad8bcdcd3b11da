/*
 * Builds a plain single-line text sticker. The constructor inflates its layout, truncates the text
 * to maxTextLength and calls layoutSticker. That method adjusts the button's text size in 1 sp
 * steps until the glyph height is at or just under half the height. The middle block's width, text
 * width plus a third, is stored as rectWidth; unlike the other templates, no top padding is
 * applied.
 */
package com.qihoo.sticker.internal.templates;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qihoo.sticker.R;

public class TextStickerSingleLineView extends BaseTextStickerView {
    public TextStickerSingleLineView(@NonNull Context context, String text, int height) {
        super(context);
        inflateLayout();
        if (TextUtils.isEmpty(text)) {
            // Empty text measures the placeholder's first 3 characters for a width, then shows
            // nothing.
            layoutSticker(height, getResources().getString(R.string.subtitle_null_text), 3);//空
            setText("");
        } else {
            String cutText = text;
            if (text.length() > maxTextLength) {
                cutText = text.substring(0, maxTextLength);
            }
            // topPadding is never set here, and layoutSticker applies no padding to the button.
            layoutSticker(height, cutText, cutText.length());
            setText(cutText);
        }
    }

    @Override
    public void setText(String text) {
        TextView textView = (TextView) findViewById(R.id.btn_text_sticker);
        textView.setText(text);
    }

    @Override
    public void layoutSticker(int rectHeight, String text, int textLength) {
        final Button buttonStickerSingleLine = (Button) findViewById(R.id.btn_text_sticker);
        buttonStickerSingleLine.setIncludeFontPadding(false);
        final LinearLayout middleLayout = (LinearLayout) findViewById(R.id.llayout_middle);
        float textSize = 17;
        Rect textTracker = new Rect();
        Paint paint = buttonStickerSingleLine.getPaint();
        paint.getTextBounds(text, 0, textLength, textTracker);
        // At half the height, a height of 210 makes the glyphs aim at 105 px.
        final int desiredTextHeight = (rectHeight / 2);
        // A zero-height measurement would keep the grow loop from ever ending, so sizing is
        // skipped.
        if (textTracker.height() > 0 && desiredTextHeight > 0) {
            // grow the text until its height reaches the target height
            while (textTracker.height() < desiredTextHeight) {
                textSize += 1;
                buttonStickerSingleLine.setTextSize(textSize);//set new text size
                paint.getTextBounds(text, 0, textLength, textTracker);//fill tracker with new text size
            }
            // then shrink it until it no longer exceeds the target height
            while (textTracker.height() > desiredTextHeight) {
                textSize -= 1;
                buttonStickerSingleLine.setTextSize(textSize);
                paint.getTextBounds(text, 0, textLength, textTracker);//fill tracker with new text size
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) middleLayout.getLayoutParams();
            // Text 150 px wide yields 150 + 50 = 200 px, used both for the block and for
            // rectWidth.
            layoutParams.width = textTracker.width() + textTracker.width() / 3;
            layoutParams.height = rectHeight;
            middleLayout.setLayoutParams(layoutParams);
            rectWidth = layoutParams.width;
        } else {
            // Without measurable text, the sticker falls back to a square.
            rectWidth = rectHeight;
        }
    }


    private void inflateLayout() {
        addView(this.inflate(getContext(), R.layout.view_text_sticker_single_line, null));
    }

    @Override
    public int getRectWidth() {
        return rectWidth;
    }
}
