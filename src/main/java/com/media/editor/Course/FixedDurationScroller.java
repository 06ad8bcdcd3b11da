/*
 * Scroller whose duration can be pinned: after setDuration, both startScroll forms ignore the
 * caller's duration and use the stored value. Until then, the five-argument form passes the
 * caller's value through, and the four-argument form resets the stored value to 250 ms.
 */
package com.media.editor.Course;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private static final int DEFAULT_DURATION = 250;

    /**
     * Starts at 300, but getScrollDuration reports 250 once an unpinned four-argument scroll has
     * run.
     */
    private int duration = 300;

    private boolean durationFixed = false;


    public FixedDurationScroller(Context context) {
        super(context);
    }


    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, durationFixed ? this.duration : duration);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (!durationFixed) {
            duration = DEFAULT_DURATION;
        }
        super.startScroll(startX, startY, dx, dy, duration);
    }


    public void setDuration(int duration) {
        this.duration = duration;
        durationFixed = true;
    }

    public int getScrollDuration() {
        return this.duration;
    }

}
