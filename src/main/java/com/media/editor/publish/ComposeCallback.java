/*
 * Receives the compose engine's progress, error and completion callbacks for one compose page and
 * turns them into UI updates, statistics events and shared state on that fragment. UI work is
 * posted to the main thread as small runnables, while fields such as previewState, mediaInfo and
 * pendingTitle are written directly. previewState is 0 while progress arrives and 2 after an
 * error, and ComposeDoneUiRunnable sets it to 1. On completion the output path is stored before
 * the page is told of success, and the done UI is posted one second after the 100% update.
 */
package com.media.editor.publish;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.upload.UploadConfig2;
import com.media.editor.util.FileUtil2;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.vip.VipManager;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhMediaInfo;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.HashMap;

/**
 * 目的：合成回调实现
 * 实现 OnComposeListener 接口以处理合成过程中的事件
 */
class ComposeCallback implements OnComposeListener {
    /**
     * The page whose views and fields this callback and every runnable it creates read and write.
     */
    final ComposeFragment fragment;

    ComposeCallback(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComposeProgress(int progress) {
        // getActivity is null once the fragment is detached; the tick is then dropped, but
        // previewState is still reset below.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ProgressUpdateRunnable(this, progress));// 更新进度条的显示
        }
        // 0 marks composing in progress and is written on every tick, whether or not a UI update
        // was posted.
        fragment.previewState = 0;

    }

    @Override
    public void onComposeError(QhException exception) {
        // Only the loading dismissal is posted to the main thread; the remaining cleanup runs on
        // the calling thread.
        ThreadUtils2.runOnUi(new DismissLoadingOnErrorRunnable(this));
        // 2 marks a failed compose.
        fragment.previewState = 2;
        MediaRecorderConfig.setComposing(fragment.getContext(), false);

        // Template composes log an extra failure event; both failure events are skipped when
        // isOverSea is true.
        if (ComposeFragment.TEMPLATE_FROM.equals(fragment.fromSource)) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_vlog_fail");
            }
        }
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_fail");
        }

        // An empty output path marks that no composed file exists; the engine is then cancelled
        // and the page's resources released, in that order.
        VideoSettingController.getInstance().setOutputFilePath("");
        EditorController.getInstance().cancelCompose2();
        fragment.releaseResources();
    }

    @Override
    public void onComposeCompleted(String videoTitle) {


        // Posted before the activity check below, so the loading indicator is dismissed even when
        // the page is already gone.
        ThreadUtils2.runOnUi(new DismissLoadingOnCompleteRunnable(this));


        ThreadCheck.check();

        MediaRecorderConfig.setComposing(fragment.getContext(), false);
        // A missing or destroyed activity ends the callback here, after the composing flag is
        // cleared; no statistics, path or UI updates follow.
        if (fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
            return;
        }

        // A give-up dialog left open during composing is closed now that composing has ended.
        if (fragment.giveUpDialog != null && fragment.giveUpDialog.isShowing()) {
            fragment.giveUpDialog.dismiss();
        }

        // A null or empty title means there is no output file, so resources are released and
        // nothing is recorded or shown.
        if (TextUtils.isEmpty(videoTitle)) {
            fragment.releaseResources();
            return;
        }

        if (ComposeFragment.TEMPLATE_FROM.equals(fragment.fromSource)) {

            // The album statistic runs on its own thread, so the rest of this method does not wait
            // for it.
            new Thread(new SaveAlbumStatRunnable(this)).start();

            // Failures in statistics or reporting are caught and printed so they cannot stop the
            // completion flow.
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> eventmap = new HashMap<>();
                    eventmap.put("cid", fragment.templateIdArg);
                    // templateType picks at most one type-specific event for values 1 to 5; the
                    // general template event below is sent for every type, including values
                    // outside that range.
                    if (fragment.templateType == 1) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_normal_synthetic_use_template", eventmap);
                    } else if (fragment.templateType == 2) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_synthetic_use_template", eventmap);
                    } else if (fragment.templateType == 3) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_synthetic_use_template", eventmap);
                    } else if (fragment.templateType == 4) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_split_synthetic_use_template", eventmap);
                    } else if (fragment.templateType == 5) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_synthetic_use_template", eventmap);
                    }

                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_synthetic_use_template", eventmap);
                }
                // Reported to the server whatever isOverSea is, with a callback that ignores both
                // outcomes.
                BaseHttp.reportStat("qhme_vlog_synthetic_use_template", "", fragment.templateIdArg, "", "", "", new SynthesisTemplateCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {

            // Channel ids from 700101 up to but not including 700200 take this branch, e.g. 700150
            // does and 700200 does not; a non-numeric id throws and is caught below.
            long cid = Long.parseLong(UploadConfig2.channelId);
            if (cid >= 700101 && cid < 700200) {
                // Defaults to 1 when unset; any other stored value resets
                // KEY_ACTIVITY_GAME_HAVED_EDIT to 0.
                int shouldToActivityPage = (int) PreferenceUtil.get(fragment.getContext(), "KEY_ACTIVITY_GAME_TO_EDIT", 1);
                if (shouldToActivityPage != 1) {
                    PreferenceUtil.put(fragment.getContext(), "KEY_ACTIVITY_GAME_HAVED_EDIT", 0);
                }
                BaseHttp.legacyNoopContext(fragment.getContext(), new GameActivityCallback(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The label is the video source's English name, or empty when the source type is null.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> eventmap = new HashMap<>();
            if (fragment.videoFromType != null) {
                eventmap.put("label", fragment.videoFromType.getEngName());
            } else {
                eventmap.put("label", "");
            }
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_publish_view_appear", eventmap);
        }

        // Set before the page reads the output path (onComposeSuccess) and before the media info is read, so the
        // path is kept even if QhMediaInfo throws.
        VideoSettingController.getInstance().setOutputFilePath(videoTitle);
        // Only non-overseas builds are told of success here; overseas builds reach
        // showComposeComplete through ComposeDoneUiRunnable instead.
        if (!MediaApplication.isOverSea()) {
            fragment.onComposeSuccess();
        }
        // Reading the media info or registering the video can throw; the failure is only logged,
        // so mediaInfo may stay unset while the flow continues.
        try {
            fragment.mediaInfo = new QhMediaInfo(videoTitle);
            FileUtil2.insertVideo(MediaApplication.getAppContext(), videoTitle, System.currentTimeMillis(), fragment.mediaInfo.getWidth(), fragment.mediaInfo.getHeight(), fragment.mediaInfo.getDuration());
        } catch (Exception e) {
            Logger2.e("Robin", "exception:" + e);
        }
        // pendingTitle is the output path that the share, open-video and installed-app checks read
        // later.
        fragment.pendingTitle = videoTitle;


        // On overseas builds for a non-VIP user, the project is refreshed only while the static
        // composeToastShown flag is still false, and the flag is set first.
        if (MediaApplication.isOverSea() && !VipManager.getInstance().isVip() && !SimpleEditConfig.composeToastShown) {
            SimpleEditConfig.composeToastShown = true;
            editor_context.getInstance().refreshProject(true);
        }
        // The 100% update is posted at once and the done UI one second later, so the full bar
        // shows before the page switches to preview.
        ThreadUtils2.runOnUi(new ComposeFinishProgressRunnable(this));
        ThreadUtils2.runOnUiDelayed(new ComposeDoneUiRunnable(this), 1000L);
    }
}
