/*
 * Runs on the main thread after onVideoUploaded has obtained share data, and chooses one of three
 * follow-ups. With jumpToDouyin set it hands the video to the uploader's shareToDouyin; otherwise,
 * with jumpToOther set, it calls shareToOtherApp. In both share cases the presenter is first
 * registered on EventBus when the activity exists, so its ShareResultEvent handler can later hide
 * the loader and progress. With neither flag it hides progress, pauses the player, logs statistics
 * and opens UploadShareDialog.
 */
package com.media.editor.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.util.UploadShareDialog;

import java.util.HashMap;

class UploadSuccessRunnable implements Runnable {
    final VideoUploadListener uploader;

    UploadSuccessRunnable(VideoUploadListener uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        // Nothing runs once the fragment is detached; isAlive also unregisters the presenter from
        // EventBus.
        if (!uploader.presenter.isAlive()) {
            return;
        }
        // Tutorial uploads log an extra statistics event, except when MediaApplication.isOverSea()
        // is true.
        if (uploader.presenter.isTutorial && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_tutorial_upload_success");
        }
        // 立即发布到抖音，直接跳转到抖音
        if (uploader.presenter.jumpToDouyin) {
            Log.d("mtest", "2发布成功,正在跳转抖音");
            // jumpToDouyin is checked first, so when both flags are set jumpToOther is ignored.
            if (uploader.presenter.uploader != null) {
                // 注册事件监听
                if (uploader.presenter.fragment != null && uploader.presenter.fragment.getActivity() != null) {
                    // Registering lets onEvent(ShareResultEvent) run when sharing reports back;
                    // that handler unregisters the presenter again.
                    EventBusHelper.register(uploader.presenter);
                }
                // The uploader's current state is read just before the handoff and passed through
                // unchanged.
                int mState = uploader.presenter.uploader.getState();
                uploader.presenter.uploader.shareToDouyin(uploader.presenter.fragment.getActivity(), uploader.presenter.videoPath, mState, uploader.presenter.needsShare, uploader.presenter.sourceTag);
            }
        } else if (uploader.presenter.jumpToOther) {
            if (uploader.presenter.uploader != null) {
                // 注册事件监听
                if (uploader.presenter.fragment != null && uploader.presenter.fragment.getActivity() != null) {
                    EventBusHelper.register(uploader.presenter);
                }
                int mState = uploader.presenter.uploader.getState();
                uploader.presenter.uploader.shareToOtherApp(uploader.presenter.fragment.getActivity(), uploader.presenter.videoPath, uploader.presenter.isTutorial, mState, uploader.presenter.shareText, uploader.presenter.needsShare);
            }
        } else {
            // 隐藏上传进度
            if (uploader.presenter.progressContainer != null) {
                // On the plain upload path the bar is hidden here, before the share dialog opens.
                uploader.presenter.progressContainer.setVisibility(View.GONE);
            }
            if (uploader.presenter.fragment != null && uploader.presenter.fragment.getActivity() != null) {
                // Playback is paused, and the player's tracker for this activity, if one exists,
                // is hidden.
                com.dratalia.videoplayer.tracker.PlayerManager.pause();
                if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(uploader.presenter.fragment.getActivity()) != null) {
                    com.dratalia.videoplayer.tracker.PlayerManager.getTracker(uploader.presenter.fragment.getActivity()).hide();
                }
                // A local map for this statistics event, separate from the presenter's own
                // extraParams; it starts with type uploadsuccess and tutorialId 0.
                HashMap<String, String> extraParams = new HashMap<>();
                extraParams.put("type", "uploadsuccess");
                extraParams.put("tutorialId","0");
                if (!TextUtils.isEmpty(uploader.presenter.fromSource)) {
                    // templateId is added only when fromSource equals
                    // ComposeFragment.TEMPLATE_FROM.
                    if (ComposeFragment.TEMPLATE_FROM.equals(uploader.presenter.fromSource)) {
                        extraParams.put("templateId", uploader.presenter.templateId);

                    }
                }
                if (uploader.presenter.fromType != null) {
                    // A non-null fromType overrides type: VIDEO_BEAUTIFY gives beauty, VIDEO_SPEED
                    // gives speed, VIDEO_JOINT gives multiJoint and VIDEO_SPLIT gives splitScreen,
                    // while any other value gives an empty string. A null fromType keeps
                    // uploadsuccess.
                    extraParams.put("type", uploader.presenter.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY ?
                            "beauty" : uploader.presenter.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED ? "speed" :
                            uploader.presenter.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_JOINT ? "multiJoint" :
                                    uploader.presenter.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPLIT ? "splitScreen" : "");
                }
                if (uploader.presenter.isTutorial) {
                    // Replaces the default 0, so a tutorial upload with tutorialId "42" logs "42".
                    extraParams.put("tutorialId", uploader.presenter.tutorialId);
                }
                // Statistics are skipped when MediaApplication.isOverSea() is true, but the share
                // dialog below still opens.
                if (!MediaApplication.isOverSea()) {
                    if (extraParams.size() > 0) {
                        StatisticsHelper.onEvent(MediaApplication.getInstance(), "show_publish_bilibili", extraParams);
                    } else {
                        StatisticsHelper.onEvent(MediaApplication.getInstance(), "show_publish_bilibili");
                    }
                }

                // A dialog still showing from an earlier success is kept, and no new one is
                // created.
                if (uploader.presenter.shareDialog != null && uploader.presenter.shareDialog.isShowing()) {
                    return;
                }
                uploader.presenter.shareDialog = new UploadShareDialog(uploader.presenter.fragment.getActivity());
                uploader.presenter.shareDialog.setPresenter(uploader.presenter);
                uploader.presenter.shareDialog.show();

            }
        }
    }
}
