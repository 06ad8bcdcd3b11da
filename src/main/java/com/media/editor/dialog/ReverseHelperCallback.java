/*
 * Receives ReversePlayHelper's task events for a ReverseVideoDialogFragment. Progress moves the
 * dialog's loading bar, start replays the clip's bound stickers into the editor, and finish shows
 * the result, refreshes the timeline and closes the dialog. It reads the fragment's package fields
 * directly, so pageStateLayout must be set before the task reports.
 */
package com.media.editor.dialog;

import com.media.editor.R;
import com.media.editor.material.helper.FragmentSwitchHelper;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.EditListener;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.List;

class ReverseHelperCallback    implements ReversePlayHelper.ReverseTaskListener{
    final ReverseVideoDialogFragment reverseFragment;
    final MediaData mediaData;
    ReverseHelperCallback(ReverseVideoDialogFragment reverseFragment,MediaData mediaData) {
        this.reverseFragment = reverseFragment;
        this.mediaData = mediaData;
    }
    @Override
    public void onProgress(int progress) {
        String progresShow = "";
        if (progress >= 0) {
            progresShow = progress + "%";
        }
        // Negative progress is shown as 0; for example, -1 shows 0 and 45 shows 45.
        reverseFragment.pageStateLayout.setProgress(progress < 0 ? 0 : progress);
        Logger2.v("mtest","  progress: "+progress);
    }

    /**
     * Toasts the outcome, refreshes the editor's timeline, then dismisses the dialog if the
     * fragment is still attached.
     */
    @Override
    public void onFinish(boolean isReversed) {
        if (isReversed) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.reverse_video_suc));
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.reverse_video_fail));
        }
        // The reversed clip replaces the original: the timeline reloads its clips and drops the
        // selection.
        if (reverseFragment.editorFragment != null
                && reverseFragment.editorFragment.getPlaybackController() != null) {
            reverseFragment.editorFragment.getPlaybackController().reloadClipListAndRefresh();
            reverseFragment.editorFragment.getPlaybackController().setSelectedIndex(-1);
        }
        if (FragmentSwitchHelper.isFragmentReady(reverseFragment)) {
            reverseFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart(boolean isVideo) {
        // Without an editor or its edit listener there is nowhere to record stickers, so start
        // does nothing.
        if (reverseFragment.editorFragment == null) {
            return ;
        }
        EditListener lis = reverseFragment.editorFragment.getEditListener();
        if (lis == null) {
            return ;
        }
         // Each bound sticker is recorded again at its own start time; a null or empty list skips
         // both this and the delayed refresh.
         List<StickerObject> mBindingList = mediaData.get_bindingList();
        if (mBindingList != null && mBindingList.size() > 0) {
            for (int i = 0 ;i < mBindingList.size();i++) {
                StickerObject object = mBindingList.get(i);
                if (object != null) {
                    lis.onStickerRecordAt(object, object.getStartTime());
                }
            }
            // After 20 ms, StickerRefreshRunnable clears the editor's subtitle view.
            ThreadUtils2.postDelayed(new StickerRefreshRunnable(this), 20);
        }
    }

    /**
     * The user's cancel is handled by LoadingCancelListener instead, which stops the helper and
     * dismisses the dialog.
     */
    @Override
    public void onCancel() {

    }
}
