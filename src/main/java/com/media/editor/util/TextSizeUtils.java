/*
 * Shrinks a TextView's text until the content, measured with the view's Paint, fits a width. Each
 * variant steps the size down from 30dp by 1dp, setting the size and measuring again, and stops at
 * the first fit; text that already fits keeps its size. fitTextSize takes the width in pixels,
 * fitTextSizeDp takes it in dp, and fitTextSizeValue reports the size it chose.
 */
package com.media.editor.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeUtils {

    public static void fitTextSize (TextView textView, String content, float width) {
        if (textView == null || TextUtils.isEmpty(content)) {
            return;
        }

        final Paint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        float len = paint.measureText(content);
        if (len > width) {
            int size = 30;
            // If nothing fits down to 1dp, the view is left at 1dp.
            while (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                len = textView.getPaint().measureText(content);

                if (len <= width) {
                    break;
                }
                size--;
            }
        }
        textView.invalidate();
    }

    public static int fitTextSizeValue (TextView textView, String content, float width) {
        if (textView == null || TextUtils.isEmpty(content)) {
            return -1;
        }

        final Paint paint = textView.getPaint();
        if (paint == null) {
            return -1;
        }
        // Returns -1 for a null view, empty text or no Paint, and 30 when the text already fits,
        // with the size untouched. Otherwise it returns the first size that fits, or 0 when even
        // 1dp is too wide, with the view left at 1dp.
        float len = paint.measureText(content);
        int size = 30;
        if (len > width) {
            while (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                len = textView.getPaint().measureText(content);

                if (len <= width) {
                    return size;
                }
                size--;
            }
        }
        // invalidate runs only when the loop did not return a fitting size.
        textView.invalidate();
        return size;
    }

    public static int adjustTextSize(TextView textView, String content, int width) {
        // The int width is treated as pixels, the same as in fitTextSizeValue.
        return fitTextSizeValue(textView, content, width);
    }

    public static void fitTextSizeDp (TextView textView, String content, int width) {
        if (textView == null || TextUtils.isEmpty(content)) {
            return;
        }

        // The width is converted because measureText returns pixels.
        final float widthPx = ScreenUtil.dpToPx(width);

        final Paint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        float len = paint.measureText(content);
        if (len > widthPx) {
            int size = 30;
            while (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                len = textView.getPaint().measureText(content);

                if (len <= widthPx) {
                    break;
                }
                size--;
            }
        }
        textView.invalidate();
    }
}
