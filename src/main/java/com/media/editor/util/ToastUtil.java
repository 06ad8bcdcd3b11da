package com.media.editor.util;

/** Short toast under the name the split-screen page uses; see ToastUtils. */
public class ToastUtil {

    public static void show(String text) {
        ToastUtils.show(text);
    }
}
