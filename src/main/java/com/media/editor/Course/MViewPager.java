package com.media.editor.Course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The course pager: page changes scroll with a FixedDurationScroller so every page turn takes the
 * same time.
 */
public class MViewPager extends ViewPager {

    public MViewPager(Context context) {
        super(context);
        init(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(context, new DecelerateInterpolator()));
        } catch (Exception e) {
            CourseLogger.warn("MViewPager", "default scroller kept: " + e);
        }
    }
}
