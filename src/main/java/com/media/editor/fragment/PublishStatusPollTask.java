package com.media.editor.fragment;

import java.util.Map;

/**
 * Posted by PublishingFragment.schedulePolling. It sends one status query for each id currently
 * stored in platformQueryIds, reading the map at run time.
 */
class PublishStatusPollTask implements Runnable {

    final PublishingFragment fragment;

    PublishStatusPollTask(PublishingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (Map.Entry<Integer, String> entry : fragment.platformQueryIds.entrySet()) {
            fragment.queryPublishStatus(entry.getKey());
        }
    }
}
