/*
 * Resets the stored capture index to 0 and selects the first item of the subtitle dialog. The
 * preference write is skipped when the dialog has no context, but the selection still runs.
 */
package com.media.editor.record;

import com.media.editor.util.PreferenceUtil;

class RecordCaptureInitTask implements Runnable {
    final RecordSubtitleDialog owner;

    RecordCaptureInitTask(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void run() {
        if (owner.getContext() != null) {
            PreferenceUtil.put(owner.getContext(), "KEY_RECORD_CAPTURE_INDEX", Integer.valueOf(0));
        }
        owner.selectItem(0, owner.getItemView(0), true);
    }
}
