/*
 * A FrameLayout subclass that adds nothing of its own: both constructors pass straight to
 * FrameLayout, so it lays out its children exactly as FrameLayout does.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemFrameLayout extends FrameLayout {
    public ItemFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
