/*
 * Builds a single-block brush-style text sticker. After inflating its layout and truncating the
 * text, the constructor sets a top padding and calls layoutSticker. That method adjusts the
 * button's text size in 1 sp steps until the glyph height sits at or just under a quarter of the
 * height. The middle block's width, the text width plus half, becomes rectWidth directly, as there
 * are no side blocks.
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

public class TextStickerBrushView extends BaseTextStickerView {

    public TextStickerBrushView(@NonNull Context context, String text, int height) {
        super(context);
        // Inflate first, so the findViewById lookups in layoutSticker and setText find the
        // children.
        inflateLayout();
        if (TextUtils.isEmpty(text)) {
            // Empty text is measured as the placeholder's first 3 characters to give a width, then
            // cleared from view.
            layoutSticker(height, getResources().getString(R.string.subtitle_null_text), 3);//空
            setText("");
        } else {
            String cutText = text;
            if (text.length() > maxTextLength) {
                cutText = text.substring(0, maxTextLength);
            }
            // A height of 210 gives 210 / 6.2 ≈ 33.9, so 33 px.
            topPadding = (int) (height / 6.2f);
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
        final Button buttonStickerBrush = (Button) findViewById(R.id.btn_text_sticker);
        buttonStickerBrush.setIncludeFontPadding(false);
        final LinearLayout middleLayout = (LinearLayout) findViewById(R.id.llayout_middle);
        float textSize = 17;
        Rect textTracker = new Rect();
        Paint paint = buttonStickerBrush.getPaint();
        paint.getTextBounds(text, 0, textLength, textTracker);
        // The target is a quarter of the height: a height of 210 gives 52.
        final int desiredTextHeight = (rectHeight / 4);
        if (textTracker.height() > 0 && desiredTextHeight > 0) {
            // grow the text until its height reaches the target height
            while (textTracker.height() < desiredTextHeight) {
                textSize += 1;
                buttonStickerBrush.setTextSize(textSize);//set new text size
                paint.getTextBounds(text, 0, textLength, textTracker);//fill tracker with new text size
            }
            // then shrink it until it no longer exceeds the target height
            while (textTracker.height() > desiredTextHeight) {
                textSize -= 1;
                buttonStickerBrush.setTextSize(textSize);
                paint.getTextBounds(text, 0, textLength, textTracker);//fill tracker with new text size
            }

            // The middle block's parent lays it out with FrameLayout parameters, hence this cast.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) middleLayout.getLayoutParams();
            // Text 200 px wide yields 300 px, which is the whole sticker width.
            layoutParams.width = textTracker.width() + textTracker.width() / 2;
            layoutParams.height = rectHeight;
            buttonStickerBrush.setPadding(0, topPadding, 0, 0);
            middleLayout.setLayoutParams(layoutParams);
            rectWidth = layoutParams.width;
        } else {
            // Without measurable text, the width falls back to the height.
            rectWidth = rectHeight;
        }
    }


    private void inflateLayout() {
        addView(this.inflate(getContext(), R.layout.view_text_sticker_brush, null));
    }

    @Override
    public int getRectWidth() {
        return rectWidth;
    }


}
