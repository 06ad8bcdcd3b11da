package com.media.editor.material.color;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text measuring and wrapping for subtitle / word-art text views.
 * lineFeedWidth is the width (px) after which a line is broken; 0 or less means no limit.
 * Lengths count an ASCII char as 1 and any other char (CJK, emoji half) as 2, which is why the
 * editors show count / 2 as the number of characters.
 * Several names stand for the same operation; they are the names the callers use.
 */
public class TextLayoutUtil {

    // ---------------------------------------------------------------- length

    public static int countChars(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < content.length(); i++) {
            count += content.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    public static int getTextLength(String content) {
        return countChars(content);
    }

    /**
     * Cuts content so that countChars(result) is at most maxLength; maxLength <= 0 keeps it.
     */
    public static String limitText(String content, int maxLength) {
        if (TextUtils.isEmpty(content) || maxLength <= 0) {
            return content;
        }
        int count = 0;
        for (int i = 0; i < content.length(); i++) {
            count += content.charAt(i) < 128 ? 1 : 2;
            if (count > maxLength) {
                return content.substring(0, i);
            }
        }
        return content;
    }

    /**
     * Keeps at most the first lines lines of text (lines <= 0 keeps all).
     */
    public static String formatLines(int lines, String text) {
        if (TextUtils.isEmpty(text) || lines <= 0) {
            return text;
        }
        String[] parts = text.split("\n", -1);
        if (parts.length <= lines) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- wrapping

    /**
     * Breaks content into lines no wider than lineFeedWidth, measured with the view's paint,
     * and keeps at most lines lines (lines <= 0 keeps all).
     */
    public static String wrapText(TextView textView, float lineFeedWidth, int lines, String content) {
        if (TextUtils.isEmpty(content) || textView == null) {
            return content;
        }
        Paint paint = textView.getPaint();
        StringBuilder out = new StringBuilder();
        int lineCount = 0;
        String[] paragraphs = content.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < paragraph.length(); i++) {
                char c = paragraph.charAt(i);
                if (lineFeedWidth > 0 && line.length() > 0 && paint.measureText(line.toString() + c) > lineFeedWidth) {
                    if (!appendLine(out, line, ++lineCount, lines)) {
                        return out.toString();
                    }
                    line.setLength(0);
                }
                line.append(c);
            }
            if (!appendLine(out, line, ++lineCount, lines)) {
                return out.toString();
            }
        }
        return out.toString();
    }

    private static boolean appendLine(StringBuilder out, CharSequence line, int lineNumber, int maxLines) {
        if (maxLines > 0 && lineNumber > maxLines) {
            return false;
        }
        if (lineNumber > 1) {
            out.append('\n');
        }
        out.append(line);
        return true;
    }

    public static String fitText(TextView textView, float lineFeedWidth, int lines, String content) {
        return wrapText(textView, lineFeedWidth, lines, content);
    }

    public static String formatText(TextView textView, float lineFeedWidth, int lines, String content) {
        return wrapText(textView, lineFeedWidth, lines, content);
    }

    // ---------------------------------------------------------------- width

    /**
     * Width of the widest line of content (wrapped at lineFeedWidth), but at least minEms
     * characters of the view's text size.
     */
    public static int measureWidth(TextView textView, float lineFeedWidth, int minEms, String content) {
        if (textView == null) {
            return 0;
        }
        Paint paint = textView.getPaint();
        float width = 0;
        String wrapped = wrapText(textView, lineFeedWidth, 0, content);
        if (!TextUtils.isEmpty(wrapped)) {
            for (String line : wrapped.split("\n", -1)) {
                width = Math.max(width, paint.measureText(line));
            }
        }
        float minWidth = minEms > 0 ? minEms * textView.getTextSize() : 0;
        return (int) Math.ceil(Math.max(width, minWidth));
    }

    public static int measureMinWidth(TextView textView, float lineFeedWidth, int minEms, String content) {
        return measureWidth(textView, lineFeedWidth, minEms, content);
    }

    public static int measureTextWidth(TextView textView, float lineFeedWidth, int minEms, String content) {
        return measureWidth(textView, lineFeedWidth, minEms, content);
    }

    public static int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        return measureWidth(textView, 0, 0, textView.getText().toString());
    }

    // ---------------------------------------------------------------- height

    /**
     * Height of the view's text wrapped at lineFeedWidth (at most lines lines) plus the paddings.
     */
    public static int measureHeight(TextView textView, float lineFeedWidth, int lines, int paddingTop, int paddingBottom) {
        if (textView == null) {
            return 0;
        }
        String wrapped = wrapText(textView, lineFeedWidth, lines, textView.getText().toString());
        int lineCount = TextUtils.isEmpty(wrapped) ? 1 : wrapped.split("\n", -1).length;
        return lineCount * textView.getLineHeight() + paddingTop + paddingBottom;
    }

    public static int getTextHeight(TextView textView, float lineFeedWidth, int lines, int paddingTop, int paddingBottom) {
        return measureHeight(textView, lineFeedWidth, lines, paddingTop, paddingBottom);
    }

    public static int layoutForHeight(TextView textView, float lineFeedWidth, int lines, int paddingTop, int paddingBottom) {
        return measureHeight(textView, lineFeedWidth, lines, paddingTop, paddingBottom);
    }
}
