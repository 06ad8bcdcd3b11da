package com.media.editor.fragment;

import android.view.View;

import com.media.editor.record.RecordSubtitleDialog;

/**
 * The subtitle style panel closed: the record controls come back, and on the subtitle page the
 * capture hint too.
 */
class SubtitleCancelListener implements RecordSubtitleDialog.OnLutCancelListener {
    final RecordFragment2 fragment;

    SubtitleCancelListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResult(boolean bRet) {
        fragment.showRecordUi(true);
        if (fragment.pager.getViewPager().getCurrentItem() == 1 && fragment.subtitleBean != null) {
            fragment.captureView.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
