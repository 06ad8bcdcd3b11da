package com.media.editor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.ExportCallback;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.CutToFragment;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.source.MaterialSource;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.helper.SubtitleTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.AnimButton;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditCallback;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditTopBar;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.view.frameslide.StickerEditListener;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.vue.internal.controller.WaveLevel;
import com.solradex.wukongtv.account.AccountManager;
import common.logger.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代表一个编辑模块的Fragment
 */
public class EditFragment extends Fragment implements ExportCallback, AddResListener, KeyEventListener, StickerHost.TouchListener
        , BackPressListener, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabVisibilityListener,
        MaterialSource, NewLutFragment.CoverProvider, OnPreviewListener,
        EditCallback, StickerEditListener, FrameSlideListener,
        SlowScrollView.ScrollStateListener {
    static final String TAG;
    Context context;
    RelativeLayout rootLayout;
    EditMenuBarRl menuBar;

    private View bottomBarView;
    private RelativeLayout overlayContainer;

    TextView draftText;
    AnimButton nextButton;
    PlayerLayoutControler playerLayout;
    private static EditFragment sInstance;
    SlideController timelineController;
    protected PlayerFilterPreviewView filterPreviewView;
    SubtitleTransferHelper aiSubtitleHelper;
    XunfeiRecordSubtitleManager recordHelper;

    AddResListenerHolder resourceSelection;
    Fragment_SelectItems selectItemsFragment;
    ArrayList<ClipModel.ClipItem> selectedItems = new ArrayList<>();

    OnEditPopListener editPopListener;
    PIPEditPop.OnPIPEditPopListener pipEditListener;
    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;

    private StickerClassifyFragment clipPanel;
    FragmentSubtitleClassify subtitleClassifyFragment;

    //音频
    BaseAudioBean audioBean;
    private int audioIndex = -1;

    EditTopBar bottomMenu;
    private RelativeLayout bottomLayout;

    private MaterialBaseHelper materialAdapter;
    VideoEditPop clipEditPop;
    private PIPEditPop pipEditPop2;
    private AutoDragThread overlayView;
    ChoiceBarView materialHelper;
    private SubtitleEditDialogFragment subtitleEditPanel;
    private SubtitleViewEditFragment lutFragment;

    DigColorPop digColorPop;
    boolean editNextPending = false;
    public StickerTimelineView editBarView;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    boolean cancelledTransfer = false;
    public StickerTimelineView.StickerViewListener stickerViewListener;

    boolean isDragging = false;
    String currentText = "";
    float touchOffset = 0.0F;

    public static EditFragment getInstance() {
        return sInstance;
    }

    private void recordAudio() {
        // Without the permission, this only asks for it and returns. The user has to trigger
        // recording again after granting it.
        if (!Tools.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermission(context, ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }

        // begin is captured when recording is opened, so the finished file is placed at that point
        // even if playback moves later. It is divided by 1000f for setMusicFile, for example 2500
        // becomes 2.5.
        final long begin = timelineController.getCurrentTime();
        long remain = PlayerLayoutControler.getInstance().getDuration() - begin;
        // There must be at least 100 of timeline left after the cursor. Otherwise nothing is
        // recorded and a toast explains why.
        if (remain < 100) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        RecordFragment cb = RecordFragment.getInstance();
        // An unattached panel is not shown, and the player is left untouched.
        if (!cb.attached)
            return;

        cb.setHeight(R.id.fl_music_container);
        // Playback is toggled through dealStartPause before the recording panel opens.
        PlayerLayoutControler.getInstance().dealStartPause();

        cb.setCallbacks(null, s -> {
            BaseAudioBean audio = AudioBeanManager.getInstance().setMusicFile(begin / 1000f, s, "voice_or_music_cut");
            timelineController.updateSelectedMusic(audio, false);
        }, l -> CourseLogger.log("record", "start " + begin), () -> CourseLogger.log("record", "end"));

        cb.show(getChildFragmentManager(), RecordFragment.TAG7);
    }

    List<Boolean> clipSilenceFlags = new ArrayList<>();

    boolean mute = false;
    boolean lastMute = mute;

    private void updateSilenceState() {
        List<MediaData> mediaDataList = EditorController.getInstance().getClipList();
        clipSilenceFlags.clear();
        for (MediaData mediaData : mediaDataList) {
            if (mediaData.volume == 0) {
                clipSilenceFlags.add(true);
            } else {
                clipSilenceFlags.add(false);
            }
        }
        // The mute state changes only when every clip agrees: all at volume 0 or all non-zero. A
        // mix of muted and unmuted clips leaves mute as it was. An empty clip list contains
        // neither value, so nothing changes.
        if (!clipSilenceFlags.contains(true) || !clipSilenceFlags.contains(false)) {
            if (clipSilenceFlags.contains(true)) {
                mute = true;
                // A toast is shown only on a transition, compared against lastMute. Repeated calls
                // with the same state stay silent.
                if (lastMute != mute) {
                    ToastUtils.showShortToast(mute ? ResourceUtil.getString(R.string.video_silence) : ResourceUtil.getString(R.string.canceled_all_silence));
                    lastMute = mute;
                }
            } else if (clipSilenceFlags.contains(false)) {
                mute = false;
                if (lastMute != mute) {
                    ToastUtils.showShortToast(mute ? ResourceUtil.getString(R.string.video_silence) : ResourceUtil.getString(R.string.canceled_all_silence));
                    lastMute = mute;
                }
            }
        }
    }

    public PlayerFilterPreviewView getPreviewView() {
        return filterPreviewView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared wave data, stops undo/redo monitoring and detaches this fragment
        // from the tool controller. These singletons outlive the view.
        WaveLevel.getInstance().clear();
        EditorController.getInstance().monitorUndoRedo(false, false);
        EditorManager.getInstance().getToolController().setFragment((Fragment) null);
    }

    public void setInstance(EditFragment fragment) {
        // The static instance is set only through this method. The static helpers that use it
        // return without effect while it is null.
        EditFragment.sInstance = fragment;
    }

    class EditSnapshot {
        List<MediaBean> mediaBeans;
        ArrayList<ClipModel.ClipItem> styleItems;
        MediaStyle mediaStyle = null;
    }

    //---------------------------------------------------------------------------------------
    // 退出编辑页
    //---------------------------------------------------------------------------------------

    final void exitQme() {
        Intent i = new Intent();
        // The activity finishes with RESULT_CANCELED and a "result" extra, so the caller sees an
        // exit rather than a finished export.
        i.putExtra("result", "qme exit");
        getActivity().setResult(Activity.RESULT_CANCELED, i);
        getActivity().finish();
    }

    public static ViewGroup getRootLayout() {
        return sInstance.rootLayout;
    }

    // 保存 草稿控件
    public static void setSaveDraftVisible(boolean bVisible) {
        updateSaveDraftVisibility(bVisible);
    }

    /**
     * Hiding also collapses bottomMenu. Showing again restores only the draft text and the next
     * button.
     */
    public static void updateSaveDraftVisibility(boolean bFragmentEditVisibility) {
        if (sInstance != null) {
            if (bFragmentEditVisibility) {
                sInstance.draftText.setVisibility(View.VISIBLE);
                sInstance.nextButton.setVisibility(View.VISIBLE);
            } else {
                // Passes View.GONE to bottomMenu.setVisible.
                sInstance.bottomMenu.setVisible(View.GONE);
                sInstance.draftText.setVisibility(View.GONE);
                sInstance.nextButton.setVisibility(View.GONE);
            }
        }
    }

    public static void refreshSubtitleView() {
        if (sInstance != null) {
            // Failures while unselecting are logged and swallowed, so a refresh never throws to
            // the caller.
            try {
                sInstance.subtitleView.unselectCurrentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 销毁 单项编辑按钮
    public void clearSubtitleView() {
        if (subtitleView != null) {
            subtitleView.unselectCurrentView();
            // setSelectedRange(-1, -1) clears the timeline selection together with the unselected
            // subtitle.
            if (timelineController != null) {
                timelineController.setSelectedRange(-1, -1);
            }
        }
    }

    //---------------------------------------------------------------------------------------
    // 按钮初始化
    //---------------------------------------------------------------------------------------

    private void initTitleBar(View view) {
        draftText.setOnClickListener(v -> saveDraft());
        nextButton.setOnClickListener(v -> editNext());

        RelativeLayout title_edit = view.findViewById(R.id.title_edit);
        // Collapsing the menu bar also hides the bottom layout, clears the resource selection and
        // tells the sticker panel it is no longer visible.
        bottomMenu = new EditTopBar(title_edit, (RelativeLayout) view, title_edit) {
            @Override
            protected void onCollapse(boolean animated) {
                bottomLayout.setVisibility(View.GONE);
                clearSelection();
                if (clipPanel != null) {
                    clipPanel.setVisibleToUser(false);
                }
            }
        };
        bottomMenu.setDraftText(ResourceUtil.getString(R.string.save_draft));
        bottomMenu.showDraft();
        bottomMenu.onModeChanged(R.drawable.bg_up);
        draftText.setText(ResourceUtil.getString(R.string.save_draft));
        draftText.setVisibility(View.VISIBLE);

    }

    long lastDuration = 0;

    long editNextTime = System.currentTimeMillis();

    final void editNext() {
        editNextTime = System.currentTimeMillis();
        Logger2.log("Milo", "current state is " + PlayerLayoutControler.getInstance().getCurState());
        //1.---数据准备---
        initClipData();
        syncBgColor();
        StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_continue");
        editor_context.getInstance().checkPoint(TAG, "edit next begin...");
        //2.---关闭特效 面板等
        if (subtitleView != null) {
            if (keyFramePopListener != null) {
                keyFramePopListener.onKeyFrameChanged(null);
            }

            subtitleView.unselectCurrentView();

            if (timelineController != null) {
                timelineController.setSelectedRange(-1, -1);
            }
        }
        //3.---释放播放器等资源
        if (playerLayout != null) {
            playerLayout.dealStartPause();
            playerLayout.removeSufaceView();
        }
        editNextPending = true;

        if (subtitleView != null) {
            subtitleView.hideXunfeiSubtitles();
        }

        //4.---导出配置界面调出---
        if (MediaApplication.isEmbeddedMode()) {
            openExportSettings();
            return;
        }
        //5.---导出页面---
        playerLayout.setOldState(true);
        PackagingFragment packagingFragment = new PackagingFragment();

        packagingFragment.setContext(context);
        FragmentNavigator2.navigate(packagingFragment, 0, 0, 0, 0);
        ProjectManager.getInstance().reload();
        editor_context.getInstance().checkPoint(TAG, "edit next end.");
    }

    long lastClickTime = 0;

    protected void openExportSettings() {
        // Calls within 1000 ms of the previous one are ignored. Math.abs also lets a call through
        // if the system clock moved backwards by more than a second.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        editor_context.getInstance().checkPoint(TAG, "BEGIN EXPORT SETTING...");

        ExportQualitySelector.getInstance().show(getActivity(), true);

    }

    @Override
    public void doNext(boolean bExportRightAway) {
        // Uses the same one-second guard as openExportSettings, but with its own timestamp, so the
        // two do not block each other.
        if (Math.abs(System.currentTimeMillis() - lastDuration) < 1000) {
            return;
        }
        lastDuration = System.currentTimeMillis();
        // The output path is reset to empty before the stickers are rebuilt and the publish page
        // opens.
        VideoSettingController.getInstance().setOutputFilePath("");//恢复输出文件地址
        syncBgColor();
        editor_context.getInstance().getEditor().sayBye(true);
        isDragging = false;
        createSticker(bExportRightAway);
    }

    private void createSticker(boolean bExportRightAway) {
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER BEGIN...");

        playerLayout.getSubtitleView().updateStickers(getActivity());

        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER END.");
        openPublish();
        ExportQualitySelector.getInstance().dismissCustomDialog();
    }

    //---------------------------------------------------------------------------------------
    // back
    //---------------------------------------------------------------------------------------

    /**
     * 打开发布页面
     */
    protected void openPublish() {
        BaseFragment.open(context, ComposeFragment.newInstance("fragment_edit", 0, ""));
    }

    public void handleBack(Runnable runnable) {
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }
        cancelledTransfer = false;

        // If no dialog is shown, this goes back at once and runs the caller's runnable. If the
        // dialog is shown, going back happens later in the confirm lambda, without the runnable.
        // cancelledTransfer was reset just above, so the right-hand test only sees it set if the
        // confirm ran before this check.
        if (!showConfirmDialog(ResourceUtil.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save), () -> {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            onBack(new Runnable[0]);
        }) || cancelledTransfer) {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            onBack(new Runnable[]{runnable});
        }
    }

    // 安全处理的退出键
    final void onBackPressed2() {
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }

        // The subtitle-transfer dialog is checked first and the record-transfer dialog second. At
        // most one dialog is shown, and leaving then waits for the user's confirm.
        if (showConfirmDialog(ResourceUtil.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save), () -> {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            onBack(new Runnable[0]);
        })) {
            return;
        }
        if (showXunfeiConfirmDialog(ResourceUtil.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save), () -> {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            onBack(new Runnable[0]);
        })) {
            return;
        }
        StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
        initClipData();
        onBack(new Runnable[0]);
    }

    // 这个是 退出键 所有退出点
    public void exitWithRunnable(Runnable run) {
        initClipData();
        onBack(new Runnable[]{run});
    }

    private boolean showConfirmDialog(String ok, Runnable run) {
        if (aiSubtitleHelper == null) {
            return false;
        }

        if (aiSubtitleHelper.isTransferring) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getContext()).setMessage(ok, true);
            dialog.setStyle(0).setPositiveButton((ConfirmDialog2.ClickButton) view -> {
                cancelledTransfer = true;
                dialog.dismiss();
                run.run();
            }, ResourceUtil.getString(R.string.confirm), "").
                    setNegativeButton(view -> dialog.dismiss(), ResourceUtil.getString(R.string.cancel), "");
            dialog.show();
            return true;
        }
        return false;
    }

    private boolean showXunfeiConfirmDialog(String ok, Runnable run) {
        if (recordHelper == null) {
            return false;
        }

        if (recordHelper.transferring) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getContext()).setMessage(ok, true);
            dialog.setStyle(0).setPositiveButton((ConfirmDialog2.ClickButton) view -> {
                cancelledTransfer = true;
                dialog.dismiss();
                // The running voice transfer is stopped before leaving, so it does not keep
                // writing into views that are being torn down.
                recordHelper.stopTransfer(true);
                run.run();
            }, ResourceUtil.getString(R.string.confirm), "").
                    setNegativeButton(view -> dialog.dismiss(), ResourceUtil.getString(R.string.cancel), "");
            dialog.show();
            return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------------------
    // 删除图层
    //---------------------------------------------------------------------------------------

    public boolean removeOverlay(boolean playerContinue) {
        subtitleView.setSubtitleViewTouchFullTouchMark(true);
        // This only acts when bottomBarView is currently a child of the root layout. The return
        // value tells the caller whether anything was removed. The overlay container is removed
        // only in that case.
        if (rootLayout.indexOfChild(bottomBarView) != -1) {
            rootLayout.removeView(bottomBarView);
            if (rootLayout.indexOfChild(overlayContainer) != -1) {
                rootLayout.removeView(overlayContainer);
            }
            bottomMenu.setTopToolVisible(true);
            PlayerLayoutControler.getInstance().setPlayerControlBarVisible(null, true, playerContinue);
            return true;
        }
        return false;
    }

    private void clearSelection() {
        selectedItems.clear();
        AddResListenerHolder.clearSelectionMap();
        if (selectItemsFragment != null)
            selectItemsFragment.setSelectedItems(selectedItems);
        if (resourceSelection != null) {
            resourceSelection.updateSelection(selectedItems);
        }
        // The list is cleared again after the listeners have been given it, so it stays empty
        // afterwards.
        selectedItems.clear();
    }

    //处理转场效果

    public void setCutTo(int position, long startAbsTime, long relativeTime) {
        if (EditorController.getInstance().getClipList() == null) {
            return;
        }

        // Negative or out-of-range positions are ignored silently.
        if (EditorController.getInstance().getClipList().size() > position && position >= 0) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(position);

            // Reads the clip-info list at the same index as the clip list. The bounds check above
            // only covers the clip list, so the two lists are expected to line up one to one.
            ClipInfo mClipInfo = SlideController.getClipInfoList().get(position);
            CourseLogger.log("cut02", "Fragment_Edit-setCutTo-mClipInfo.lStartTime->" + mClipInfo.lStartTime);
            CourseLogger.log("cut02", "Fragment_Edit-setCutTo-frontStartTime_->" + startAbsTime + "-latterStartTime_->" + relativeTime);
            if (mediaData != null && mClipInfo != null) {
                // The end time is relativeTime plus the clip's own length (lEndTime - lStartTime).
                // For a clip spanning 2000 to 5000 with relativeTime 1000, start is 1000 and end
                // is 4000, so the back duration is 3000.
                showCutToFragment(mediaData, position, relativeTime, mClipInfo.lEndTime + relativeTime - mClipInfo.lStartTime, startAbsTime);
            }
        }
    }

    private void showCutToFragment(MediaData mediaData, int mediaDataIndex, long startTime, long endTime, long frontStartTime) {
        ClipInfo mClipInfo = SlideController.getClipInfoList().get(mediaDataIndex);
        CourseLogger.log("cut02", "Fragment_Edit--setCutTo--startTime->" + startTime + "-endTime->" + endTime + "-frontStartTime->" + frontStartTime + "-mediaDataIndex->" + mediaDataIndex);
        if (mediaData == null || mClipInfo == null) {
            return;
        }
        float duration = endTime - startTime;//后面的开始时间与结束时间之间差值
        float durationF = startTime - frontStartTime;//前面的开始时间与后面的开始时间之差
        if (mediaData.cutToType == -1 || CutToFragment.overlapCutTypes.containsKey(mediaData.cutToType) || CutToFragment.extraOverlapCutTypes.containsKey(mediaData.cutToType)) {
            // For these transition types the frame count is added to the front gap at 25 per
            // frame, in the same unit as the times. For example, 8 frames adds 200. A front gap of
            // 250 would then become 450 and pass the 400 check below.
            durationF += mediaData.cutToFrameNum * 25;
        }

        if (duration < 400 || durationF < 400) {
            // Both gaps must be at least 400, in the same unit as the clip times. If either falls
            // short, the user gets a toast and no transition panel opens.
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_short_cannot_add_transition));
            return;
        }

        CutToFragment.CutToBean bean = new CutToFragment.CutToBean(mediaData, mediaDataIndex, startTime, endTime, frontStartTime, this, new CutToFragment.OnCutToListener() {
            @Override
            public void changeCutTo(int mediaDataIndex, int cutType, int frameNum, int videoSwitch) {
                EditFragment.this.changeCutTo(mediaDataIndex, cutType, frameNum, videoSwitch);
            }

            @Override
            public void applyAll(int oldCutToType, int cutType, int frameNum, int videoSwitch) {
                EditFragment.this.applyAll(oldCutToType, cutType, frameNum, videoSwitch);
            }
        }, new CutToFragment.OnCutToKfListener() {
            @Override
            public void addKf() {
                EditFragment.this.addKf();
            }
        });

        CutToFragment cutToFragment = CutToFragment.newInstance(bean);
        if (!cutToFragment.attached) {
            return;
        }
        cutToFragment.setHeight(R.id.fl_music_container);
        cutToFragment.show(getChildFragmentManager(), "CutToFragment");
    }

    final void showSubtitleMaterial() {
        // The current subtitle is unselected only when adding, so that editing keeps its
        // selection.
        if (FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.ADD) {
            subtitleView.unselectCurrentView();
        }
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(true);
        if (subtitleClassifyFragment != null) {
            subtitleClassifyFragment.setVisibleToUser(true);
        }
        setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    final void hideSubtitleMaterial() {
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(false);

        if (subtitleClassifyFragment != null) {
            // A subtitle id of -1 clears the panel's target subtitle.
            subtitleClassifyFragment.setSubtitleId(-1);
            subtitleClassifyFragment.setVisibleToUser(false);
        }
        setSaveDraftVisible(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    public void resetSubtitle() {
        subtitleView.unselectCurrentView();
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(true);
        // currentSticker is dropped so later steps treat nothing as selected.
        currentSticker = null;
        setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    // 禁用按钮功能

    public void showSubtitleLayout() {
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(false);

        setEditUiEnabled(false);
        setSaveDraftVisible(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    //---------------------------------------------------------------------------------------
    // 录音逻辑
    //---------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordClick(EventbusEvents.RecordSelectedEvent recordEvent) {
        if (recordEvent == null) return;
        String s = "点击了录音";
        Log.d("mtest", s);
        if (recordEvent.data == null) return;
        // Taps are ignored unless the voice-to-text feature is enabled in the cloud config.
        if (!CloudConfig.isShowVoiceToWords()) {
            return;
        }
        startRecord(false);
    }

    final void startRecord(boolean autoStart) {
        if (audioBean == null) {
            return;
        }

        if (!(audioBean instanceof RecordBean)) {
            return;
        }

        // The transfer parameters must be filled in before they are read on the next line. A null
        // result stops the record.
        audioBean.setXFSubtitleVoiceTransferValue();
        SubtitleClipParams clipParams = audioBean.getXfSubtitleVoiceTransfer();
        if (clipParams == null) {
            return;
        }
        if (!MediaApplication.isEmbeddedMode()) {
            // Login is forced only for an automatic start by a user who is not logged in, and only
            // outside embedded mode. A manual start goes on without login.
            if (getActivity() != null && !getActivity().isDestroyed() && autoStart && !AccountManager.getInstance(getActivity()).isLoggedIn()) {
                LoginManager2.setTag(TAG);
                LoginManager2.getInstance().login(getActivity());
                return;
            }
        }
        // 2、获取字幕和贴纸，如果正对着贴纸的话 其他情况都是null
        NewStickerSlideView stickerRangeSlideView = timelineController.getStickerSlideView();
        // Only an XunfeiSubtitleSticker is passed on. Any other current sticker is treated as
        // none.
        XunfeiSubtitleSticker subtitleSticker = this.currentSticker != null && this.currentSticker instanceof XunfeiSubtitleSticker ? (XunfeiSubtitleSticker) this.currentSticker : null;
        if (recordHelper != null) {
            long seekOffset = getSharedOffset();
            recordHelper.startVoiceTransfer(clipParams, subtitleView, subtitleSticker, this, stickerRangeSlideView, seekOffset, autoStart);
        }
        if (getContext() != null && !MediaApplication.isEmbeddedMode()) {
            StatisticsHelper.onEvent(getContext(), "qhme_record_ksubtitle_menu_click");
        }
    }

    // 去掉空格和表情后，含有数字、字母或汉字才算有效文字
    private boolean isValidText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only ASCII spaces are removed. Other whitespace stays and does not count as a
            // letter, digit or Chinese character.
            text = text.replaceAll(" ", "");
            // Characters in these ranges are removed before testing. A string made only of them,
            // plus spaces, is invalid.
            Pattern p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]|[\uE000-\uF8FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(text);
            if (matcher.find()) {
                text = matcher.replaceAll("");
            }
            if (TextUtils.isEmpty(text)) {
                return false;
            } else {
                Pattern number = Pattern.compile("[0-9]");
                Matcher m2 = number.matcher(text);
                if (m2.find()) {
                    return true;
                }
                Pattern alpha = Pattern.compile("[a-zA-Z]");
                Matcher m3 = alpha.matcher(text);
                if (m3.find()) {
                    return true;
                }
                Pattern chinese = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m1 = chinese.matcher(text);
                if (m1.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addAudioBean(BaseAudioBean bean) {
        if (audioBeansBySubtitleId != null) {
            // Audio is grouped by subtitle id. The first bean for an id creates its list, and
            // later beans are appended in order. Duplicates are not filtered.
            if (!audioBeansBySubtitleId.containsKey(bean.getSubtitleId())) {
                ArrayList<BaseAudioBean> audioList = new ArrayList<>();
                audioList.add(bean);
                audioBeansBySubtitleId.put(bean.getSubtitleId(), audioList);
            } else {
                ArrayList<BaseAudioBean> audioList = audioBeansBySubtitleId.get(bean.getSubtitleId());
                if (audioList != null) {
                    audioList.add(bean);
                }
            }
        }
    }

    private HashMap<String, ArrayList<BaseAudioBean>> audioBeansBySubtitleId = new HashMap<>();

    private void removeAudioForSticker(BaseSticker subtitle) {
        if (audioBeansBySubtitleId == null || subtitle == null) return;
        ArrayList<BaseAudioBean> audioBens = audioBeansBySubtitleId.get(subtitle.getId());
        if (audioBens != null) {
            boolean needRemove = false;
            for (int i = 0; i < audioBens.size(); i++) {
                BaseAudioBean bean = audioBens.get(i);
                if (bean != null && bean.getSubtitleText() != null) {
                    String audioSubtitle = bean.getSubtitleText();
                    // Audio whose recorded text no longer matches the subtitle text is removed
                    // from the audio manager. Beans with null text are skipped.
                    if (!audioSubtitle.equals(subtitle.getText())) {
                        AudioBeanManager.getInstance().removeAudio(bean);
                        needRemove = true;
                    }
                }
            }
            // If any bean was removed, the whole list for this subtitle is cleared. That includes
            // beans whose text still matched, which drop out of the map but stay in the audio
            // manager.
            if (needRemove) {
                audioBens.clear();
            }
        }
    }
}
