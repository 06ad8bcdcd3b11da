package com.media.editor.fragment;

import com.media.editor.record.BeautyDialogFragment;
import com.media.editor.util.PreferenceUtil;

/**
 * The beauty panel closed with its levels: they are kept for the next session and the controls
 * come back.
 */
class BeautyCancelListener implements BeautyDialogFragment.BeautyCancelListener {
    final RecordFragment2 fragment;

    BeautyCancelListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBeautyCancel(int softIndex, int bigEyeIndex) {
        fragment.beautySkin = softIndex;
        fragment.beautyBigEye = bigEyeIndex;
        PreferenceUtil.put(fragment.getContext(), "KEY_RECORD_BEAUTY_SKIN", softIndex);
        PreferenceUtil.put(fragment.getContext(), "KEY_RECORD_BEAUTY_BIGEYE", bigEyeIndex);
        fragment.beautyButton.setSelected(softIndex > 0 || bigEyeIndex > 0);
        fragment.showRecordUi(true);
        return true;
    }
}
