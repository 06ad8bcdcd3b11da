/*
 * Handles the key-frame pop for the selected picture-in-picture video sticker: stepping to the
 * previous or next key frame, adding or deleting one, and closing the pop. Key-frame times on the
 * sticker are relative to its start, so each handler subtracts getStartTime() from the shared
 * playhead offset and adds it back before scrolling the timeline. A selected key frame
 * (selectedKeyFrame not -1) replaces the playhead as the reference time. Closing the pop leaves
 * key-frame mode and commits the undo/redo monitoring that PipEditActions.onKeyFrame began.
 */
package com.media.editor.fragment;

import android.util.Log;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.widget.SlowScrollView;

import java.util.HashMap;

class KeyFramePopListener implements KeyFrameThirdLevelPop.OnKeyFramePopListener{
    final EditFragment fragment;

    KeyFramePopListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrevious() {//上一个 普通关键帧

        if (fragment.getContext() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getContext(), "qhme_video_edit_key_previous");
        }
        // Only PIPVideoSticker supports key-frame navigation; any other sticker type just shows a
        // toast.
        if (fragment.currentSticker == null) {
            return;
        }
        if (!(fragment.currentSticker instanceof PIPVideoSticker)) {
            ToastUtils.show(ResourceUtil.getString(R.string.old_version_not_support_keyframe));
            return;
        }

        PIPVideoSticker sticker = (PIPVideoSticker) fragment.currentSticker;

        // Example: a sticker starting at 2000 with the playhead at 5000 gives time 3000; a
        // previous key frame at 1000 then scrolls the timeline to 1000 + 2000 = 3000.
        long time = EditFragment.getSharedOffset() - sticker.getStartTime();

        if (fragment.selectedKeyFrame != -1)
            time = fragment.selectedKeyFrame;

        // -1 means there is no earlier key frame, and then nothing scrolls.
        long newTime = sticker.getPreKeyFrameTime(time);

        if (newTime != -1) {
            // The current overlay view is hidden while the timeline jumps to the key frame.
            if (fragment.subtitleView != null && fragment.subtitleView.getCurBaseChildView() != null)
                fragment.subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);

