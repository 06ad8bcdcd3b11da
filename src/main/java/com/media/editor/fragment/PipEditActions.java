/*
 * Carries out the picture-in-picture edit bar's actions for EditFragment: split, copy, animation,
 * edit, mask, mix, chroma key, key frames, volume and voice change. Most actions read
 * host.currentSticker, run their guards, then either change the sticker and push it to
 * editor_context or open a panel or dialog in fl_music_container. Helper classes in this package
 * keep a reference to this object and reach back into host: the animation and voice-change tasks
 * reset host state when their dialogs end, and PitchChangeListener routes pitch changes to
 * onPitchShift. onKeyFrame starts undo/redo monitoring that KeyFramePopListener commits when the
 * pop closes.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.colorpicker.ChromaKeyDialog;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.InflexionContentLinear;
import com.media.editor.material.InflexionDialogFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.VolumeEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.PipMixFragment;
import com.media.editor.pop.popup.ExtraPopup;
import com.media.editor.pop.popup.PlayerController;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.MaskFrameLayout;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.ToolController;

import java.util.HashMap;
import java.util.List;

/**
 * Pip相关操作,用来实现OnPIPEditPopListener中的回调方法
 */

class PipEditActions implements PIPEditPop.OnPIPEditPopListener{
    /**
     * Fragment that owns the editing state; the actions read and write its fields directly.
     */
    final EditFragment host;
    PIPVideoSticker selectedSticker;
    /**
     * Created on the first showVolumePopup call and reused afterwards; onPopDismiss closes it if
     * it is showing.
     */
    private PlayerController volumePopup;
    /**
     * Sticker volume read when a popup action runs; onPopDismiss resets it to 100.
     */
    private int volumeValue;
    /**
     * Given to the voice-change dialog in onInflexion; it forwards each pitch change to
     * onPitchShift.
     */
    private ExtraPopup.InflexionListener pitchListener;

    PipEditActions(EditFragment host) {
        this.host = host;
        this.pitchListener = new PitchChangeListener(this);
    }

    /**
     * 分割
     */
    public void splitSticker() {
        // Splits the current sticker at the playhead: the original keeps start to baseDuration and
        // a new sticker is added from baseDuration to the old end.
        if (host.currentSticker == null) {
            return;
        }
        // The playhead must lie strictly inside the sticker, so neither part can be empty.
        if (EditFragment.baseDuration >= host.currentSticker.getEndTime() || EditFragment.baseDuration <= host.currentSticker.getStartTime()) {//必须处于片段内
            return;
        }
        PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
        // Cloned before setEndTime changes the original, so the clone still holds the old values.
        PIPVideoSticker sticker1 = (PIPVideoSticker) host.currentSticker.clone();//复制一个新的对象
        PIPVideoSticker sticker = (PIPVideoSticker) host.currentSticker;

        host.currentSticker.setEndTime(EditFragment.baseDuration);

        sticker1.setStartTime(EditFragment.baseDuration);
        // The new part must play its media from the split point; e.g. start 2000, offset 500,
        // split at 5000 gives 5000 - 2000 + 500 = 3500. setEndTime leaves the start time at 2000.
        sticker1.setPlayOffsetTime(EditFragment.baseDuration  - host.currentSticker.getStartTime() + ((PIPVideoSticker) host.currentSticker).getPlayOffsetTime());
        // The clone only supplies values; addVideoSticker creates the sticker that is added, with
        // the original sticker also passed in.
        host.clipHelper.addVideoSticker(sticker1.getPath(), sticker1.getStartTime(), sticker1.getPlayOffsetTime(), sticker1.getDuration(), false, sticker1.getMaterialId(), (PIPVideoSticker) host.currentSticker, -1, -1);
        host.timelineController.refreshSelectedSticker(sticker);

    }

