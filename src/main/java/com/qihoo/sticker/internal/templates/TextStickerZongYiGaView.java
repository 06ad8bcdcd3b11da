/*
 * Builds a three-part text sticker from an inflated layout: a square left block, a narrow right
 * block 20/210 of the height, and a middle block sized to the text. The constructor inflates the
 * layout, truncates the text, sets a top padding and calls layoutSticker. That method starts the
 * button's text at 12 sp and steps it until the glyph height is at or just under 30% of the
 * height. It then sums the three widths into rectWidth.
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

public class TextStickerZongYiGaView extends BaseTextStickerView {
    public TextStickerZongYiGaView(@NonNull Context context, String text, int height) {
        super(context);
        // Inflate first, because setText and layoutSticker find the children by id.
        inflateLayout();
        if (TextUtils.isEmpty(text)) {
            // Empty input is measured as the placeholder's first 2 characters, then the shown text
            // is cleared; topPadding stays 0.
            layoutSticker(height, getResources().getString(R.string.subtitle_null_text), 2);//空
            setText("");
        } else {
            String cutText = text;
            if (text.length() > maxTextLength) {
                cutText = text.substring(0, maxTextLength);
            }
            // A height of 210 gives 210 / 6.2 ≈ 33.9, so 33 px of top padding.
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
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        leftParams.height = rectHeight;
        leftParams.width = rectHeight;
        leftLayout.setLayoutParams(leftParams);

        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.llayout_right);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        rightParams.height = rectHeight;
        // The right block at height 210 is 20 px wide.
        rightParams.width = rectHeight * 20 / 210;
        rightLayout.setLayoutParams(rightParams);

        final Button buttonStickerSingleLine = (Button) findViewById(R.id.btn_text_sticker);
        buttonStickerSingleLine.setIncludeFontPadding(false);
        LinearLayout middleLayout = (LinearLayout) findViewById(R.id.llayout_middle);

        // Starts lower than the other templates; the grow loop raises it as needed.
        float textSize = 12;
        Rect textTracker = new Rect();
        Paint paint = buttonStickerSingleLine.getPaint();
        paint.getTextBounds(text, 0, textLength, textTracker);
        // The target is 30% of the height: 63 px at a height of 210.
        final int desiredTextHeight = (rectHeight * 3 / 10);

        // A zero-height measurement would keep the grow loop from ending, so sizing is skipped.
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
            // Example at height 210: text 200 px wide gives 240, plus 210 and 20, so rectWidth is
            // 470.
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
        addView(this.inflate(getContext(), R.layout.view_text_sticker_zongyiga, null));
    }

    @Override
    public int getRectWidth() {
        return rectWidth;
    }
}