            fragment.timelineController.smoothScrollToTime(newTime + sticker.getStartTime(), 0);
            fragment.onScrollChanged(SlowScrollView.ScrollType.IDLE);
            // Landing on an existing key frame puts the pop in its non-add state, the same state
            // it takes right after a key frame is added.
            fragment.keyFramePop.setAddMode(false);
        }

        // Runs even when no earlier key frame exists, always with the reference time from before
        // the jump.
        fragment.updateKeyFrameNavState(time);
    }

    @Override
    public void onNext() {//下一个 普通关键帧
        if (fragment.getContext() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getContext(), "qhme_video_edit_key_next");
        }
        if (fragment.currentSticker == null) {
            return;
        }
        if (!(fragment.currentSticker instanceof PIPVideoSticker)) {
            ToastUtils.show(ResourceUtil.getString(R.string.old_version_not_support_keyframe));
            return;
        }
        PIPVideoSticker sticker = (PIPVideoSticker) fragment.currentSticker;

        long time = EditFragment.getSharedOffset() - sticker.getStartTime();

        if (fragment.selectedKeyFrame != -1)
            time = fragment.selectedKeyFrame;

        // Mirror of onPrevious; -1 means there is no later key frame, and then this call changes
        // nothing.
        long newTime = sticker.getNextKeyFrameTime(time);

        if (newTime != -1) {

            if (fragment.subtitleView != null && fragment.subtitleView.getCurBaseChildView() != null)
                fragment.subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);

            fragment.timelineController.smoothScrollToTime(newTime + sticker.getStartTime(), 0);
            fragment.onScrollChanged(SlowScrollView.ScrollType.IDLE);
            // Here the nav state is refreshed only when a jump happened, still with the pre-jump
            // reference time.
            fragment.updateKeyFrameNavState(time);
            fragment.keyFramePop.setAddMode(false);
        }
    }

    @Override
    public void onAddOrDeleteKeyFrame(boolean isAdd) {//添加/删除关键帧

        if (fragment.currentSticker == null) {
            return;
        }

        if (!(fragment.currentSticker instanceof PIPVideoSticker)) {
            ToastUtils.show(ResourceUtil.getString(R.string.old_version_not_support_keyframe));
            return;
        }

        PIPVideoSticker sticker = (PIPVideoSticker) fragment.currentSticker;
        // Playhead position inside the sticker; adding uses it, while deleting uses
        // selectedKeyFrame instead.
        long time = EditFragment.getSharedOffset() - sticker.getStartTime();
        Log.d("keyFrame", "onUp pipTime=" + time);


        if (isAdd) {
            // A key frame cannot be placed past the end of the whole video.
            if (EditFragment.getSharedOffset() > editor_context.getInstance().getTotalDuration()) {
                ToastUtils.show(ResourceUtil.getString(R.string.keyframe_cannot_out_video));
                return;
            }
            // Only times in [0, duration) are accepted; e.g. start 2000, duration 4000, playhead
            // 7000 gives time 5000 and returns silently.
            if (time < 0 || time >= sticker.getDuration())
                return;

            // Statistics tags for the add: type 1, and mode 2 for DynamicPipSticker or 3 for
            // another PIPVideoSticker; the DynamicPipSticker test runs first.
            HashMap<String, String> eventInfoMap = new HashMap<>();
            eventInfoMap.put("type", "1");
            if (fragment.currentSticker != null) {
                if (fragment.currentSticker instanceof DynamicPipSticker) {
                    eventInfoMap.put("mode", "2");
                } else if (fragment.currentSticker instanceof PIPVideoSticker) {
                    eventInfoMap.put("mode", "3");
                }
            }
            sticker.addKeyFrameData(time, eventInfoMap);

        } else {
            // Deleting needs a selected key frame; without one only the refresh steps below run.
            if (fragment.selectedKeyFrame != -1) {
                sticker.deleteKeyFrameData(fragment.selectedKeyFrame);
                if (fragment.getContext() != null && !MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(fragment.getContext(), "qhme_video_edit_key_delete");
                }
            }
        }
        // Both branches fall through to here, so a seek, a sticker update and a timeline key-frame
        // refresh follow every add or delete that passed the guards.
        PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);

        // The sticker is updated where it stands in the editor's list (moveSticker finds it; the index is not read).
        int index = fragment.getEffectCount();
        editor_context.getInstance().moveSticker(index, sticker, true, true);//更新设置

        fragment.timelineController.refreshKeyFrames();



        // Once the last key frame is gone, the overlay is no longer forced hidden.
        if (!sticker.hasKeyFrame()) {
            if (fragment.subtitleView != null && fragment.subtitleView.getCurBaseChildView() != null)
                fragment.subtitleView.getCurBaseChildView().setForceHideState(false);
        }

        fragment.onScrollChanged(SlowScrollView.ScrollType.IDLE);
        // After an add the pop leaves add mode; after a delete it returns to it.
        fragment.keyFramePop.setAddMode(!isAdd);
    }

    @Override
    public void onKeyFramePopDismiss(Class cls) {
        fragment.timelineController.setKeyFrameMode(false);
        // -1 is the no-selection value that the navigation handlers test for.
        fragment.selectedKeyFrame = -1;

        if (fragment.subtitleView != null && fragment.subtitleView.getCurBaseChildView() != null && fragment.currentSticker instanceof PIPVideoSticker) {

            PIPVideoSticker sticker = (PIPVideoSticker) fragment.currentSticker;

            if (sticker == null)
                return;

            // With key frames the overlay is forced hidden; without them it is released and its
            // delete icon shown.
            if (sticker.hasKeyFrame()) {
                fragment.subtitleView.getCurBaseChildView().setForceHideState(true);
                fragment.subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            } else {
                fragment.subtitleView.getCurBaseChildView().setForceHideState(false);
                fragment.subtitleView.getCurBaseChildView().setIvDeleteVisiable(true);
            }
        }
        // Ends the undo/redo monitoring that onKeyFrame opened with monitorUndoRedo(false, true),
        // then commits the edits made while the pop was open.
        editor_context.getInstance().monitorUndoRedo(true, true);
        editor_context.getInstance().commitUndoRedo();
    }
}
