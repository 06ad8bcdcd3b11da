package com.media.editor.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.material.lut.LutItem;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.widget.RecordCaptureView;

import java.util.List;

/**
 * Reacts to gestures on the record screen's capture view. Highlighting hides the record controls,
 * and releasing shows them again and saves the capture position. A tap opens the subtitle dialog,
 * a drag moves the subtitle overlay, and a vertical swipe steps through the LUT filter list and
 * applies the new filter.
 */
class RecordCaptureListener implements RecordCaptureView.CaptureListener {

    final RecordFragment2 fragment;

    RecordCaptureListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHighlightChanged(boolean highlighted) {
        if (highlighted) {
            fragment.hideRecordUi(false);
        } else {
            fragment.showRecordUi(false);
            // Saves the bottom margin last computed in onPositionChanged, as a Float, so the
            // position persists.
            PreferenceUtil.put(fragment.getContext(), "KEY_RECORD_CAPTURE_POSITION", Float.valueOf(fragment.captureBottomMargin));
        }
    }

    @Override
    public void onHandleTap() {
        // The second check is short-circuited: when the beauty dialog was dismissed, the LUT
        // dialog is not checked. If either one closed, the subtitle dialog opens 100 ms later on a
        // handler for the current thread's looper.
        if (fragment.dismissBeautyDialog() || fragment.dismissLutDialog()) {
            new Handler().postDelayed(new RecordCaptureDelayTask(this), 100);
        } else {
            fragment.showSubtitleDialog();
        }

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getActivity(), "qhme_record_aisubtitle_btn_click");
        }
    }

    @Override
    public void onPositionChanged(int offsetY) {
        // Example: a capture view 300 px tall, offsetY 100 and density 3 give 300 - 100 + 420 =
        // 620 px. The int cast below drops any fraction.
        fragment.captureBottomMargin = fragment.captureView.getHeight() - offsetY + fragment.screenDensity * 140.0F;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.subtitleView.getLayoutParams();
        params.bottomMargin = (int) fragment.captureBottomMargin;
        fragment.subtitleView.setLayoutParams(params);
    }

    @Override
    public void onDragCancelled() {
        // A cancelled drag closes all three dialogs and the more view.
        fragment.dismissBeautyDialog();
        fragment.dismissLutDialog();
        fragment.dismissSubtitleDialog();
        fragment.hideMoreView();
    }

    @Override
    public void onSwipe(boolean isUp) {
        // A visible filter dialog takes the swipe and switches the filter itself.
        if (fragment.lutDialog != null && fragment.lutDialog.isVisible()) {
            fragment.lutDialog.switchFilter(isUp);
            return;
        }
        // Swipes are ignored while the bottom button area is not visible.
        if (fragment.bottomBtnArea.getVisibility() != View.VISIBLE) {
            return;
        }
        List<LutItem> allLuts = LutDataHelper.getInstance().getLutItems();
        // The index stays -1 when the current LUT path is not in the list. A down swipe then picks
        // index 0, and an up swipe gives -2, which wraps to the last index.
        int index = -1;
        for (int i = 0; i < allLuts.size(); i++) {
            if (TextUtils.equals(allLuts.get(i).filename, fragment.lut.sLutPath)) {
                index = i;
                break;
            }
        }
        // A down swipe moves forward and an up swipe moves back, wrapping at both ends; with 5
        // filters, index 4 down gives 0 and index 0 up gives 4.
        if (!isUp) {
            index = index + 1;
            if (index >= allLuts.size()) {
                index = 0;
            }
        } else {
            index = index - 1;
            if (index < 0) {
                index = allLuts.size() - 1;
            }
        }
        // This is reached only with an empty list: size 0 gives index 0 on down and -1 on up, so
        // nothing is applied.
        if (index < 0 || index >= allLuts.size()) {
            return;
        }
        fragment.lut.sLutPath = allLuts.get(index).filename;
        fragment.lut.is_gray = allLuts.get(index).gray;
        fragment.lut.intensity = allLuts.get(index).intensity;
        // A filter whose type equals one of the three fixed type strings is non-VIP; any other
        // type is VIP.
        if (allLuts.get(index).type.equals("\u7f8e\u98df") || allLuts.get(index).type.equals("\u539f\u7247")
                || allLuts.get(index).type.equals("\u9ed1\u767d")) {
            fragment.lut.isVip = false;
        } else {
            fragment.lut.isVip = true;
        }
        fragment.lut.is_CurVideo = true;
        // The filter button's selected state follows isExistGlobal() for the updated LUT.
        fragment.filterButton.setSelected(fragment.lut.isExistGlobal());
        fragment.filterPreview.addLutName(allLuts.get(index).title, allLuts.get(index).type);
        // The LUT is applied only after all of its fields are updated.
        fragment.applyLut(fragment.lut);
    }
}
