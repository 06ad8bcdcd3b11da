/*
 * Receives export callbacks from the editor and steps the compose page through them. Progress
 * posts ProgressUpdateRunnable2 and sets pendingState to 11. An error sets pendingState to 13,
 * cancels the export and frees resources. Completion renames the output, registers it in the
 * gallery and posts the two finishing UI runnables. The callbacks also write the output path in
 * VideoSettingController, which CancelClickListener later reads to delete the file.
 */
package com.media.editor.publish;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.util.FileUtil2;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.VideoSettingController;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhMediaInfo;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;

class ComposeListener implements OnComposeListener {
    final ComposeFragment owner;

    ComposeListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onComposeProgress(int progress) {
        // noWatermark stays true while progress arrives and is set back to false by the finishing
        // UI runnables.
        owner.noWatermark = true;

        //更新UI
        if (owner.getActivity() != null) {
            // The UI update is dropped when the fragment has no activity, but pendingState is
            // still set.
            owner.getActivity().runOnUiThread(new ProgressUpdateRunnable2(this, progress));
        }

        owner.pendingState = 11;
    }

    @Override
    public void onComposeError(final QhException e) {
        ThreadUtils2.runOnUi(new HideLoadingRunnable(this));

        // The output path is emptied so that a later give-up click finds no path and deletes no
        // file.
        owner.pendingState = 13;
        MediaRecorderConfig.setComposing(owner.getContext(), false);
        VideoSettingController.getInstance().setOutputFilePath("");
        EditorController.getInstance().cancelCompose2();
        owner.releaseResources();
    }

    @Override
    public void onComposeCompleted(String filePath){
        ThreadCheck.check();

        MediaRecorderConfig.setComposing(owner.getContext(),false);

        //保存成功,显示保存结果
        if (owner.getActivity() == null || owner.getActivity().isDestroyed()) {
            return;
        }

        if (owner.cancelDialog != null && owner.cancelDialog.isShowing()) {
            owner.cancelDialog.dismiss();
        }

        if(!TextUtils.isEmpty(owner.pendingTitle)) {
            // The new path is used only when the rename succeeds; otherwise the file keeps its
            // old path.
            if (new File(filePath).renameTo(new File(owner.pendingTitle))) {
                filePath = owner.pendingTitle;
            }
        } else {
            // With no pending title the file gets a .mp4 suffix, so /x/out becomes /x/out.mp4; if
            // the rename fails the unsuffixed path is kept.
            File outFile = new File(filePath);
            String mp4Path = filePath + ".mp4";
            if (outFile.renameTo(new File(mp4Path))) {
                filePath = mp4Path;
            }
        }

        VideoSettingController.getInstance().setOutputFilePath(filePath);

        // A failure while reading media info or inserting into the gallery is only logged, and the
        // completion UI still runs; mediaInfo keeps its earlier value if the constructor throws.
        try {
            owner.mediaInfo = new QhMediaInfo(filePath);
            FileUtil2.insertVideoToGallery(MediaApplication.getAppContext(), filePath,
                    System.currentTimeMillis(), owner.mediaInfo.getWidth(), owner.mediaInfo.getHeight(),
                    owner.mediaInfo.getDuration());
        } catch (Exception e) {
            Logger2.error("Robin", "exception:" + e);
        }
        // From here on pendingTitle holds the final file path rather than a requested one.
        owner.pendingTitle = filePath;

        ThreadUtils2.runOnUi(new ComposeCompleteUiRunnable(this));

        ThreadUtils2.runOnUiDelayed(new ComposeDoneUiRunnable2(this), 0);

    }
}
