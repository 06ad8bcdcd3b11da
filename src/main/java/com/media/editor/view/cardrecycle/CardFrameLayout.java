/*
 * A plain FrameLayout subclass; CardScrollUpView builds one per group as that group's container,
 * and both constructors only pass their arguments on.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CardFrameLayout extends FrameLayout {

    public CardFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
