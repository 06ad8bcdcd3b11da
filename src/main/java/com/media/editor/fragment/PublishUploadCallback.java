package com.media.editor.fragment;

import android.app.Activity;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.publish.PublishPlatformData;
import com.media.editor.upload.callback.UploadCallback;
import com.media.editor.video.VideoSettingController;

import common.logger.Logger2;

/**
 * Receives the upload results for the publishing screen. Progress and message events are only
 * logged. Each per-platform finish either marks that platform ERROR or stores its query id and
 * starts status polling. Overall success refreshes drafts, clears the output path and returns
 * home; failure shows an error dialog on the UI thread.
 */
class PublishUploadCallback extends UploadCallback {
    /**
     * Log tag used for the success log.
     */
    static final String TAG = "PublishUploadCallback";

    final PublishingFragment fragment;

    PublishUploadCallback(PublishingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long arg0, long arg1) {
        Logger2.debug("Robin", "onProgress arg0:" + arg0 + " arg1:" + arg1);
    }

    @Override
    public void onBlockProgress(int arg0, int arg1) {
        Logger2.debug("Robin", "onBlockProgress arg0:" + arg0 + " arg1:" + arg1);
    }

    @Override
    public void onMessage(String msg) {
        Logger2.debug("Robin", "onProcessing msg:" + msg);
    }

    @Override
    public void onFinishResponse(int arg0, int queryId, String p, String url, String desc) {
        Logger2.debug("Robin", "onFinishResponse queryId:" + queryId + " platform:" + p
                + " url:" + url + " desc:" + desc);
        // A queryId of 0 means that platform failed, so its row is marked ERROR. Any other id is
        // kept and its review state polled.
        if (queryId == 0) {
            // 发布失败
            fragment.updatePlatformState(p, PublishPlatformData.PublishState.ERROR);
            return;
        }
        // The map is keyed by query id so that a later status reply, which carries only the id,
        // can be mapped back to its platform row.
        fragment.platformQueryIds.put(queryId, p);
        // Each finish posts the poll task again. Example: the first finish stores id A and queries
        // A; the second stores B and queries both A and B.
        fragment.schedulePolling();
    }

    @Override
    public void onSuccess(String s) {
        // The base class handles success first; the screen-specific steps follow.
        super.onSuccess(s);

        Logger2.info(TAG, "publish success");
        // Posts an event that asks drafts to refresh.
        EventBusHelper.post(new EventbusEvents.RefreshDraftsEvent(true));
        // PublishingFragment reads this path for both preview and upload, so it is emptied once
        // the upload has succeeded.
        VideoSettingController.getInstance().setOutputFilePath("");
        // Pops back to the home page fragment.
        FragmentNavigator2.popToFragment(HomePageFragment.class);

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getContext(), "QEdit_publish_success");
        }
    }

    @Override
    public void onError(final int code, final String errMsg) {
        // runOnUiThread puts the dialog on the UI thread whatever thread delivers the error. The
        // cast needs setContext to have been given an Activity.
        Logger2.info("Publish", "errMsg " + errMsg);
        ((Activity) fragment.context).runOnUiThread(new PublishErrorDialogTask(this, errMsg));
    }
}
