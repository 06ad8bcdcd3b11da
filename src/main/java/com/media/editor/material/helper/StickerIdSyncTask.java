/*
 * Runnable queued by createSubtitles when isLine is set. It copies each bean's stickerId and
 * position into the transcript entry at the same index.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.ArrayList;
import java.util.List;

class StickerIdSyncTask implements Runnable {
    final BatchSubtitleHelper helper;
    final List sourceList;
    final ArrayList resultList;

    StickerIdSyncTask(BatchSubtitleHelper batchSubtitleHelper, List sourceList, ArrayList resultList) {
        this.helper = batchSubtitleHelper;
        this.sourceList = sourceList;
        this.resultList = resultList;
    }

    @Override
    public void run() {
        // Runs only when both lists have the same non-zero length; otherwise the transcript
        // entries keep their current ids.
        if (this.sourceList.size() == this.resultList.size() && this.sourceList.size() > 0) {
            for (int i = 0; i < this.sourceList.size(); i++) {
                WebLfasrData data = (WebLfasrData) this.sourceList.get(i);
                data.stickerId = ((XunFeiSubtitleBean) this.resultList.get(i)).stickerId;
                data.lineNum = i;
            }
        }
    }
}
