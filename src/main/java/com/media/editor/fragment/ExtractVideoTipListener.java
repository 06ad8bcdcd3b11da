/*
 * Shows the tip about extracting audio from video at most once, the first time the observed view
 * is laid out. The stored preference KEY_EXTRACT_VIDEO_TIP moves from 0 to 1 before the tip is
 * built. The tip is anchored to llEditBar inside contentLayout, and tapping it runs
 * TipDismissCallback, which hides it and clears the helper.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;

/**
 * 视频提取音频引导提示 - 布局变化监听
 */
 class ExtractVideoTipListener implements View.OnLayoutChangeListener {

    final EditFragment fragment;

    ExtractVideoTipListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
        int oldTop, int oldRight, int oldBottom) {
        // A stored value of 0, which is also the default, means the tip has not been shown; any
        // other value skips the whole method.
        if ((int) PreferenceUtil.getPreference(fragment.getContext(), "KEY_EXTRACT_VIDEO_TIP", 0)
            == 0) {
            // The flag is saved before the context check, so a later layout change will not retry
            // the tip.
            PreferenceUtil.savePreference(fragment.getContext(), "KEY_EXTRACT_VIDEO_TIP", 1);
            if (fragment.getContext() != null) {
                // Reuses an existing helper; a helper cleared by TipDismissCallback is rebuilt
                // here.
                if (fragment.imageTipHelper == null) {
                    fragment.imageTipHelper = new ImageTipHelper();
                }

                fragment.imageTipHelper.setDimBackground(false);
                fragment.imageTipHelper.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_LEFT,
                    ResourceUtil.getString(R.string.tap_to_extract_audio_from_video),
                    fragment.contentLayout, ImageTipHelper.PositionEnum.LEFT,
                    fragment.contentLayout.findViewById(R.id.llEditBar), 176, 57);
                //进行icon的右侧偏移计算
                fragment.imageTipHelper.setIconOffset((int) ((
                    fragment.getContext().getResources().getDisplayMetrics().widthPixels / 3 + 88
                        + left) / fragment.getContext().getResources()
                    .getDisplayMetrics().density), 0);
                fragment.imageTipHelper.show(new TipDismissCallback(this));
            }
        }
    }
}
