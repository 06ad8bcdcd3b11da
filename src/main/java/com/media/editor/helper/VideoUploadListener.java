/*
 * Receives the upload callbacks that VideoUploadPresenter.startUpload registers on ActionGuard and
 * turns each one into presenter updates. Progress, failure, cover-failure and hide events are
 * forwarded to the UI thread as small Runnables. onVideoUploaded parses the server reply, stores
 * the share data and video id, and starts the statistics request on a worker thread. It then
 * either finishes the upload or posts UploadSuccessRunnable. All shared state lives on the
 * presenter.
 */
package com.media.editor.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.media.editor.material.bean.UploadVideoBean;
import com.media.editor.publish.PublishHelper;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.List;

class VideoUploadListener implements ActionGuard.UploadCallback {
    final VideoUploadPresenter presenter;

    VideoUploadListener(VideoUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUploadFinished() {
        // A detached fragment means no dialog can be shown, so the event is only logged.
        if (!presenter.isAlive()) {
            Logger2.e("mtest_upload", "netError ");
            return;
        }
        if (presenter.progressContainer != null && presenter.fragment != null && presenter.fragment.getActivity() != null) {
            if (presenter.progressBar != null) {
                presenter.progressBar.setProgress(0);
            }
            // Zeroes the bar and offers a retry, the same steps UploadFailRunnable takes.
            presenter.showRetryDialog(presenter.fragment.getActivity());
        }
    }

    @Override
    public void onCoverUploaded(String coverUrl) {
        // Stored for readers of getCoverUrl; init clears it through resetState.
        presenter.coverUrl = coverUrl;
    }

    @Override
    public void onCoverUploadFailed(int code, String errMsg) {
        Logger2.e("mtest_upload", "uploadPicFail  上传封面失败");
        ThreadUtils2.runOnUi(new UploadFinishRunnable(this));
    }

    @Override
    public void onUploadHidden(String videoName, String videoDesc) {
        ThreadUtils2.runOnUi(new UploadHideProgressRunnable(this));
    }

    @Override
    public void onUploadStarted() {
        Logger2.e("mtest_upload", "uploadVideoStart  上传视频开始 ");
    }

    @Override
    public void onVideoUploaded(boolean isGoUpload, String msg) {
        Logger2.e("mtest_upload", "uploadVideoSuc  isGoUpload :" + isGoUpload);

        // An empty reply carries no share data, so the loader and progress are simply hidden.
        if (msg == null || msg.isEmpty()) {
            presenter.finishUpload();
            return;
        }
        // Parsed before the id, so a null result here decides the branch below even if id parsing
        // fails.
        presenter.shareData = PublishHelper.parseShareData(msg);
        // 获取视频id
        try {
            UploadVideoBean bean = JSON.parseObject(msg, UploadVideoBean.class);
            if (bean != null) {
                List<UploadVideoBean.DataBean> dataList = bean.getData();
                // Only the first data entry is read. A missing list or a non-numeric id throws and
                // is caught below, leaving videoId as it was, for example -1 after init.
                if (dataList.size() > 0) {
                    UploadVideoBean.DataBean dataBean = dataList.get(0);
                    if (dataBean != null) {
                        presenter.videoId = Integer.parseInt(dataBean.getId());
                        // videoId is written before the thread starts, so FetchVideoIdRunnable
                        // reads the new value.
                        new Thread(new FetchVideoIdRunnable(this)).start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null share data ends the upload quietly; otherwise the success follow-up runs on the
        // main looper.
        if (presenter.shareData == null) {
            presenter.finishUpload();
        } else {
            new Handler(Looper.getMainLooper()).post(new UploadSuccessRunnable(this));
        }
    }

    @Override
    public void onVideoUploadFailed(int code, String errMsg) {
        Logger2.e("mtest_upload", "uploadVideoFail  code :" + code + " errMsg: " + errMsg);
        // The retry dialog has to be built on the UI thread, so the handling is posted there.
        ThreadUtils2.runOnUi(new UploadFailRunnable(this));
    }

    @Override
    public void onUploadProgress(int percent) {
        Log.e("mtest_upload", " uploadVideoProgress percent: " + percent);
        // Every report, including values of 100 or more, becomes one UploadProgressRunnable on the
        // UI thread.
        ThreadUtils2.runOnUi(new UploadProgressRunnable(this, percent));
    }
}
