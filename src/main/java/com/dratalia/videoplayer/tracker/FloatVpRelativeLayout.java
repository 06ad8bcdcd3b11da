package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of a full-page video item (comment page, template page) over which the floating player
 * lies; as any layout, disabled (FloatControl starts it so) it still hands touches to its controls.
 */
public class FloatVpRelativeLayout extends RelativeLayout {

    public FloatVpRelativeLayout(Context context) {
        super(context);
    }

    public FloatVpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
