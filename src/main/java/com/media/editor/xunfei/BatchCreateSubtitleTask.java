package com.media.editor.xunfei;

import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.xunfei.listener.XunfeiBatchListener;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.ArrayList;
import java.util.List;

import common.logger.Logger;

/**
 * Builds the subtitle views of one recognised batch on the UI thread, then tells the batch
 * listener when any subtitle was made.
 */
class BatchCreateSubtitleTask implements Runnable {
    final SpeechRecognitionHelper helper;
    final List<WebLfasrData> results;
    final XunfeiBatchListener batchListener;

    BatchCreateSubtitleTask(SpeechRecognitionHelper helper, List<WebLfasrData> results, XunfeiBatchListener batchListener) {
        this.helper = helper;
        this.results = results;
        this.batchListener = batchListener;
    }

    @Override
    public void run() {
        if (helper.cancelled || helper.batchHelper == null) {
            return;
        }
        long start = System.currentTimeMillis();
        ArrayList<XunFeiSubtitleBean> subtitles = helper.batchHelper.createSubtitles(results, helper.subtitleView, helper.fragment, helper.mediaData, true);
        Logger.debug("mtest", "批量生成时长： " + (System.currentTimeMillis() - start));
        if (subtitles != null && subtitles.size() > 0 && batchListener != null) {
            batchListener.onBatchFinished();
        }
    }
}
