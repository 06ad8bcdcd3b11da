/*
 * Page-change listener for the subtitle fragment's two-tab pager. Selecting the second page
 * records a one-time statistics event, and every selection hides the VIP top sign on the parent
 * EditFragment.
 */
package com.media.editor.xunfei.subtitle;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;

class StyleTabPageListener implements ViewPager.OnPageChangeListener {

    final XunfeiSubtitleFragment fragment;

    StyleTabPageListener(XunfeiSubtitleFragment _fragment){
        this.fragment = _fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


        // Position 1 is the second tab. The fragment's styleTracked flag is reset when its view is
        // created, and it keeps the event to once even though this same listener is registered on
        // both the pager and the tab layout.
        if (position == 1){
            if (!fragment.styleTracked){
                fragment.styleTracked = true;
                try {
                    if (!MediaApplication.isOverSea()){
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_style_show");
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        }


        if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof EditFragment){
            ((EditFragment)fragment. getParentFragment()).showVipTopSign(false, "font");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
