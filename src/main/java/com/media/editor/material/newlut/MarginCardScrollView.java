/*
 * Subclass of CardScrollView that adds no behavior; it only passes through the constructors for
 * code use and for XML inflation.
 */
package com.media.editor.material.newlut;

import android.content.Context;
import android.util.AttributeSet;

import com.media.editor.view.cardrecycle.CardScrollView;

public class MarginCardScrollView extends CardScrollView {

    public MarginCardScrollView(Context context) {
        super(context);
    }

    public MarginCardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
