/*
 * Title-bar handler for the resource selection screen, and both of its actions do nothing while
 * the fragment is hidden. Next checks the selected media and routes them into one of two pick
 * chains. Without an add-resource listener, it may stop for conversion, then shows the scale alert
 * followed by the optimize dialog, ending in startEditing. With such a listener, it shows the
 * optimize dialog directly. Back pops the fragment and clears the course-upload state.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.NavTitleBar;

import common.logger.Logger2;

import java.util.List;

class SelectResActionListener extends NavTitleBar {
    final SelectResFragment fragment;
    long lastClickTime;

    SelectResActionListener(SelectResFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onNextClick() {
        Logger2.info("Fragment_SelectRes", "next");
        if (fragment.hidden) {
            return;
        }
        // Taps within 500 ms of the last accepted tap are dropped: a tap at 1300 after one
        // accepted at 1000 returns here, and lastClickTime updates only on accepted taps.
        if (System.currentTimeMillis() - lastClickTime < 500L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        List list = fragment.getSelectedMedia();
        // An empty selection shows the select-at-least-one toast and goes no further.
        if (list.size() == 0) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_1));
            return;
        }
        if (fragment.addResListener == null) {
            // needsConversion is consulted only on the path without an add-resource listener; a
            // true result ends the tap here.
            if (fragment.needsConversion(list)) {
                return;
            }
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.logEvent(fragment.getContext(), "qhme_video_photo_picker_ratio_show");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SelectResHelper.showScaleAlert(fragment.getActivity(), list, new MediaSelectCallback(this));
        } else {
            LightVideoHelper.getHolderInstance().showOptimizeDialog(true, fragment.getActivity(), list, new MediaSelectForwardCallback(this));
        }
    }

    @Override
    public void onBackClick() {
        if (fragment.hidden) {
            return;
        }
        // The fragment is popped before logging and before the course tag and upload flag are
        // cleared.
        FragmentNavigator2.popFragment(fragment);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.logEvent(fragment.getContext(), "QME_build_video_back");
        }
        MediaTabHelper.clearPlayCourseTag();
        CommonData.isUploadCourse = false;
    }
}
