/*
 * Handles the finish tap on the intensity dial without writing an intensity. In the video beautify
 * screen it calls onFinish and returns to the LUT lists and host tabs. With a null fromType it
 * finishes and hides the LUT panel.
 */
package com.media.editor.material.lut;

import android.view.View;

import com.media.editor.material.fragment.FragmentVideoBeautify;

/**
 * 显示条形调色栏
 */
class LutVisibilityClickListener implements View.OnClickListener {
    private final LutDialogFragment fragment;

    LutVisibilityClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Unlike the seek-confirm listener, this path calls onFinish instead of updating and
        // reporting the intensity; a non-null fromType other than VIDEO_BEAUTIFY does nothing.
        if (fragment.fromType != null){

            if(fragment.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {

                fragment.onFinish();

                fragment.lutRecyclerView.setVisibility(View.VISIBLE);
                fragment.lutBarRecycler.setVisibility(View.VISIBLE);
                fragment.checkAllLayout.setVisibility(View.GONE);
                fragment.topPanel.setVisibility(View.GONE);
                fragment.clockBar.setVisibility(View.GONE);

                if (fragment.beautifyListener != null){
                    fragment.beautifyListener.setTabsVisibility(View.VISIBLE);
                    fragment.beautifyListener.setNoScroll(false);
                }
            }
        }else {

            fragment.onFinish();

            fragment.hideLut();
        }

    }
}
