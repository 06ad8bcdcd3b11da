/*
 * RelativeLayout whose four constructors pass their arguments unchanged to the matching superclass
 * constructors. The only addition is a public string field that callers set and read directly.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 比系统RelativeLayout多了一个TAG
 */
public class RelativeLayoutWithId extends RelativeLayout {
    /**
     * This field is separate from View's setTag and getTag. Nothing here assigns it, so it stays
     * null until a caller sets it.
     */
    public String tag;

    /**
     * The superclass constructor with four arguments exists only from API level 21.
     */
    public RelativeLayoutWithId(Context context, AttributeSet attrs, int defStyle, int defUnitsStyle) {
        super(context, attrs, defStyle, defUnitsStyle);
    }

    public RelativeLayoutWithId(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativeLayoutWithId(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutWithId(Context context) {
        super(context);
    }

}
