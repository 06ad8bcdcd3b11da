/*
 * Builds a three-part text sticker from an inflated layout: a square left block, a right block
 * 130/210 of the height wide, and a middle block sized to the text. After inflating and truncating
 * the text, the constructor sets a top padding and calls layoutSticker. That method steps the text
 * size by 1 sp until the glyph height is at or just under 30% of the height, then adds the three
 * block widths into rectWidth.
 */
package com.qihoo.sticker.internal.templates;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qihoo.sticker.R;

public class TextStickerBottleView extends BaseTextStickerView {
    public TextStickerBottleView(@NonNull Context context, String text, int height) {
        super(context);
        // The children must exist before setText and layoutSticker call findViewById.
        inflateLayout();
        if (TextUtils.isEmpty(text)) {
            // Empty input still gets a width: only the first character of the placeholder string
            // is measured, and the shown text is cleared.
            layoutSticker(height, getResources().getString(R.string.subtitle_null_text), 1);//空
            setText("");
        } else {
            String cutText = text;
            if (text.length() > maxTextLength) {
                cutText = text.substring(0, maxTextLength);
            }
            // A height of 210 gives 210 / 7.8 ≈ 26.9, truncated to 26 px of top padding.
            topPadding = (int) (height / 7.8f);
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
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        leftParams.height = rectHeight;
        leftParams.width = rectHeight;
        leftLayout.setLayoutParams(leftParams);

        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.llayout_right);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        rightParams.height = rectHeight;
        rightParams.width = rectHeight * 130 / 210;
        rightLayout.setLayoutParams(rightParams);

        final Button buttonStickerSingleLine = (Button) findViewById(R.id.btn_text_sticker);
        buttonStickerSingleLine.setIncludeFontPadding(false);
        LinearLayout middleLayout = (LinearLayout) findViewById(R.id.llayout_middle);


        // Sizes are in sp because setTextSize(float) uses scaled pixels; the search starts from
        // 17.
        float textSize = 17;
        Rect textTracker = new Rect();
        Paint paint = buttonStickerSingleLine.getPaint();
        paint.getTextBounds(text, 0, textLength, textTracker);
        // The target is 30% of the height, e.g. 63 for a height of 210.
        final int desiredTextHeight = (rectHeight * 3 / 10);

        // A zero-height measurement would keep the grow loop from ending, so sizing is skipped in
        // that case.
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

            LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
            // Example at height 210: text 150 px wide gives a middle block of 180, plus 210 on the
            // left and 130 on the right, so rectWidth is 520.
            middleParams.width = textTracker.width() + textTracker.width() / 5;
            middleParams.height = rectHeight;
            buttonStickerSingleLine.setPadding(0, topPadding, 0, 0);
            middleLayout.setLayoutParams(middleParams);
            rectWidth = middleParams.width + leftParams.width + rightParams.width;
        } else {
            // Without measurable text, the sticker falls back to a square.
            rectWidth = rectHeight;
        }
    }


    private void inflateLayout() {
        addView(this.inflate(getContext(), R.layout.view_text_sticker_bottle, null));
    }

    @Override
    public int getRectWidth() {
        return rectWidth;
    }
}
