/*
 * Handles the taps of the edit screen's bottom bar through the StickerViewListener callbacks, each
 * reading or changing fields of the shared EditFragment before it opens a panel, dialog or picker.
 * Several handlers first return when the timeline controller reports isLastClipTail, and several
 * pause the shared PlayerLayoutControler before showing UI. Recording, frame settings and the
 * subtitle container hand their later events to small helper classes that hold this listener and
 * reach the fragment through it. Panels are chosen by index through showAudioPanel and
 * showAudioEffectPanel.
 */
package com.media.editor.fragment;

import android.Manifest;
import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.framesetting.FrameSettingFragment;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.audio.EditBottomMeihuaFragment;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.audio.sound.SoundDialogFragment;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.DecorationFragment;
import com.media.editor.material.fragment.PreviewState;
import com.media.editor.material.helper.SubtitleFragmentHelper;
import com.media.editor.pop.subpop.FrameEditPop;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.StickerTimelineView.StickerViewListener;

import java.util.ArrayList;

class EditBarClickListener implements StickerViewListener {
    /**
     * The fragment whose views, controllers and flags the handlers here read or change; the helper
     * classes reach it as owner.editFragment or parent.editFragment.
     */
    final EditFragment editFragment;

    EditBarClickListener(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onClipEdit() {

        // getEffectCount serves as the index of the current clip in EditorController's clip list.
        int time = editFragment.getEffectCount();
        MediaData mediaData = null;

        // An out-of-range index makes get throw; the exception is only printed and mediaData stays
        // null, so the early return below covers both a missing clip and a bad index.
        try {
            mediaData = EditorController.getInstance().getClipList().get(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == mediaData) {
            return;
        }
        editFragment.openStickerEditor(mediaData, -1, null, time, false);
    }

    @Override
    public void onSubtitleEdit() {
        if (editFragment.timelineController != null && editFragment.timelineController.isLastClipTail()) {
            return;
        }

        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_video_edit_menu_subtitle");

        // The current subtitle and the timeline range (-1, -1) are cleared before pausing, so no
        // item is selected when the default subtitle is created.
        editFragment.subtitleView.deselectCurrentView();
        if (editFragment.timelineController != null)
            editFragment.timelineController.setSelectedRange(-1, -1);
        PlayerLayoutControler.getInstance().pause();

        // The helper is built on first use and kept on the fragment, so later taps reuse the same
        // SubtitleFragmentHelper.
        if (editFragment.stickerHelper == null) {
            editFragment.stickerHelper = new SubtitleFragmentHelper(editFragment);
        }
        editFragment.stickerHelper.initDefaultSubtitle(
                editFragment.getContext(), editFragment);
    }

    @Override
    public void onSubtitleAdd() {
        // Only the isOverSea branch shows the subtitle container; otherwise the fragment switches
        // to sticker mode and none of the container steps run.
        if(MediaApplication.isOverSea()) {
            if (editFragment.timelineController != null && editFragment.timelineController.isLastClipTail()) {
                return;
            }
            PreviewState previewState = PreviewState.create();
            previewState.setHostFragment(editFragment);
            // SubtitleContainerListener stores a created FragmentSubtitleClassify on the fragment,
            // so the operate-style check below sees only a classify fragment already stored when
            // that line runs.
            previewState.setOnFragmentCreatedListener(new SubtitleContainerListener(EditBarClickListener.this));
            previewState.showInContainer(editFragment.getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.flContainer);
            if (editFragment.subtitleClassifyFragment != null) {
                editFragment.subtitleClassifyFragment.setOperateStyle(SubtitleOperateStyleEnum.ADD);
            }
            editFragment.subtitleView.deselectCurrentView();
            if (editFragment.timelineController != null) {
                editFragment.timelineController.setSelectedRange(-1, -1);
            }
            PlayerLayoutControler.getInstance().pause();
        }else{
            editFragment.enterStickerMode();
        }
    }

    @Override
    public void onSoundAdd() {
        // The player is paused first, then the sound dialog is pushed through FragmentNavigator2
        // and the start event is logged with the fragment's context.
        PlayerLayoutControler.getInstance().pause();

        FragmentNavigator2.showFragment(new SoundDialogFragment(), 0,0,0,0);
        StatisticsHelper.logEvent(editFragment.context, "qhme_video_start_sound");
    }

    @Override
    public void onPipAdd() {
        // Adding a PiP clip is refused at the last clip's tail and whenever
        // ClickThrottle.isAllowed(500) returns false.
        if (null != editFragment.timelineController && editFragment.timelineController.isLastClipTail()) {
            return;
        }

        if (!ClickThrottle.getInstance().isAllowed(500)) {
            return;
        }

        // Both selection caches and SelectListHelper are reset so the picker opens with nothing
        // left selected from an earlier use.
        com.media.editor.fragment.SelectResFragment.clearSelectionMap();
        com.media.editor.fragment.SelectResFragment.setSelectionCache((ArrayList) null);
        SelectListHelper.clearSelected();
        // The picker is created on the all-resources tab and put in overlay mode before
        // FragmentNavigator2 shows it.
        SelectResFragment oldControler = SelectResFragment.newInstance(true, SelectResFragment.TAB_ALL, 1, 1, false);
        oldControler.abandonGif();
        oldControler.setOverlayMode(true);
        oldControler.abandonGif();
        FragmentNavigator2.showFragment(oldControler, 0, 0, 0, 0);

        StatisticsHelper.logEvent(editFragment.context, "qhme_video_start_pip");
        // After the picker opens, action -1 is reported to the subtitle view's selection listener
        // when one is set, as onDecorateClick also does.
        if (editFragment.subtitleView.selectionListener != null) {
            editFragment.subtitleView.selectionListener.onActionChanged(-1);
        }
    }

    @Override
    public void onRecordClick() {
        CourseLogger.log("wjw02","Fragment_Edit--initEditBar-onRecord-->");
        // Without RECORD_AUDIO the handler only requests it and returns, so the user has to tap
        // again after granting it.
        if (!Tools.hasPermission(editFragment.context, Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermissions(editFragment.context, ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }
        // The playhead time is captured once here; both seek tasks below return the player to this
        // same position.
        final long startTime = editFragment.timelineController.getCurrentTime();

        // Recording needs at least 100 of remaining duration; e.g. a duration of 10000 with the
        // playhead at 9950 leaves 50, so the tail toast is shown and nothing opens.
        if (PlayerLayoutControler.getInstance().getDuration() - startTime < 100) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        // The record panel is shown only when the shared instance's attached flag is true;
        // otherwise the tap is dropped before any pause or logging.
        RecordFragment recordFragment = RecordFragment.getInstance();
        if (!recordFragment.attached) {
            return;
        }

        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_record_enter_click");
        editFragment.getEffectCount();
        PlayerLayoutControler.getInstance().dealStartPause();
        // The first callback slot is left null; the start and stop tasks both seek to startTime,
        // and RecordResultListener turns a saved recording into an audio track.
        recordFragment.setCallbacks(null, new RecordStartSeekTask(this, startTime),
                new RecordStopSeekTask(this, startTime),
                new RecordResultListener(this));
        recordFragment.setHeight(R.id.fl_music_container);
        recordFragment.setHeight(R.id.music_frame);
        recordFragment.show(editFragment.getChildFragmentManager(), RecordFragment.TAG7);
    }


    @Override
    public void onDoodleClick() {
        CourseLogger.log("wjw02","Fragment_Edit--initEditBar-onScrawl-->");
    }

    /**
     * Hides the bottom menu, draft text and next button only when bottomMenu exists;
     * FrameSettingListener.onRestoreUi shows the draft text and next button again under the same
     * check.
     */
    public void showFrameSettingDialog() {
        if(editFragment.bottomMenu != null){
            editFragment.bottomMenu.setVisible(View.GONE);
            editFragment.draftText.setVisibility(View.GONE);
            editFragment.nextButton.setVisibility(View.GONE);
        }
        FrameSettingFragment fragment = new FrameSettingFragment();
        fragment.show(editFragment.getChildFragmentManager(), "FrameSettingFragment");
        // The callback is attached right after show, routing color and display-mode choices to
        // FrameSettingListener.
        fragment.setCallback(new FrameSettingListener(this));
    }

    @Override
    public void onDecorateClick() {

        // Decoration is refused at the last clip's tail and when ClickThrottle.isAllowed(500)
        // returns false, the same gates as onPipAdd.
        if (null != editFragment.timelineController && editFragment.timelineController.isLastClipTail()) {
            return;
        }
        CourseLogger.log("wjw02","Fragment_Edit--initEditBar-onXiaoGuo-->");
        if (!ClickThrottle.getInstance().isAllowed(500)) {
            return;
        }
        FragmentNavigator2.showFragment(new DecorationFragment(), 0,0,0,0);
        StatisticsHelper.logEvent(editFragment.context, "qhme_video_start_decorate");
        if (editFragment.subtitleView.selectionListener != null) {
            editFragment.subtitleView.selectionListener.onActionChanged(-1);
        }
    }

    @Override
    public void onVoiceClick() {
        // isSeeking is cleared before audio panel 0 opens; onBeautyClick opens the same panel
        // without touching this flag.
        editFragment.isSeeking = false;
        editFragment.showAudioPanel(0);
    }

    @Override
    public void onMusicClick() {
        if (null != editFragment.timelineController && editFragment.timelineController.isLastClipTail()) {
            return;
        }
        CourseLogger.log("wjw02","Fragment_Edit--initEditBar-onMusicClick-->");
        // audioEditing is set before skipToMusic, which receives the static
        // EditFragment.getSharedOffset() value and 1.
        editFragment.audioEditing = true;
        editFragment.skipToMusic(EditFragment.getSharedOffset(), 1);
        // A failure in logging is only printed; the music page has already been requested by this
        // point.
        try {
            if (editFragment.context != null) {
                StatisticsHelper.logEvent(editFragment.context, "qhme_video_edit_action_music");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioSwitch() {
        // isPaused is cleared before audio panel 1 opens.
        editFragment.isPaused = false;
        editFragment.showAudioPanel(1);
    }

    @Override
    public void onFilterClick() {
        // Any selected subtitle is deselected before audio panel 3 opens.
        editFragment.subtitleView.deselectCurrentView();
        editFragment.showAudioPanel(3);
    }

    @Override
    public void onBackgroundVideoClick() {
        // The popup reports through the fragment's editPopListener; effect panel 2 is opened
        // alongside it, and the event is logged only when isOverSea is false.
        FrameEditPop pop = new FrameEditPop(editFragment.context);
        pop.show();
        pop.setOnEditPopListener(editFragment.editPopListener);
        if(!MediaApplication.isOverSea()){
            StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_video_edit_menu_video_background");
        }
        editFragment.showAudioEffectPanel(2);
    }

    @Override
    public void onBackgroundClick() {
        if (null != editFragment.timelineController && editFragment.timelineController.isLastClipTail()) {
            return;
        }

        // The current clip decides whether a background applies: interlude clips show a toast and
        // keep the panel closed.
        int effectCount = editFragment.getEffectCount();
        // No current clip (-1): there is no background to edit, as in showAudioEffectPanel.
        if (effectCount < 0) {
            return;
        }
        MediaData mediaData = EditorController.getInstance().getClipList().get(effectCount);
        // A null mediaData is not treated as an interlude, so it falls through and opens effect
        // panel 1.
        if (null != mediaData && MediaStyle.interlude == mediaData.mediaStyle) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.interlude_no_bg_edit));
            return;
        }
        editFragment.showAudioEffectPanel(1);
    }

    @Override
    public void onBackgroundPhotoClick() {
        CourseLogger.log("wjw02","Fragment_Edit-onBeiJingClick-01->");
        // isbool is what setMediaInfo receives: it starts true, stays true when the clip's ratio
        // nearly matches SimpleEditConfig.aspectRatio, and becomes false when no valid clip is
        // found.
        boolean isbool = true;
        int effectCount = editFragment.getEffectCount();
        CourseLogger.log("wjw02","Fragment_Edit-onBeiJingClick-scale-mSlide.getSpliteIndex()->"+effectCount);
        // The index must also be below the size of SlideController.getClipInfoMap(), not only
        // non-negative.
        if (effectCount >= 0 && effectCount < SlideController.getClipInfoMap().size()) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(effectCount);
            CourseLogger.log("wjw02","Fragment_Edit-onBeiJingClick-mMediaData->"+mediaData);

            if (null != mediaData) {
                // per_wh is the clip's width over height, swapped when direction or angle is 90 or
                // 270; e.g. 1920x1080 gives 1.778, or 0.5625 when rotated by 90.
                float per_wh = (mediaData.frame_width * 1.0f) / mediaData.frame_height;
                if (mediaData.getDirect() == 90 || mediaData.getDirect() == 270 || mediaData.mAngle == 90 || mediaData.mAngle == 270) {
                    per_wh = (mediaData.frame_height * 1.0f) / mediaData.frame_width;
                }

                float differ = Math.abs(SimpleEditConfig.aspectRatio - per_wh);//基准差值

            CourseLogger.log("wjw02","Fragment_Edit-onBeiJingClick-Fragment_SimpleEdit.BaseShowWH_Per->"+SimpleEditConfig.aspectRatio+"-per_wh->"+per_wh+"-differ->"+differ+"-mMediaData.scale_w->"+mediaData.scale_w);
                // a nearly equal ratio keeps the default
                if (!(differ < 0.001)) {
                    // Both branches compute the larger of per_wh/aspectRatio and
                    // aspectRatio/per_wh, so scale_key is at least 1; e.g. aspectRatio 1.0 with
                    // per_wh 1.778 or 0.5625 gives 1.778, and isbool is true only when scale_w
                    // exceeds it.
                    if (per_wh > SimpleEditConfig.aspectRatio) {
                        float scale_key = 1.0f / SimpleEditConfig.aspectRatio / (1.0f / per_wh);//宽度占高度的比例达到1，就是刚适应的比例
                        isbool = mediaData.scale_w > scale_key;
                    } else {
                        float scale_key = SimpleEditConfig.aspectRatio * 1.0f / (per_wh * 1.0f);
                        isbool = mediaData.scale_w > scale_key;
                    }
                }

            } else {
                isbool = false;
            }
        } else {
            isbool = false;
        }
        // The track background panel is the background page of EditBottomMeihuaFragment (mode 1 puts it first).
        EditBottomMeihuaFragment fragment = EditBottomMeihuaFragment.getInstance();
        // The panel opens only when its shared instance reports attached; otherwise nothing is
        // shown and playback is left untouched.
        if (!fragment.attached) {
            return;
        }
        fragment.setMediaInfo(isbool, editFragment);
        fragment.setHeight(R.id.fl_music_container);
        fragment.setMode(1);
        fragment.show(editFragment.getChildFragmentManager(), "FragmentTrackBgColor");
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    @Override
    public void onCropClick() {
        // Crop only switches the timeline to SlideController.MODE_FRAME; no panel is opened here.
        editFragment.timelineController.setCurrentMode(SlideController.MODE_FRAME);
    }

    @Override
    public void onBeautyClick() {
        CourseLogger.log("wjw02","Fragment_Edit-onMeiHua-01->");
        // Beauty is refused at the last clip's tail; otherwise audio panel 0 opens, the same panel
        // onVoiceClick opens.
        if (null != editFragment.timelineController && editFragment.timelineController.isLastClipTail()) {
            return;
        }
        editFragment.showAudioPanel(0);
    }

    /**
     * Only logs; like onDoodleClick, it opens nothing.
     */
    @Override
    public void onDubbingClick() {
        CourseLogger.log("wjw02","Fragment_Edit-onPeiYin-01->");
    }
}
