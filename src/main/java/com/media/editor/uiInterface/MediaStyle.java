/*
 * Lists three media styles with integer codes 0 to 2; get turns a stored code back into its
 * constant, falling back to normal for any other code, such as 5.
 */
package com.media.editor.uiInterface;

public enum MediaStyle {
    normal(0), tail(1), interlude(2);
    public final static int tail_frame = 75;
    public final static long tail_time = 3 * 1000;
    public final static int tail_max_num = 14;
    public final int value;

    MediaStyle(int value) {
        this.value = value;
    }

    public static MediaStyle get(int value) {
        if (value == normal.value) {
            return normal;
        } else if (value == tail.value) {
            return tail;
        } else if (value == interlude.value) {
            return interlude;
        }
        return normal;
    }
}
