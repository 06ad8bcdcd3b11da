/*
 * Builds a three-part text sticker from an inflated layout: a left and a right block whose widths
 * are fixed fractions of the height, and a middle block sized to the text. The constructor
 * inflates the layout, truncates the text and sets a top padding, then calls layoutSticker. That
 * method steps the text size until the glyph height lands at or just under 30% of the height, then
 * sums the three widths into rectWidth.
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

public class TextStickerBianLiTieView extends BaseTextStickerView {
    public TextStickerBianLiTieView(@NonNull Context context, String text, int height) {
        super(context);
        // Inflation must come first, because setText and layoutSticker look up the child views
        // with findViewById.
        inflateLayout();
        if (TextUtils.isEmpty(text)) {
            // Empty text is measured as the first 2 characters of a placeholder string, so the
            // sticker still gets a width, but nothing is shown; topPadding stays 0 in this branch.
            layoutSticker(height, getResources().getString(R.string.subtitle_null_text), 2);//空
            setText("");
        } else {
            String cutText = text;
            if (text.length() > maxTextLength) {
                cutText = text.substring(0, maxTextLength);
            }
            // For a height of 210 this gives 210 / 3.7 = 56.75, stored as 56.
            topPadding = (int) (height / 3.7f);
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
        // The left block is 80/210 of the height, e.g. 80 px at height 210; multiplying before
        // dividing keeps integer division from losing precision.
        leftParams.width = rectHeight * 80 / 210;
        leftLayout.setLayoutParams(leftParams);

        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.llayout_right);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        rightParams.height = rectHeight;
        rightParams.width = rectHeight * 40 / 210;
        rightLayout.setLayoutParams(rightParams);

        final Button buttonStickerSingleLine = (Button) findViewById(R.id.btn_text_sticker);
        buttonStickerSingleLine.setIncludeFontPadding(false);
        LinearLayout midLayout = (LinearLayout) findViewById(R.id.llayout_middle);

        float textSize = 17;
        Rect textTracker = new Rect();
        Paint paint = buttonStickerSingleLine.getPaint();
        paint.getTextBounds(text, 0, textLength, textTracker);
        // The target glyph height is 30% of the sticker height, e.g. 63 for a height of 210.
        final int desiredTextHeight = (rectHeight * 3 / 10);

        // Both loops need a non-zero measured height, because text with empty bounds could never
        // grow to the target.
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

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) midLayout.getLayoutParams();
            // The middle block gets the text width plus a fifth as margin. Text 200 px wide yields
            // 240, so at height 210 the total rectWidth is 240 + 80 + 40 = 360.
            layoutParams.width = textTracker.width() + textTracker.width() / 5;
            layoutParams.height = rectHeight;
            buttonStickerSingleLine.setPadding(0, topPadding, 0, 0);
            midLayout.setLayoutParams(layoutParams);
            rectWidth = layoutParams.width + leftParams.width + rightParams.width;
        } else {
            // Without measurable text, the sticker falls back to a square as wide as it is tall.
            rectWidth = rectHeight;
        }
    }


    private void inflateLayout() {
        addView(this.inflate(getContext(), R.layout.view_text_sticker_bianlitie, null));
    }

    @Override
    public int getRectWidth() {
        return rectWidth;
    }
}
