/*
 * Builds the subtitle views for a batch of recognition results, then posts SubtitleBatchFinishTask
 * to the UI thread with its start time and the created subtitles. The loading indicator shown here
 * is closed by that finish task.
 */
package com.media.editor.xunfei.record;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.xunfei.listener.XunfeiBatchListener;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

class SubtitleGenerateTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;
    final List clips;
    final XunfeiBatchListener callback;

    SubtitleGenerateTask(RecordSpeechRecognitionHelper helper, List list, XunfeiBatchListener xunfeiBatchListener) {
        this.helper = helper;
        this.clips = list;
        this.callback = xunfeiBatchListener;
    }

    @Override
    public void run() {        //生成界面的自定义控件
        LoadingHelper.getInstance().show(helper.fragment.getActivity());

        long startTime = System.currentTimeMillis();
        ArrayList<XunFeiSubtitleBean> subtitles;
        // Which builder runs depends only on whether the helper holds media data; without it the
        // helper's subtitle settings are used instead.
        if (helper.mediaData != null) {
            subtitles = helper.subtitleCreator.createSubtitles(clips, helper.subtitleView, helper.fragment, helper.mediaData, true);
        } else {
            subtitles = helper.subtitleCreator.createSubtitlesFromVoice(clips, helper.subtitleView, helper.fragment, helper.subtitleParams);
        }

        ThreadUtils2.runOnUiThread(new SubtitleBatchFinishTask(this, startTime, subtitles));
    }
}
