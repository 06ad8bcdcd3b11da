package com.media.editor.fragment;

/**
 * Delayed re-query of one pending publish id. PublishQueryCallback posts it on the fragment's
 * handler, and PublishingFragment.onDestroy cancels it if it has not yet run.
 */
class PublishQueryRetryTask implements Runnable {

    final PublishQueryCallback callback;
    final Integer queryId;

    PublishQueryRetryTask(PublishQueryCallback callback, Integer queryId) {
        this.callback = callback;
        this.queryId = queryId;
    }

    @Override
    public void run() {
        callback.fragment.queryPublishStatus(queryId);
    }
}