    @Override
    public void onCopy() {//操作--复制
        if (host.currentSticker == null)
            return;
        if (!(host.currentSticker instanceof PIPVideoSticker))
            return;
        // Pixelation (mosaic) stickers cannot be copied and show a toast instead.
        if (host.currentSticker.isPixelation()){
            ToastUtils.show(ResourceUtil.getString(R.string.mosaic_not_support_copy));
            return;
        }
        PIPVideoSticker sticker = (PIPVideoSticker) host.currentSticker;


        // The copy starts where the original ends, with the same media offset and duration, so it
        // plays the same footage right after it.
        host.clipHelper.addVideoSticker(host.currentSticker.getPath(), host.currentSticker.getEndTime(), ((PIPVideoSticker) host.currentSticker).getPlayOffsetTime(), host.currentSticker.getDuration(), false, ((PIPVideoSticker) host.currentSticker).getMaterialId(), sticker, -1, -1);

        host.timelineController.refreshSelectedSticker(sticker);

        // Non-VIP users who now have more than two VIP-level PIP layers are shown the layer limit
        // dialog.
        if (!VipManager.getInstance().isVip()) {
            List<StickerObject> list = VipManager.getInstance().getPipStickers();
            if (VipManager.getInstance().countVipLevelWithPip(list, null) > 2) {

                host.showLayerLimitDialog();
            }
        }

    }

    @Override
    public void onAnimation() {
        if (host.currentSticker == null) {
            return;
        }

        if (host.currentSticker instanceof PIPVideoSticker) {
            // Stickers with a linear mask cannot get an animation; the action returns silently.
            if (MaskFrameLayout.isLinearEnabled(host.currentSticker)) {
                return;
            }
        }

        long curTime = PlayerLayoutControler.getInstance().getDuration();
        // curTime cancels out in realTime, which is end minus start; e.g. a sticker from 2000 to
        // 2800 gives 800 and shows the too-short hint.
        long stickerTime = host.currentSticker.getEndTime() - curTime;
        long videoTime = host.currentSticker.getStartTime() - curTime;

        long realTime = stickerTime - videoTime;
        if (realTime <= 1000) {
            ToastUtils.show(ResourceUtil.getString(R.string.video_duration_less_than_anim_hint));
            return;
        }
        // A sticker that has key frames gets a toast instead of the animation dialog.
        if (host.currentSticker.hasKeyFrame()) {
            ToastUtils.show(ResourceUtil.getString(R.string.cannot_add_effect_pip_have_keyframe));
            return;
        }

        // Both tasks, run later by the dialog, clear the time listener and animaDialogShowing.
        FragmentAnimaDialog.AnimaBackean animaBackean = new FragmentAnimaDialog.AnimaBackean(host, new AnimaDismissTask(this), new AnimaCancelTask(this));
        host.animaDialog = FragmentAnimaDialog.newInstance(animaBackean);
        // Returning before animaDialogShowing is set keeps the flag false when no dialog is
        // attached.
        if (!host.animaDialog.attached) {
            return;
        }
        host.animaDialog.setCallback(host);
        host.animaDialog.loadInAnima(host.currentSticker);
        host.animaDialog.setSubtitleView(host.subtitleView);
        host.animaDialog.setHeight(R.id.fl_music_container);
        host.onFrameChanged(host.animaDialog);
        // Set before show; only the two tasks clear it again.
        host.animaDialogShowing = true;

        host.animaDialog.show(host.getChildFragmentManager(), "FragmentAnimaDialog");
    }



    @Override
    public void onEdit() {//操作--编辑
        CourseLogger.log("dev02", "Fragment_Edit-OnPIPEditPopListener-edit->");
        if (host.currentSticker == null) {
            return;
        }
        // Editing is blocked while the sticker has key frames.
        if (host.currentSticker.hasKeyFrame()) {
            ToastUtils.show(ResourceUtil.getString(R.string.cannot_edit_pip_have_keyframe));
            return;
        }

        PipVideoEditFragment videoEditFragment = PipVideoEditFragment.getInstance();
        // As with the other panels, nothing is shown when the shared instance reports it is not
        // attached.
        if (!videoEditFragment.attached) {
            return;
        }
        host.getEffectCount();
        videoEditFragment.setHeight(R.id.fl_music_container);
        videoEditFragment.bindSticker(host.currentSticker, host.subtitleView.getCurBaseChildView(), host);
        videoEditFragment.show(host.getChildFragmentManager(), "PipVideoEditFragment");

        PlayerLayoutControler.getInstance().dealStartPause();
    }

