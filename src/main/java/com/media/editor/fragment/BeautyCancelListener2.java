package com.media.editor.fragment;

import com.media.editor.record.BeautyDialogFragment;

/**
 * The beauty panel of the segment recorder closed with its levels: they are kept for the next
 * opening and the idle controls come back.
 */
class BeautyCancelListener2 implements BeautyDialogFragment.BeautyCancelListener {
    final RecordFragment3 fragment;

    BeautyCancelListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBeautyCancel(int softIndex, int bigEyeIndex) {
        fragment.beautyValue = softIndex;
        fragment.beautyType = bigEyeIndex;
        fragment.beautyBtn.setSelected(softIndex > 0 || bigEyeIndex > 0);
        fragment.showIdleUi();
        return true;
    }
}
