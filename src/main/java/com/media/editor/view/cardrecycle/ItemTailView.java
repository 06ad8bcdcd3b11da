/*
 * A plain View subclass whose two constructors only call View's constructors; it adds no drawing,
 * measuring or state.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ItemTailView extends View {
    public ItemTailView(Context context) {
        super(context);
    }

    public ItemTailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
