package com.media.editor.fragment;

import com.media.editor.record.RecordManager;

/**
 * The first frame of a segment was saved as the item's thumbnail: the item is stored with it.
 */
class ThumbnailSavedRunnable implements Runnable {
    final RecordFragment3 fragment;

    ThumbnailSavedRunnable(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recordInfo != null) {
            RecordManager.getInstance().save(fragment.recordInfo);
        }
    }
}
