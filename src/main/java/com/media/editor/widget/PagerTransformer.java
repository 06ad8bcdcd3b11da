package com.media.editor.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Record-type pager: the centred page is full size and opaque, its neighbours shrink to 85% and
 * fade to half, so the side pages peek in smaller.
 */
class PagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    final RecordViewPager container;

    PagerTransformer(RecordViewPager container) {
        this.container = container;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