    @Override
    public void onMask() {//操作--蒙版
        //Pip蒙版，中间部分 的打点
        if (!VipManager.getInstance().isVip()) {
            // The VIP sign appears for non-VIP users before any guard below, so it shows even when
            // the panel then does not open.
            host.showVipTopSign(true, "mask");
        }
        // Statistics errors are caught so they cannot stop the panel from opening.
        try {
            if (host.getContext() != null && !MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(host.getContext(), "qhme_video_mask_center_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseLogger.log("dev02", "Fragment_Edit-OnPIPEditPopListener-mask->");

        if (host.currentSticker == null) {
            return;
        }
        // A sticker with mirror enabled cannot open the mask panel.
        if (MaskFrameLayout.isMirrorEnabled(host.currentSticker)) {
            return;
        }
        MaskFrameLayout maskLayout = null;

        try {
            // The mask view is looked up in the player's root view; any exception leaves
            // maskLayout null and ends the action.
            maskLayout = (MaskFrameLayout) PlayerLayoutControler.getInstance().getRootView().findViewById(R.id.MaskFrameLayout_xml);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (maskLayout == null) {
            return;
        }
        host.audioMaterialPanel = PipMaskFragment.getInstance();
        // Each of these guards returns without showing the panel.
        if (!host.audioMaterialPanel.newInstance) {
            return;
        }
        if (host.subtitleView == null) {
            return;
        }
        if (host.subtitleView.getCurBaseChildView() == null) {
            return;
        }
        if (host.subtitleView.getCurBaseChildView().getBaseSticker() == null) {
            return;
        }

        host.audioMaterialPanel.setHeight(R.id.fl_music_container);

        // Binds the sticker, its overlay view, the host and the mask view; false stops the action.
        boolean attached = host.audioMaterialPanel.attachSticker(host.currentSticker, host.subtitleView.getCurBaseChildView(), host, maskLayout);
        if(!attached)return;
        BaseSticker stickerObject = host.subtitleView.getCurBaseChildView().getBaseSticker();
        // With key frames the overlay is made visible and moved to the key-frame state at the
        // playhead; e.g. playhead 5000 on a sticker starting at 2000 looks up key-frame data for
        // 3000.
        if (stickerObject.hasKeyFrame()) {
            host.subtitleView.getCurBaseChildView().setForceHideState(false);
            host.subtitleView.getCurBaseChildView().setVisibility(View.VISIBLE);

            long keyTime = PlayerLayoutControler.getInstance().getCurrentTime() - stickerObject.getStartTime();
            KeyFrameData data = stickerObject.getBetweenKeyFrameDataByTime(keyTime);
            if (data != null) {
                stickerObject.setPositionByKeyFrameData(data);
                host.subtitleView.getCurBaseChildView().refreshLayout();
            }
        }
        host.audioMaterialPanel.show(host.getChildFragmentManager(), "PipMaskFragment");
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    @Override
    public void onDelete() {//操作--删除视频

        // Deletion is handled entirely by the host.
        host.deletePipVideo();
    }

    @Override
    public void onMix() {//操作--合成

        // Only PIPVideoSticker can be mixed.
        if (host.currentSticker == null
                || !(host.currentSticker instanceof PIPVideoSticker))
            return;
        PIPVideoSticker sticker1 = (PIPVideoSticker) host.currentSticker;
        if (sticker1 == null) return;
        host.effectFragment = PipMixFragment.newInstance();
        host.effectFragment.setSticker(sticker1);
        host.effectFragment.setCallback(host);
        host.effectFragment.showIn(host, R.id.fl_music_container);
        if (!MediaApplication.isOverSea())
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_mix_click");

    }

    @Override
    public void onSpeed() {//操作--加速
        // Only logs; no speed change happens here.
        CourseLogger.log("dev02", "Fragment_Edit--initEditBar-speedChange-->");
    }

    @Override
    public void onChromaKey() {//操作--抠像
        if (host.currentSticker == null) {
            return;
        }
        // Position in the source media at the timeline playhead; e.g. offset 500, playhead 5000,
        // start 2000 gives 3500.
        long deltaOffset = host.currentSticker.getPlayOffsetTime() + host.timelineController.getCurrentTime() - host.currentSticker.getStartTime();
        // Without clip time data the dialog is not created.
        if (host.timelineController.getClipTimeData() == null)
            return;
        ChromaKeyDialog chromaKeyDialog = new ChromaKeyDialog(host, host.progressDialog, host.bPop, host.currentSticker, host.timelineController.getClipTimeData(), deltaOffset, R.id.music_frame);
        chromaKeyDialog.showPanel();

        StatisticsHelper.onEvent(host.getContext(), "qhme_video_edit_chromakey");
    }

    @Override
    public void onPipPanel() {
        // Switches the host's panel type only when a PIP sticker exists.
        if (host.getPipSticker() != null) {
            host.setPanelType(3);
        }
    }

    @Override
    public void onKeyFrame() {//操作--关键帧
        if (host.getContext() != null)
            StatisticsHelper.onEvent(host.getContext(), "qhme_video_edit_key_entry");
        if (host.currentSticker == null) {
            return;
        }
        if (host.currentSticker instanceof PIPVideoSticker){
            // Stickers with a radial mask cannot enter key-frame mode.
            if(MaskFrameLayout.isRadialEnabled(host.currentSticker)) {
                return;
            }
        }
        // Starts undo/redo monitoring; KeyFramePopListener.onKeyFramePopDismiss ends it with
        // monitorUndoRedo(true, true) and commits.
        editor_context.getInstance().monitorUndoRedo(false, true);

        host.timelineController.setKeyFrameMode(true);
        // A new pop is created each time, wired to the host's shared key-frame listener.
        host.keyFramePop = new KeyFrameThirdLevelPop(host.context);
        host.keyFramePop.setOnKeyFramePopListener(host.keyFramePopListener);
        host.keyFramePop.showPop();

        // -1 asks for the navigation state with no selected key frame, the same value
        // StickerSlideResetListener sends on a key-frame click.
        host.updateKeyFrameNavState(-1L);
        if (host.subtitleView != null && host.subtitleView.getCurBaseChildView() != null)
            host.subtitleView.refreshCurrentView();

        if (host.timelineController != null && host.timelineController.getStickerSlideView() != null)
            host.timelineController.getStickerSlideView().setOnKeyFrameClickListener(new StickerSlideResetListener(this));
        host.onScrollChanged(SlowScrollView.ScrollType.IDLE);
    }

    @Override
    public void onVolume() {

        // In tool mode the volume tool opens instead of the panel, provided a sticker is selected.
        if (EditorManager.getInstance().isToolMode()) {
            if (host.currentSticker == null) {
                return;
            }
            ToolController.getInstance().openTool("volume");
            return;
        }
        // Stickers without audio get a toast and no panel.
        if (!(editor_context.getInstance().hasAudio(host.currentSticker))) {
            ToastUtils.show(ResourceUtil.getString(R.string.fragment_no_voice));
            return;
        }
        CourseLogger.log("dev02", "Fragment_Edit--initEditBar-volume-->");
        VolumeEditFragment volumeEditor = new VolumeEditFragment();
        VolumeWaveView.InflexionBean bean = null;
        if (host.currentSticker != null) {
            // The bean limits the volume panel to the sticker's start and end and routes its
            // events through the host's edit pop listener.
            bean = new VolumeWaveView.InflexionBean(host.currentSticker, host.editPopListener, host.currentSticker.getStartTime(), host.currentSticker.getEndTime(), host);
            volumeEditor.setOriginalVolume(host.currentSticker.getVolume());
            volumeEditor.setTargetData(host.currentSticker);
        }
        if (bean != null) {
            volumeEditor.inflexionBean = bean;

        }
        volumeEditor.setHeight(R.id.fl_music_container);
        volumeEditor.show(host.getChildFragmentManager(), "VolumeSlowEditFragment");

        PlayerLayoutControler.getInstance().dealStartPause();

        try {
            // Statistics tagged type 5; the panel is already shown, so an exception here is only
            // printed.
            if (host.currentSticker != null && (host.currentSticker instanceof PIPVideoSticker)) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> eventInfoMap = new HashMap<>();
                    eventInfoMap.put("type", "5");
                    StatisticsHelper.onEventWithParams(host.getContext(), "qhme_video_edit_pip_volume", eventInfoMap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDenoise() {//操作--降噪
        CourseLogger.log("dev02", "Fragment_Edit--initEditBar-denoise-->");
    }

    @Override
    public void onInflexion() {//操作--变声

        // Loading is shown first, so each early return below hides it again.
        LoadingHelper.getInstance().showLoading(host.getActivity());
        CourseLogger.log("dev02", "Fragment_Edit--initEditBar-inflexion-->");
        // Precondition: the current sticker is a PIPVideoSticker, otherwise this cast throws
        // before the audio check.
        final PIPVideoSticker sticker = (PIPVideoSticker) host.currentSticker;
        if (!(editor_context.getInstance().hasAudio(sticker))) {
            ToastUtils.show(ResourceUtil.getString(R.string.fragment_no_voice));
            LoadingHelper.getInstance().hideLoading();
            return;
        }
        // The dialog starts from the sticker's pitch and volume, sends pitch changes through
        // pitchListener, and ends with InflexionDoneTask or InflexionAbortTask.
        InflexionDialogFragment dialogFragment = InflexionDialogFragment.newInstance(new com.media.editor.material.InflexionContentLinear.InflexionBean(sticker, sticker.getPitchshift(), sticker.getVolume(), null, pitchListener, sticker.getStartTime(), sticker.getEndTime(), host, new InflexionDoneTask(this), new InflexionAbortTask(this), ""));
        if (!dialogFragment.attached) {
            LoadingHelper.getInstance().hideLoading();
            return;
        }
        dialogFragment.setHeight(R.id.fl_music_container);
        dialogFragment.show(host.getChildFragmentManager(), "InflexionFragment");
        // Playback jumps to the sticker's start before the edit session opens; the done and abort
        // tasks close it with markEditEnd.
        PlayerLayoutControler.getInstance().seekTo(sticker.getStartTime());
        PlayerLayoutControler.getInstance().dealStartPause();
        editor_context.getInstance().markEditStart(sticker);
    }

    @Override
    public void onPopDismiss(Class cls) {
        if (volumePopup != null) {
            if (volumePopup.isShowing()) {
                volumePopup.dismiss();
            }
        }
        // Reset to 100 whether or not a popup was showing.
        volumeValue = 100;
    }

    @Deprecated
    public void showVolumePopup() {
        // Toggles the volume popup; it is created once with the sticker's volume and gets a new
        // VolumeChangeListener on every call.
        PIPVideoSticker baseSticker = (PIPVideoSticker) host.currentSticker;
        if (baseSticker == null) {
            return;
        }

        volumeValue = baseSticker.getVolume();



        if (volumePopup == null) {
            volumePopup = new PlayerController(host.context, baseSticker == null ? 100 : baseSticker.getVolume());
        }
        volumePopup.setVolumeChangListener(new VolumeChangeListener(this));

        if (volumePopup.isShowing()) {
            volumePopup.dismiss();
        } else {
            volumePopup.show();
        }
    }

    @Override
    @Deprecated
    public void onPitchShift(float alpha) {//更改音调
        // Reached through PitchChangeListener from the voice-change dialog.
        if (host.currentSticker == null
                || !(host.currentSticker instanceof PIPVideoSticker))
            return;
        PIPVideoSticker sticker1 = (PIPVideoSticker) host.currentSticker;
        if (sticker1 == null)
            return;
        // The volume is written back unchanged; only the pitch is new, then a seek to the playhead
        // and updateSticker push the change to the editor.
        volumeValue = sticker1.getVolume();

        sticker1.setVolume(volumeValue);
        sticker1.setPitchshift(alpha);
        PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
        editor_context.getInstance().updateSticker(sticker1, true, true);

    }
}
