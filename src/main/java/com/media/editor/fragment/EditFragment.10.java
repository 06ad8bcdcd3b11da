package com.media.editor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.EditCallback;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.common.MaterialSource;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.vip.VipActivity;
import com.media.editor.vip.VipFeatureDialog;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qmev3.core.ThreadCheck;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends Fragment implements EditCallback, EditorListener, StickerEditListener, StickerHost.AddResCallback, BackPressListener, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabVisibilityListener, MaterialSource, NewLutFragment.CoverProvider, OnPreviewListener, com.media.editor.view.EditCallback, com.media.editor.view.frameslide.StickerEditListener, com.media.editor.view.frameslide.FrameSlideListener, SlowScrollView.ScrollStateListener {
    static final String TAG = "EditFragment";

    ViewGroup previewContainer;
    OnEditPopListener editPopListener;

    /**
     * 文字贴纸
     */
    private StickerTextEditPop.StickerEditCallback stickerTextListener;
    private StickerTextEditPop stickerTextPop;
    private KeyframePop chartletEditPop;
    /**
     * 特效贴纸
     */
    private StickerEffectEditPop.EffectEditCallback effectEditListener;
    /**
     * 录音字幕控件
     */
    private RecordSubtitleView recordSubtitleView;
    /**
     * 片段编辑菜单
     */
    VideoEditPop clipEditPop;
    KeyFrameThirdLevelPop keyFramePop;
    /**
     * 画中画编辑菜单
     */
    PIPEditPop pipEditPop;

    SelectResFragment resourceSelection;

    int clipIndex2;
    private long animDuration = 220L;
    private TextView timeText;
    int surfaceViewHeight = 0;
    int pendingIndex = 0;
    float scaleRatio = 0.0f;
    float scaleValue = 0.0f;
    boolean dragging = false;
    boolean enabled = false;

    long selectedKeyFrame = -1L;

    Fragment_SelectItems selectItemsFragment;
    public StickerTimelineView editBarView;
    public BaseSticker currentSticker;

    class EditSnapshot {
        //记录片段
        List<MediaBean> mediaBeans;
        //记录风格
        MediaStyle mediaStyle = null;
        //记录所选元素
        ArrayList<MaterialItem.SelectedItem> styleItems;
    }

    int clipIndex = -1;

    ArrayList<MaterialItem.SelectedItem> selectedItems = new ArrayList<>();

    private int addMode;
    private int audioIndex = -1;

    boolean isPaused;
    boolean isSeeking;

    private AutoDragThread overlayView;

    public StickerTimelineView.StickerViewListener stickerViewListener;
    public SubtitleView subtitleView;
    PipMaskFragment audioMaterialPanel;

    private RelativeLayout bottomLayout;
    SlideController timelineController;
    PlayerLayoutControler playerLayout;

    private int menuOffset;
    EditMenuBarRl menuBar;

    private SubtitleViewEditFragment lutFragment;

    private SurfaceOutRelative surfaceContainer;

    LinearLayout vipSignLayout;
    Handler mainHandler = new EditHandler(this, Looper.getMainLooper());

    ConfirmDialog2 layerLimitDialog;
    VipFeatureDialog draftVipDialog;
    ConfirmDialog2 giveUpVipDialog;

    public EffectSticker addEffectSticker(final MediaData mediaData, final QhEffectFilter qhEffectFilter,
                                          final long startTime, final boolean recordHistory, boolean... resume) {
        // && binds tighter than ||, so resume[0] == true skips the check_effect_time test
        // entirely. Without resume the effect is added only when that check passes; otherwise a
        // toast is shown and null is returned.
        if (resume != null && resume.length > 0 && resume[0] || mediaData.check_effect_time(qhEffectFilter)) {
            // Undo/redo monitoring is switched with false before the sticker, media data and
            // timeline are changed, and switched with true afterwards only when recordHistory is
            // set.
            editor_context.getInstance().monitorUndoRedo(false, true);
            EffectSticker effectSticker = new EffectSticker();
            // The filter is attached to the media data before the sticker is registered with
            // StickerController and the timeline, so the sticker and the clip refer to the same
            // effect.
            mediaData.add_effect_at_index(qhEffectFilter, effectSticker);
            effectSticker.setBindingId(mediaData.getId());
            effectSticker.setQhEffectFilter(qhEffectFilter);
            // The sticker keeps the filter's own length but moves it to startTime. For example,
            // beginTime 1000, endTime 4000 and startTime 10000 give a range of 10000 to 13000.
            effectSticker.setRange(startTime, qhEffectFilter.endTime + startTime - qhEffectFilter.beginTime);
            // 设置贴纸显示名称（取自滤镜 showName）
            effectSticker.setText(qhEffectFilter.showName);
            StickerController.getInstance().addSticker(effectSticker, false, false);
            timelineController.addSticker(effectSticker);
            // This runs after the sticker is on the timeline. applyEffectToClip returns without
            // doing anything for a null filter.
            applyEffectToClip(mediaData, qhEffectFilter, effectSticker);
            if (recordHistory) {
                editor_context.getInstance().monitorUndoRedo(true, true);
            }
            editor_context.getInstance().notifyEffectAdded(effectSticker);
            editor_context.getInstance().refreshPreview();
            return effectSticker;
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.effect_added_cannot_add));
        return null;
    }

    private void applyEffectToClip(MediaData mediaData, QhEffectFilter qhEffectFilter, EffectSticker effectSticker) {
        if (qhEffectFilter == null) return;
        // The "movit.naitang_effect" filter is not applied through the sticker. Only a
        // media-changed notice is sent for it; every other filter is applied together with its
        // sticker.
        if ("movit.naitang_effect".equals(qhEffectFilter.filterName)) {
            editor_context.getInstance().notifyMediaChanged(mediaData);
        } else {
            editor_context.getInstance().applyEffectWithSticker(mediaData, qhEffectFilter, effectSticker);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RemoveEffectStickerEvent event) {
        if (event == null) return;
        // Negative indices are dropped here. Only -1 is rejected again inside removeEffectSticker.
        if (event.index < 0) return;//非法位置

        removeEffectSticker(event.index, null, null);
    }

    public void removeEffectSticker(int index, MediaData dataWithEffect, QhEffectFilter copyQef) {
        // Only -1 is treated as "no sticker". Any other value goes straight to
        // StickerController.getSticker.
        if (index == -1) {
            return;
        }
        BaseSticker stickerData = StickerController.getInstance().getSticker(index);
        // Stickers that are not effect stickers are left alone. Nothing is removed and no filter
        // is detached.
        if (stickerData == null || !(stickerData instanceof EffectSticker)) return;

        String bindingId = stickerData.getBindingId();

        // The sticker is removed and the timeline selection cleared before the filter is detached.
        // If no clip matches below, the sticker is still gone.
        StickerController.getInstance().removeSticker(index);
        if (timelineController != null) {
            timelineController.clearStickerSelection();
        }
        // Without an explicit clip and filter, the clip is found by the sticker's binding id and
        // the sticker's own filter is used. An empty binding id detaches nothing.
        if (dataWithEffect == null || copyQef == null) {
            if (TextUtils.isEmpty(bindingId)) {
                return;
            }
            List<MediaData> clipList = EditorController.getInstance().getClipList();
            for (int i = 0; i < clipList.size(); i++) {
                String mdId = clipList.get(i).getId();
                // Only the first clip whose id matches is updated, and the project is refreshed
                // once.
                if (!TextUtils.isEmpty(mdId) && mdId.equals(bindingId)) {
                    applyEffectFilter(clipList.get(i), ((EffectSticker) stickerData).getQhEffectFilter());
                    editor_context.getInstance().refreshProject(true);
                    return;
                }
            }
            return;
        }
        applyEffectFilter(dataWithEffect, copyQef);
        editor_context.getInstance().refreshProject(true);
    }

    /**
     * 卸载片段上已应用的特效滤镜。
     */
    private void applyEffectFilter(MediaData mediaData, QhEffectFilter qhEffectFilter) {
        if (qhEffectFilter == null) return;
        // The same filter name as in applyEffectToClip takes a separate removal path, so adding
        // and removing stay symmetric.
        if ("movit.naitang_effect".equals(qhEffectFilter.filterName)) {
            editor_context.getInstance().removeEffectFromMedia(mediaData, qhEffectFilter);
        } else {
            editor_context.getInstance().detachEffect(mediaData, qhEffectFilter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.EffectStickerRedoUndoEvent event) {
        // The timeline only moves its selection to the sticker index that the undo/redo event
        // carries.
        if (event != null && event.data != null && timelineController != null) {
            CourseLogger.logEvent("wjw02", "191119q-Fragment_Edit-onEvent-EffectStickerByRedoUndo->");
            timelineController.onIndexSelected(event.stickerIndex);
        }
    }

    public void setVideoAnimFilter(MediaData mediaData, QhVideoAnimFilter qhVideoAnimFilter) {
        editor_context.getInstance().removeAnimFilter(mediaData, qhVideoAnimFilter);
    }

    public void applyVideoAnimFilter(MediaData mdil, QhVideoAnimFilter qhVideoAnimFilter, long startTime) {
        if (mdil == null)
            return;

        // The engine is updated before the field is set on the media data.
        editor_context.getInstance().applyAnimFilter(mdil, qhVideoAnimFilter);
        mdil.qhVideoAnimFilter = qhVideoAnimFilter;
    }

    public void setSelectedKeyFrameTime(long currentTime) {
        selectedKeyFrame = currentTime;
    }

    private void stopEngineAndNotify() {
        ThreadCheck.checkThread();
        LoadingHelper.getInstance().showLoading(getActivity());
    }

    private void stopEngine() {
        ThreadCheck.checkThread();
    }

    //拍摄完成
    public void onShootFinished() {
        AdSwitchHelper.shootDone = true;
        android.util.Log.d("mtest", "拍摄完成");
        restoreAiSubtitles();
        if (timelineController != null) {
            timelineController.reloadClipListAndRefresh();// 更新ui
            editor_context.getInstance().refreshProject(true);// 更新数据
        }
    }

    public int getEffectCount() {
        return timelineController.getEffectCount();
    }

    private void showSubtitleEditPop(SubtitleView.BaseChildView baseChildView, BaseSticker stickerData) {
        editor_context.getInstance().checkPoint(TAG, "subtitleEdit ");
        if (stickerData == null) return;
        SubtitleSticker stickerText = (SubtitleSticker) stickerData;
        lutFragment = SubtitleViewEditFragment.newInstance(stickerText.getEditType());
        lutFragment.setEditTargets(baseChildView, stickerText, subtitleView);
        lutFragment.addToContainer(this, R.id.fl_music_container);
    }

    /**
     * 定位到片段编辑菜单中的 AI 字幕项
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.SubtitleEvent event) {
        if (event == null) return;
        if (event.type == 1) {//字幕
            // The AI subtitle item is located only when a clip edit menu exists and contains that
            // item.
            if (clipIndex2 == -1) return;
            if (clipEditPop == null) return;
            int index = clipEditPop.indexOfType(OnEditPopListener.EDIT_TYPE.VIDEO_AISUBTITLE);
            if (index == -1) return;
            // The layout listener is added before the scroll, so it sees the layout pass that the
            // scroll triggers.
            clipEditPop.recyclerView.addOnLayoutChangeListener(new AiSubtitleLayoutListener(this, index));
            clipEditPop.layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    public PIPVideoSticker getPipSticker() {
        // Any sticker that is not picture-in-picture gives null.
        if (currentSticker instanceof PIPVideoSticker) {
            return (PIPVideoSticker) currentSticker;
        }
        return null;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isSeeking() {
        return isSeeking;
    }

    /**
     * 缩放或平移预览区域以让出底部菜单空间，restore 为 true 时还原。
     * @param restore 是否还原
     * @param targetTop 可选的目标位置
     */
    public void animatePreview(boolean restore, int... targetTop) {
        // Nothing happens until both the container and the surface have been laid out with
        // non-zero sizes, because every ratio below divides by these sizes.
        if (previewContainer.getWidth() != 0 && previewContainer.getHeight() != 0
                && playerLayout.getSurfaceViewHeight() != 0 && playerLayout.getSurfaceViewWidth() != 0) {
            // Pending messages on mainHandler are dropped so that a queued callback cannot run
            // against the new animation.
            mainHandler.removeCallbacksAndMessages(null);
            // The surface size is taken once and reused until either cached value is zero.
            // pendingIndex holds the surface width here.
            if (surfaceViewHeight == 0 || pendingIndex == 0) {
                surfaceViewHeight = playerLayout.getSurfaceViewHeight();
                pendingIndex = playerLayout.getSurfaceViewWidth();
                // If the container's width-to-height ratio is smaller than the surface's, dragging
                // is set, and the preview is then moved up instead of scaled. dragging is only
                // ever set to true here.
                if ((float) previewContainer.getWidth() / previewContainer.getHeight() < (float) pendingIndex / surfaceViewHeight) {
                    dragging = true;
                }
            }
            if (restore) {
                menuBar.setTouchAble(true);
                Animation animation;
                // Restoring reverses whichever transform was used last: the translation if
                // scaleValue is set, otherwise the scale. If both are zero, no animation runs.
                if (scaleValue != 0.0F) {
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, -scaleValue, Animation.RELATIVE_TO_SELF, 0.0F);
                } else if (scaleRatio != 0.0F) {
                    animation = new ScaleAnimation(scaleRatio, 1.0F, scaleRatio, 1.0F,
                            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
                } else {
                    animation = null;
                }
                if (animation != null) {
                    animation.setDuration(animDuration);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new PreviewRestoreAnimListener(this));
                    previewContainer.startAnimation(animation);
                }
            } else {
                menuBar.setTouchAble(false);
                // By default the offset is -menuOffset. A targetTop value replaces it with
                // targetTop[0] - addMode. enabled records whether the offset is positive.
                int offset = -menuOffset;
                if (targetTop != null && targetTop.length > 0) {
                    offset = targetTop[0] - addMode;
                }
                if (offset > 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                Animation animation;
                if (dragging) {
                    // The offset is turned into a fraction of the container height and halved. For
                    // example, an offset of 300 on a height of 1500 gives 0.1, which moves the
                    // view up by 10% of its own height.
                    scaleValue = (float) offset / previewContainer.getHeight() / 2.0F;
                    scaleRatio = 0.0F;
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -scaleValue);
                } else {
                    int height = surfaceViewHeight;
                    // The scale shrinks the surface by the offset, with the pivot at the top
                    // centre. For example, a height of 1000 and an offset of 200 give 0.8.
                    scaleRatio = (float) (height - offset) / height;
                    scaleValue = 0.0F;
                    animation = new ScaleAnimation(1.0F, scaleRatio, 1.0F, scaleRatio,
                            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
                }
                animation.setDuration(animDuration);
                animation.setAnimationListener(new PreviewShrinkAnimListener(this, offset));
                // fillAfter keeps the transformed state after the animation, so the restore branch
                // must start from that state.
                animation.setFillAfter(true);
                previewContainer.startAnimation(animation);
            }
        }
    }

    // time 为 -1 时取当前播放位置，为 -2 时禁用前后关键帧按钮
    public void updateKeyFrameNavState(long time) {
        if (timelineController != null && timelineController.isKeyFrameMode()) {
            if (currentSticker != null && currentSticker instanceof PIPVideoSticker) {
                if (keyFramePop != null) {
                    PIPVideoSticker sticker = (PIPVideoSticker) currentSticker;
                    // With -1, the time is the playhead relative to the sticker start, but a
                    // selected keyframe time takes precedence. With -2, both navigation buttons
                    // are disabled and the method returns.
                    if (time == -1L) {
                        time = getCurrentTime() - sticker.getStartTime();
                        if (selectedKeyFrame != -1L) {
                            time = selectedKeyFrame;
                        }
                    } else if (time == -2L) {
                        keyFramePop.setPreKeyFrameEnabled(false);
                        keyFramePop.setNextKeyFrameEnabled(false);
                        return;
                    }
                    long preKeyFrameTime = sticker.getPreKeyFrameTime(time);
                    long nextKeyFrameTime = sticker.getNextKeyFrameTime(time);
                    // A neighbour time of -1 means there is no keyframe on that side, so the
                    // matching button is disabled.
                    keyFramePop.setPreKeyFrameEnabled(preKeyFrameTime != -1L);
                    keyFramePop.setNextKeyFrameEnabled(nextKeyFrameTime != -1L);
                }
            }
        }
    }

    public void refreshKeyFrameAddState() {
        try {
            // Adding is allowed only when no keyframe is selected, neither in this fragment nor in
            // the keyframe view. Any exception leaves the add state as it was.
            if (selectedKeyFrame == -1L && timelineController.getKeyFrameView().getnSelKeyFrame() == -1L) {
                keyFramePop.setAddKeyFrameState(true);
            } else {
                keyFramePop.setAddKeyFrameState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo2(long j) {
        // Times outside 0 to getCurrentPosition() are ignored and do not scroll the timeline.
        if (timelineController != null && j >= 0 && j <= getCurrentPosition()) {
            timelineController.scrollToTime(j);
        }
    }

    public void showVipTopSign(boolean show, String from) {
        // For VIP users the method returns before the source is recorded, so setSource is never
        // called for them.
        if (VipManager.getInstance().isVip()) {
            return;
        }
        // The show event is reported only when the sign is being shown and a context is attached.
        if (show && getContext() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", from);
            StatisticsHelper.reportEventWithParams(getContext(), "qhme_vip_top_sign_show", map);
        }
        if (show) {
            if (vipSignLayout.getVisibility() != View.VISIBLE) {
                vipSignLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (vipSignLayout.getVisibility() == View.VISIBLE) {
                vipSignLayout.setVisibility(View.GONE);
            }
        }
        // With an empty source the layout is left unchanged, but the source is still passed to
        // VipManager. "tts" moves the sign down to a top margin of 46dp; every other source uses
        // 16dp.
        if (!TextUtils.isEmpty(from)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipSignLayout.getLayoutParams();
            if (from.equals("tts")) {
                layoutParams.leftMargin = ScreenUtil.dp(16.0F);
                layoutParams.rightMargin = ScreenUtil.dp(16.0F);
                layoutParams.topMargin = ScreenUtil.dp(46.0F);
                if (show) {
                    vipSignLayout.setVisibility(View.VISIBLE);
                } else {
                    vipSignLayout.setVisibility(View.GONE);
                }
            } else {
                layoutParams.leftMargin = ScreenUtil.dp(16.0F);
                layoutParams.rightMargin = ScreenUtil.dp(16.0F);
                layoutParams.topMargin = ScreenUtil.dp(16.0F);

            }
            vipSignLayout.setLayoutParams(layoutParams);
        }

        VipManager.getInstance().setSource(from);
    }

    /**
     * 超过层数限制提示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.LayerLimitEvent event) {
        if (event != null) {
            showLayerLimitDialog();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.VipUpgradeEvent event) {
        if (event != null) {
            showLayerLimitDialog();
        }
    }

    /**
     * 显示超过层数限制提示窗口
     */
    final void showLayerLimitDialog() {
        // A layer count of zero shows the confirm dialog. Otherwise VIP users open VipActivity and
        // other users open VipFragment.
        if (editor_context.getInstance().getLayerCount() == 0) {
            layerLimitDialog = new ConfirmDialog2(getContext())
                    .setTitleWithStyle(ResourceUtil.getString(R.string.layer_limit_reached), true)
                    .setContent(ResourceUtil.getString(R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setBtn1Styled(new LayerLimitVipListener(this), ResourceUtil.getString(R.string.become_vip), "#0079ff")
                    .setBtn2Styled(new LayerLimitCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
            layerLimitDialog.show();
        } else if (MediaApplication.isVipUser()) {
            VipActivity activity = new VipActivity();
            activity.setFromSource("layer");
            activity.setCloseOnBack(true);
            EventRegistry.navigateTo(activity, 0, 0, 0, 0);
        } else {
            VipFragment fragment = new VipFragment();
            fragment.setFromSource("layer");
            fragment.setCloseOnBack(true);
            EventRegistry.navigateTo(fragment, 0, 0, 0, 0);
        }
        // The layer change is reported in every branch, whether a dialog or a VIP page was shown.
        editor_context.getInstance().notifyLayerChanged(1);
    }

    public void applyPositionCutTo() {
        editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.CutTo,
                timelineController, editPopListener, subtitleView);
    }

    public void applyBindingPosition(editor_context.UpdateBindingPositionType type) {
        if (type == null) {
            // A null type falls back to Normal, so updateBindingPosition always receives a value.
            type = editor_context.UpdateBindingPositionType.Normal;
        }

        editor_context.getInstance().updateBindingPosition(type, timelineController, editPopListener, subtitleView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecordEditUpdateEvent event) {
        if (event != null) {
            CourseLogger.logEvent("wjw02", "191119q-Fragment_Edit-onEvent-RecordEditUpdate->");
            applyBindingPosition(editor_context.UpdateBindingPositionType.Normal);
        }
    }

    private void showDraftVipDialog() {
        draftVipDialog = new VipFeatureDialog(getActivity())
                .setContent(ResourceUtil.getString(R.string.vip_feature_use_dialog_des_draft))
                .showFeatures();
        // The trial and purchase buttons appear only for VIP users and only when the Google Play
        // trial is available. In every other case a single button is shown and the second is
        // cleared.
        if (MediaApplication.isVipUser()) {
            if (CloudConfig.isGooglePlayTrialAvailable()) {
                draftVipDialog.setBtn1(ResourceUtil.getString(R.string.try_free), new DraftVipTryFreeListener(this));
                draftVipDialog.setBtn2(ResourceUtil.getString(R.string.purchase_vip), new DraftVipPurchaseListener(this), true);
            } else {
                draftVipDialog.setBtn1(ResourceUtil.getString(R.string.become_vip_dialog), new DraftVipBecomeListener(this));
                draftVipDialog.setBtn2("", null, false);
            }
        } else {
            draftVipDialog.setBtn1(ResourceUtil.getString(R.string.become_vip_dialog), new DraftVipOpenListener(this));
            draftVipDialog.setBtn2("", null, false);
        }

        draftVipDialog.show();
    }

    final void fetchVipDraft() {
        // The network is checked before the loading indicator is shown, so going offline only
        // shows a toast and leaves no loading state behind.
        if (!Tools.isNetworkOn(MediaApplication.getAppContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }
        LoadingHelper.getInstance().showLoading(getActivity());
        BaseHttp.getFirstPageAlt(new VipDraftCallback(this));
    }

    /**
     * 弹出放弃开通 VIP 的提示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.GiveUpVipEvent event) {
        if (event != null) {
            // Nothing is shown while a VipFragment is the top fragment, or while the dialog is
            // already open, which keeps the dialog from appearing twice.
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                if (((MainActivity) getActivity()).getTopFragment() != null && ((MainActivity) getActivity()).getTopFragment() instanceof VipFragment) {
                    return; //当时在vip会员页面不往下工作
                }
            }
            if (giveUpVipDialog != null && giveUpVipDialog.isShowing()) {
                return;
            }
            showGiveUpVipDialog();
        }
    }

    private void showGiveUpVipDialog() {
        giveUpVipDialog = new ConfirmDialog2(getActivity());
        giveUpVipDialog.setContent(ResourceUtil.getString(R.string.give_up_become_vip))
                .setBtn1Styled(new GiveUpVipBecomeListener(this), ResourceUtil.getString(R.string.become_vip_dialog), "#0079ff")
                .setBtn2Styled(new GiveUpVipCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
        if (getContext() != null) {
            StatisticsHelper.reportEvent(getContext(), "qhme_give_up_become_vip_show");
        }
        giveUpVipDialog.show();
    }

    private boolean isClipEditable(MediaData mediaData, long time) {
        return false;
    }

    private Fragment asFragment() {
        return this;
    }

    private void logTimeEvent(String tag, long time) {
    }

    private void showClipEditBtn(int index) {
    }

    private void showPlaceHolderEditBtn(int index) {
    }

    @Override
    public void onFinish() {
    }

    public void onPreviewReset() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void loadCover(Runnable onLoaded) {

    }

    @Override
    public void onScrubStateChanged(boolean inProgress) {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onEditCancel() {

    }
}
