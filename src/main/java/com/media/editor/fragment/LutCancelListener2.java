package com.media.editor.fragment;

import com.media.editor.record.LutDialog;

/**
 * The filter panel of the segment recorder closed: the idle controls come back.
 */
class LutCancelListener2 implements LutDialog.OnLutCancelListener {
    final RecordFragment3 fragment;

    LutCancelListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResult(boolean bRet) {
        fragment.showIdleUi();
        return true;
    }
}
