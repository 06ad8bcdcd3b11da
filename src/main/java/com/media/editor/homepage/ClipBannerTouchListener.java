package com.media.editor.homepage;

import android.view.MotionEvent;
import android.view.View;

class ClipBannerTouchListener implements View.OnTouchListener {
    final ClipBannerFull banner;

    ClipBannerTouchListener(ClipBannerFull banner) {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // keep the parent from stealing the gesture and forward it to the pager
        if (this.banner.getParent() != null) {
            this.banner.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return this.banner.viewPager.dispatchTouchEvent(event);
    }


}
