package com.media.editor.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Full-width container of a banner pager whose pages are narrower than the screen (neighbouring
 * pages show at the sides, clipChildren off): touches anywhere on the container, also on the
 * visible neighbours, go to the pager (ClipBannerTouchListener).
 */
public class ClipBannerFull extends FrameLayout {
    ViewPager viewPager;

    public ClipBannerFull(Context context) {
        this(context, null);
    }

    public ClipBannerFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setOnTouchListener(new ClipBannerTouchListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the pager is the first ViewPager child declared in the layout
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) {
                viewPager = (ViewPager) child;
                break;
            }
        }
    }

}
