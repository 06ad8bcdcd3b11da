package com.media.editor.fragment;

import android.view.View;

/**
 * The subtitle guide opened from the record pager closed: the controls come back, the chosen
 * subtitle is applied, and hint message 0 is posted after the loading animation (1560 ms).
 */
class GuideDialogCallback implements SubtitleGuideDialog.Callback {
    final RecordPagerListener listener;

    GuideDialogCallback(RecordPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDialogDone() {
        RecordFragment2 fragment = listener.fragment;
        if (fragment.getView() == null) {
            return;
        }
        fragment.showGuide = false;
        fragment.showRecordUi(true);
        fragment.captureLoadingImg.setVisibility(View.VISIBLE);
        fragment.loadingAnimation.start();
        if (fragment.subtitleBean != null) {
            fragment.subtitleSelected = true;
            fragment.captureView.setSubtitle(fragment.subtitleBean);
            fragment.subtitleHelper.updateSubtitle(fragment.context, fragment.subtitleBean);
            fragment.subtitleView.setVisibility(View.INVISIBLE);
        }
        fragment.applySubtitle();
        fragment.checkHandler.sendEmptyMessageDelayed(0, 1560L);
    }
}
