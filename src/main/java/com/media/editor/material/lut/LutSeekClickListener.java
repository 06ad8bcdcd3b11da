/*
 * Handles the confirm tap on the intensity dial. In the video beautify screen it turns the dial
 * level into an intensity, reports it, and swaps the dial and its panels back out for the LUT
 * lists and the host's tabs. When fromType is null it confirms and hides the LUT panel; any other
 * fromType does nothing.
 */
package com.media.editor.material.lut;

import android.view.View;

import com.media.editor.material.fragment.FragmentVideoBeautify;

/**
 * 确认调色强度后显示条形调色栏
 */
class LutSeekClickListener implements View.OnClickListener {
    private final LutDialogFragment fragment;

    LutSeekClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.fromType != null){

            if(fragment.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {

                int level = fragment.clockValue;
                // Scales the dial level into 0-10 intensity, e.g. level 50 with a max of 100 gives
                // 50 / 100 * 10 = 5.0.
                double real = level / (double) fragment.scaleScrollView.getMax() * 10d;
                fragment.updateIntensity(real);

                // This call gets the raw dial level, not the scaled value.
                fragment.onIntensityChanged(fragment.clockValue);

                fragment.checkAllLayout.setVisibility(View.GONE);
                fragment.topPanel.setVisibility(View.GONE);
                fragment.clockBar.setVisibility(View.GONE);
                fragment.lutRecyclerView.setVisibility(View.VISIBLE);
                fragment.lutBarRecycler.setVisibility(View.VISIBLE);

                // When a beautify host is present, its tabs are shown again and its paging scroll
                // is re-enabled.
                if (fragment.beautifyListener != null){
                    fragment.beautifyListener.setTabsVisibility(View.VISIBLE);
                    fragment.beautifyListener.setNoScroll(false);
                }
            }

        }else {

            fragment.onConfirm();

            fragment.hideLut();
        }


    }
}
