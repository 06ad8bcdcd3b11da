/*
 * Abstract base for frame-layout text stickers. Subclasses build their view from a layout and size
 * its parts to a given height. They record the resulting total width in rectWidth, and topPadding
 * pushes the text down inside the button.
 */
package com.qihoo.sticker.internal.templates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qihoo.sticker.internal.contract.TextStickerContract;

public abstract class BaseTextStickerView extends FrameLayout implements TextStickerContract {
    public static final int maxTextLength = 12;
    public int rectWidth;
    public int topPadding = 0;
    public BaseTextStickerView(@NonNull Context context) {
        super(context);
    }

    public BaseTextStickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setText(String text);

    public abstract void layoutSticker(int rectHeight, String text, int textLength);
}
