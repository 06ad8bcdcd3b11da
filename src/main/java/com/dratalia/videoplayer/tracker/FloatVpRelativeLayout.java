package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of a full-page video item (comment page, template page); the tracker puts the floating player
 * in it, behind its controls. FloatControl keeps it disabled: the root takes no touch of its own, its controls take theirs.
 */
public class FloatVpRelativeLayout extends RelativeLayout {

    public FloatVpRelativeLayout(Context context) {
        super(context);
    }

    public FloatVpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
