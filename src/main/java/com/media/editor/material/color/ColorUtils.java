package com.media.editor.material.color;

/**
 * Alpha byte to hex for the "#AARRGGBB" colour strings of subtitles, outlines and shadows.
 * The value is clamped to 0..255 and always written as two upper-case digits ("0A", "FF").
 * The four names are the ones the callers use.
 */
public class ColorUtils {

    public static String toHex(int alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        String hex = Integer.toHexString(alpha).toUpperCase();
        return hex.length() < 2 ? "0" + hex : hex;
    }

    public static String toHexString(int alpha) {
        return toHex(alpha);
    }

    public static String toHexAlpha(int alpha) {
        return toHex(alpha);
    }

    public static String alphaToHex(int alpha) {
        return toHex(alpha);
    }
}
