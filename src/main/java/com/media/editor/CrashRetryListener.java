package com.media.editor;

import android.view.View;

import com.media.editor.util.CrashLogUtil;
import com.media.editor.upload.UploadConfig2;

/**
 * "Send" on the crash dialog: packs the crash logs again and uploads them, if any are left.
 */
class CrashRetryListener implements View.OnClickListener {
    final MainActivity activity;

    CrashRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.breakDownDialog != null) {
            activity.breakDownDialog.dismiss();
        }
        if (CrashLogUtil.hasCrash()) {
            CrashLogUtil.pack();
        }
        // The start's showBreakDownDialog may have sent and cleared everything already.
        if (CrashLogUtil.getLogFile() != null) {
            activity.uploadFileAndClear(CrashLogUtil.getLogFile(), UploadConfig2.crashDir);
        }
    }
}
