/*
 * Handles the give-up button on the compose progress page by recording cancel statistics and then
 * ending the export one of two ways. When previewState is 1 the export has already finished, so
 * the output file is deleted and removed from the gallery before going back. Otherwise the output
 * path is cleared, the dialog closed and the recorder released. A deferred chain then runs
 * CancelTaskCallback, then CancelComposeCallback on a schedule from Schedules, then
 * CancelUiCallback or CancelErrorCallback on the UI schedule. Both end callbacks reach back into
 * the owning ComposeFragment through this listener to stop and free resources.
 */
package com.media.editor.publish;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.util.DeviceUtils;
import com.media.editor.util.FileUtil2;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qmev3.biz.Schedules;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import common.logger.Logger2;

import java.io.File;

class CancelClickListener implements View.OnClickListener {
    /**
     * The fragment whose dialog, recorder, state fields and navigation this listener drives; the
     * cancel callbacks reach it through this field.
     */
    final ComposeFragment owner;

    CancelClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        //用户点击取消导出按钮，不管是自由剪辑发布还是进度页的统计
        if (MediaApplication.isOverSea()) {
            StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "qhme_compose_page_give_up_click");
        } else {
            StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "QEdit_compose_cancel");
        }

        // Template events are recorded only for the template source outside the overseas build,
        // and a templateType outside 1 to 5 records nothing extra.
        if (ComposeFragment.TEMPLATE_FROM.equals(owner.fromSource)) {
            //模板合成进度页面，取消发布按钮点击
            if (!MediaApplication.isOverSea()) {
                if (owner.templateType == 1) {
                    StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "qhme_compose_vlog_back");
                } else if (owner.templateType == 2) {
                    StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "qhme_compose_vlog_face_cancel");
                } else if (owner.templateType == 3) {
                    StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "qhme_compose_vlog_wide_cancel");
                } else if (owner.templateType == 4) {
                    StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "qhme_compose_vlog_split_cancel");
                } else if (owner.templateType == 5) {//相框
                    StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "qhme_compose_vlog_frame_cancel");
                }
            }
        }

        if (owner.previewState == 1) {
            //当前正处于刚合成完，处于刚预览的状态
            if (!"OPPO".equals(DeviceUtils.getModel())) {
                String filePath  = VideoSettingController.getInstance().getOutputFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        boolean isDeleted = file.delete();
                        Logger2.debug(ComposeFragment.class.getName(), " is delete ok: " + isDeleted);
                    }
                }
                // This runs even when filePath is empty or the file was already gone, so the
                // gallery entry is removed whatever the delete returned.
                FileUtil2.deleteFromGallery(owner.context, filePath);
            }

            owner.giveUpDialog.dismiss();
            FragmentNavigator2.goBack(owner);
        } else {
            //执行取消操作
            //清除VideoSettingController中的视频生产路径
            VideoSettingController.getInstance().setOutputFilePath("");
            //先关闭对话框
            owner.giveUpDialog.dismiss();
            // After this the chain runs asynchronously and ends in releaseRecorderStop and
            // releaseResources whether cancelCompose2 succeeds or fails, because the done and fail
            // callbacks do the same cleanup.
            owner.releaseRecorder();
            //移除当前任务发起Task
            ((DeferredTask) Promise.begin(Schedule.QME_TASK, new CancelTaskCallback(this))
                    //取消合成
                    .then(Schedules.getSchedule(), new CancelComposeCallback(this))
                    //重置状态
                    .done(Schedule.UI, new CancelUiCallback(this))
                    .fail(Schedule.UI, new CancelErrorCallback(this))).execute((Object) null);
        }

        // On both paths the canvas goes back to the project's size (the export set its own).
        VideoSettingController.getInstance().setResolution((int) SimpleEditConfig.resolutionWidth, (int) SimpleEditConfig.resolutionHeight);

    }
}
