/*
 * Compares each original subtitle text with the current AI subtitle at the same index and plays
 * only the entries whose text changed, then hands the callback to the subtitle manager. It does
 * nothing when the fragment has no subtitle manager.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * asr识别差异AI字幕Runnable
 */
 class AISubtitleDiffRunnable implements Runnable {

    final EditFragment fragment;

    final List originalTexts;

    final MediaData data;

    //回调Runnable
    final Runnable callback;


    AISubtitleDiffRunnable(EditFragment fragment, List originalTexts, MediaData data,
        Runnable updateDeleteRunnable) {
        this.fragment = fragment;
        this.originalTexts = originalTexts;
        this.data = data;
        this.callback = updateDeleteRunnable;
    }

    @Override
    public void run() {
        if (fragment.aiSubtitleManager != null) {
            List list = new ArrayList();
            for (int i = 0; i < this.originalTexts.size(); i++) {
                // Indexes both lists by the same position, so mlstAISubtilte must hold at least as
                // many entries as originalTexts; each original entry must be a non-null String, or
                // the cast or the equals call throws.
                if (!((String) this.originalTexts.get(i))
                    .equals(this.data.mlstAISubtilte.get(i).strText)) {
                    list.add(this.data.mlstAISubtilte.get(i));
                }
            }
            // An empty list is still passed when no text changed, so the callback is handed over
            // in every case.
            fragment.aiSubtitleManager.playSequence(list, this.callback);
        }
    }
}
