/*
 * Main-thread finish step of a successful extraction. It closes the dialog, reports a statistics
 * event and swaps the first selected item's path for the extracted file. It then delivers the list
 * to addResListener, navigates back and resets the fragment's extraction state.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.scan.MediaBean;

class ExtractSuccessTask implements Runnable {

    private final ExtractListener listener;

    ExtractSuccessTask(ExtractListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.dialog != null) {
            listener.dialog.dismiss();
        }
        // The context is checked first because the fragment may already be detached when this task
        // runs.
        if (listener.parent.fragment.getContext() != null) {
            StatisticsHelper.reportEvent(listener.parent.fragment.getContext(),
                    "qhme_video_edit_music_extract_success");
        }
        if (listener.parent.fragment.selectedItems != null && listener.parent.fragment.selectedItems.size() != 0) {
            MediaBean mediaBean = listener.parent.fragment.selectedItems.get(0);
            // This mutates the shared MediaBean, so the receiver gets the audio file path instead
            // of the original video path.
            mediaBean.path = listener.outputPath;
            if (listener.parent.fragment.addResListener != null) {
                listener.parent.fragment.addResListener.OnAddResList(listener.parent.fragment.selectedItems, null);
            }
            FragmentNavigator2.navigateBack(listener.parent.fragment);
            // Only the field is cleared after delivery; the listener still holds the list object
            // it was given.
            listener.parent.fragment.selectedItems = null;
            listener.parent.fragment.extractMode = false;
        }
    }
}
