package com.media.editor.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.media.editor.Course.CourseEventTracker;
import com.media.editor.Course.CourseLogger;
import com.media.editor.EditorStats;
import com.media.editor.R;
import com.media.editor.callback.EditStateListener;
import com.media.editor.helper.EditFlags;
import com.media.editor.helper.EditGuideHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.audio.AudioMaterialFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.fragment.EffectFragment;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.fragment.TextEditText;
import com.media.editor.material.fragment.VisualEffectDialogFragment;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.AnimButton;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditCallback;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditTopBar;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.frameslide.FrameSlideCallback;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.widget.SlowScrollView;
import java.util.ArrayList;
import java.util.List;

public class EditFragment extends Fragment implements EditStateListener, EditorListener, OnKeyDownListener,
        StickerHost.AddResCallback, BackPressListener, MeihuaFragment.TouchAbleListener,
        MeihuaFragment.TabVisibilityListener, MaterialSource, NewLutFragment.CoverProvider, OnPreviewListener,
        EditCallback, FrameSlideCallback, FrameSlideListener, SlowScrollView.ScrollStateListener {
    private static EditFragment sInstance;
    public static final int MSG_PROGRESS_BASE = 10000;
    public static long baseDuration = 0;
    private static ArrayList<OnKeyDownListener> activeListeners;
    Context context;
    RelativeLayout contentLayout;
    EditMenuBarRl menuBar2;
    RelativeLayout.LayoutParams menuLayoutParams;
    ViewGroup previewContainer;
    private int addMode;
    private View bottomLine;
    TextView draftText;
    AnimButton nextButton;
    PlayerLayoutControler playerLayout;
    private SurfaceOutRelative surfaceContainer;
    TimelineController timelineController;
    private VisualEffectDialogFragment materialPanel;
    private MeihuaFragment audioSelector;
    EffectFragment effectFragment;
    AudioMaterialFragment audioMaterialPanel;
    EffectHelper effectHelper;
    int adIndex;
    private String currentTag;
    OnEditPopListener editPopListener;
    private StickerClassifyFragment clipPanel;
    FragmentSubtitleClassify subtitleClassifyFragment;
    EditTopBar topBar;
    private RelativeLayout bottomLayout;
    KeyFrameThirdLevelPop keyFramePop;
    private AutoDragThread overlayView;
    private TextEditText textEditPanel;
    private SubtitleViewEditFragment lutFragment;
    ConfirmDialog2 giveUpDialog;
    public StickerTimelineView editBarView;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    private int audioIndex = -1;
    Handler handler = new EditHandler(this, Looper.getMainLooper());
    private boolean isCreated = false;
    private boolean previewPrepared = false;
    long createTimeMillis = System.currentTimeMillis();
    long lastClickTime = 0;
    public boolean editing = false;
    int insertIndex = 0;
    float offsetY = 0;
    long selectedKeyFrame = -1;

    class EditSnapshot {
        List<MediaBean> mediaBeans;
        ArrayList<ClipSelector.ClipItem> styleItems;
        MediaStyle mediaStyle = null;
    }

    @Override
    public void onScrollChanged(SlowScrollView.ScrollType type) {
        // Unlike the check below, this line has no null guard on timelineController, so it must be
        // set before any scroll event arrives.
        if (timelineController.isKeyFrameMode()) {
            if (subtitleView != null && subtitleView.getCurBaseChildView() != null) {
                // When the scroll goes down, the current child view is force-hidden and every
                // pending callback and message on the handler is dropped, so no queued idle
                // refresh can show it again mid-scroll.
                if (type == SlowScrollView.ScrollType.DONW) {
                    subtitleView.getCurBaseChildView().setForceHideState(true);
                    subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                    handler.removeCallbacksAndMessages(null);
                } else if (type == SlowScrollView.ScrollType.TOUCH_SCROLL) {
                    // While the user drags, the child view is only hidden if it is still visible;
                    // the force-hide state is left as it is.
                    if (subtitleView.getCurBaseChildView().getVisibility() == View.VISIBLE) {
                        subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                    }
                } else if (type == SlowScrollView.ScrollType.IDLE) {
                    try {
                        // Add mode is used only when neither this fragment nor the timeline's key
                        // frame info has a selected key frame; -1 means no selection in both
                        // places.
                        if (selectedKeyFrame == -1L && timelineController.getKeyFrameInfo().getnSelKeyFrame() == -1L) {
                            keyFramePop.setAddMode(true);
                        } else {
                            keyFramePop.setAddMode(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posting with a zero delay runs the idle refresh after this scroll callback
                    // returns, on the main looper, rather than inside it.
                    handler.postDelayed(new ScrollIdleRunnable(this), 0L);
                }
            }
        }
        // Runs for every IDLE scroll, whether or not key frame mode is on, so the view state is
        // always refreshed once scrolling stops.
        if (timelineController != null && type == SlowScrollView.ScrollType.IDLE) {
            updateViewState();
        }
    }

    private void dealAddResult(EditSnapshot snapshot) {

        // The flag is set before anything else, so it stays true even if adding the media below
        // fails.
        EditFlags.hasAddedRes = true;
        Log.d("mtest", "剪辑完成OnAddRes");
        CourseLogger.log("wjw02", "Fragment_Edit--dealAddRes--01-->");
        // The selected items are applied before the media is added at insertIndex, and the
        // timeline selection is cleared afterwards.
        setSelectedItems(snapshot.styleItems, null);

        timelineController.addMedia(snapshot.mediaBeans, snapshot.mediaStyle, insertIndex);
        timelineController.selectSticker((StickerObject) null);

        // Binding positions, undo/redo monitoring and the data-changed notice are updated only
        // when the snapshot holds at least one style item.
        if (snapshot.styleItems.size() > 0) {

            editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.Normal, timelineController, editPopListener, subtitleView);

            editor_context.getInstance().monitorUndoRedo(true, true);

            editor_context.getInstance().notifyDataChanged();

        }
        CourseLogger.log("wjw02", "191279q-Fragment_Edit-dealAddRes-99->");
        // The bars are switched to the normal editing state only once the controller holds at
        // least one clip.
        if (EditorController.getInstance().getClipList().size() >= 1) {
            updateBottomBar(true, false);
        }
    }

    @Override
    public void onMaterialDeleted(MaterialTypeEnum typeName, int stickerId, MaterialCompoundStatus status, boolean animation) {

        if (typeName == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView childView = subtitleView.getChildView(stickerId);
            if (childView == null) {
                Log.e("mtest", "删除字幕失败 mSubtitleView中无此 stickerId: " + stickerId);
                return;
            }
            // The removed subtitle's rotation, scale and position are saved on the view before it
            // is removed, so they can be reused later.
            subtitleView.lastRotateDeg = childView.getRotateDeg();
            // A NaN, zero or negative scale is reset to 1 before it is stored as lastScaleFactor,
            // so the next subtitle never takes on an unusable scale.
            if (Float.isNaN(childView.getScaleFactor()) || childView.getScaleFactor() <= 0) {
                common.logger.Logger.error(EditFragment.class.getName()
                        , " subtitleImageView.getScaleFactor() is NaN");
                childView.setScaleFactor(1);
            }
            subtitleView.lastScaleFactor = childView.getScaleFactor();
            subtitleView.lastTranslateX = childView.getTranslateX();
            subtitleView.lastTranslateY = childView.getTranslateY();
            subtitleView.removeChildView(stickerId);
            StickerController.getInstance().removeSticker(stickerId, animation);
            timelineController.clearStickerSelection();
            timelineController.selectSticker((StickerObject) null);


        } else if (typeName == MaterialTypeEnum.STICKER) {
            switch (status) {

                case CANCEL:
                    subtitleView.refreshCurrentView();
                    break;
                case DELETE:
                    /**
                     * 预览删除贴纸，fragment数据和时间轴UI同步
                     */
                    subtitleView.removeChildView(stickerId);
                    Log.d("mtest", "stickerPreviewDelete 删除贴纸 " + stickerId);

                    // A stickerId of -1 still removes the child view but does not touch the
                    // controller or the timeline selection.
                    if (stickerId != -1) {

                        StickerController.getInstance().removeSticker(stickerId, animation);
                        timelineController.clearStickerSelection();
                        timelineController.selectSticker((StickerObject) null);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stops a running effect playback; returns true when one was stopped.
     */
    public boolean handleMaterialBack(boolean closeController){
        if(playerLayout!=null&&effectHelper!=null){
            // A stop counts only when the helper is playing and has a sticker. The return value
            // tells the caller whether a stop was started.
            if(effectHelper.isPlaying()&&effectHelper.sticker!=null){
                effectHelper.stop(closeController, new EffectStopCallback(this));

                return true;
            }
        }
        return false;

    }


    @Override
    public void onStickerAction(MaterialTypeEnum typeName, BaseSticker sticker, MaterialCompoundStatus status) {
        onStickerStatusChanged(typeName,sticker,status,true);
    }
    @Override
    public void onStickerStatusChanged(MaterialTypeEnum typeName, BaseSticker sticker, MaterialCompoundStatus status, boolean animation) {

        if (typeName == MaterialTypeEnum.SUBTITLE) {
            switch (status) {

                case PREVIEW_CONFIRM_MODIFY:
                    if (sticker == null){
                        return;
                    }

                    currentSticker = sticker;
                    subtitleView.previewSticker(currentSticker, true);
                    timelineController.selectSticker(currentSticker);
                    subtitleView.addSticker(currentSticker);
                    break;

                case PREVIEW_CONFIRM:

                    if (sticker == null){
                        return;
                    }

                    boolean close = false;

                    if(handleMaterialBack(true)){
                        close= true;
                    }


                    // If an effect playback was stopped, the subtitle confirm waits 100 ms so the
                    // stop can take effect first; otherwise it runs with no delay.
                    long delay = close?100:0;

                    common.ThreadUtils2.postDelayed(new SubtitleConfirmRunnable(this, sticker), delay);


                    break;
                default:
                    break;
            }

        } else if (typeName == MaterialTypeEnum.STICKER) {

            switch (status) {

                case PREVIEW_CONFIRM:
                    if (sticker == null)
                        return;

                    currentSticker = sticker;

                    // The picked sticker's times are shifted by the shared baseDuration offset.
                    // For example, start 500 and end 2500 with baseDuration 1000 become 1500 and
                    // 3500.
                    currentSticker.setRange(currentSticker.getStartTime() + baseDuration, currentSticker.getEndTime() + baseDuration);
                    subtitleView.previewSticker(currentSticker, false);
                    timelineController.selectSticker(currentSticker);
                    subtitleView.addSticker(currentSticker);
                    StickerController.getInstance().addSticker(currentSticker, true);


                    break;
                case PREVIEW:
                    if (sticker == null)
                        return;

                    currentSticker = sticker;

                    // This shift is applied on every PREVIEW call, so a sticker object that is
                    // passed in again is shifted again each time.
                    currentSticker.setRange(currentSticker.getStartTime() + baseDuration, currentSticker.getEndTime() + baseDuration);
                    subtitleView.previewSticker(currentSticker, true);
                    break;

                case CONFIRM:

                    if (sticker == null)
                        return;

                    currentSticker = sticker;
                    timelineController.selectSticker(currentSticker);
                    subtitleView.addSticker(currentSticker);
                    StickerController.getInstance().addSticker(currentSticker, false);

                    break;
                default:
                    break;

            }
        } else if (typeName == MaterialTypeEnum.PIP_VIDEO) {

            switch (status) {
                case PREVIEW_CONFIRM: {
                    // The editing flag makes this case run only once. A second PREVIEW_CONFIRM
                    // returns before anything is done until editing is set back to false.
                    if (editing)
                        return;
                    editing = true;
                    if (sticker != null) {

                        currentSticker = sticker;
                        subtitleView.previewSticker(currentSticker, true);
                        // The sticker is selected on the timeline only when animation is
                        // requested; the preview is shown either way.
                        if (animation)
                            timelineController.selectSticker(currentSticker);
                        subtitleView.setViewTimeRange(sticker.getStartTime(), sticker.getEndTime());
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (typeName == MaterialTypeEnum.PIP_PIC) {

            switch (status) {
                case PREVIEW_CONFIRM: {
                    if (sticker != null) {

                        currentSticker = sticker;


                        // Tail-style picture stickers keep their own times; every other style is
                        // shifted by baseDuration.
                        if (MediaStyle.tail != currentSticker.mediaStyle) {
                            currentSticker.setRange(currentSticker.getStartTime() + baseDuration, currentSticker.getEndTime() + baseDuration);
                        }
                        subtitleView.previewSticker(currentSticker, true);

                        if (animation)
                            timelineController.selectSticker(currentSticker);

                        if (playerLayout != null)
                            playerLayout.setCurrentPlayIndex(currentSticker.getIndex());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onMaterialCancelled(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView currentView =
                    subtitleView.getChildView(subtitleView.getCurrentViewIndex());
            // Only a subtitle view that is still selected is toggled and removed from the
            // controller. Either way, the current view is refreshed.
            if (currentView != null && currentView.isSelected()) {

                subtitleView.toggleCurrentView();

                StickerController.getInstance().removeSticker(currentView.getStickerID(), false);
                timelineController.clearStickerSelection();
                timelineController.selectSticker((StickerObject) null);
            }
            subtitleView.refreshCurrentView();
        } else if (type == MaterialTypeEnum.STICKER) {
            if (status == MaterialCompoundStatus.CANCEL) {
                if (status == MaterialCompoundStatus.CANCEL)
                    subtitleView.refreshCurrentView();
            }
        }
    }

    @Override
    public void onStickerTextUpdated(String s) {
        // The controller, the timeline and the view are all updated before the early-return
        // checks, so these three steps always run.
        StickerController.getInstance().updateSticker(currentSticker, false);
        timelineController.selectSticker(currentSticker);
        subtitleView.addSticker(currentSticker);
        // The method leaves early unless the current sticker is a subtitle with non-empty text and
        // the subtitle classify fragment exists.
        if (!(currentSticker instanceof SubtitleSticker)
                || TextUtils.isEmpty(currentSticker.getText())
                || subtitleClassifyFragment == null) {
            return;
        }
        boolean keepSubtitleDirty = FragmentSubtitleClassify.keepSubtitleDirty;
    }

    @Override
    public void onStickerMaterialConfirmed(MaterialTypeEnum typeName, MaterialCompoundStatus status, StickerBean stickerData) {

        if (typeName == MaterialTypeEnum.STICKER) {
            switch (status) {
                case CONFIRM:
                    if (subtitleView != null) {
                        SubtitleView.BaseChildView currentView =
                                subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                        if (currentView != null) {

                            float rotateDeg = currentView.getRotateDeg();
                            float scaleFactor = currentView.getScaleFactor();
                            float translateX = currentView.getTranslateX();
                            float translateY = currentView.getTranslateY();

                            // The transform is read from the current child view and copied onto
                            // currentSticker, together with the confirmed material id.
                            if (currentSticker != null) {
                                currentSticker.setMaterialId(stickerData.getId());
                                currentSticker.setScaleFactor(scaleFactor);
                                currentSticker.setRotateDeg(rotateDeg);
                                currentSticker.setTranslateX(translateX);
                                currentSticker.setTranslateY(translateY);
                            }


                            if (clipPanel != null) {
                                clipPanel.onConfirm();
                            }
                            CourseEventTracker.getInstance().track(getContext(), "tietu");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSubtitleConfirmed(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE && status == MaterialCompoundStatus.CONFIRM) {
            CourseEventTracker.getInstance().track(getContext(), "zimu");
            com.qihoo.vue.StageMarkers.markThird();
        }
    }

    public void refreshPipSticker(PIPVideoSticker s) {
        if (subtitleView != null) {

            subtitleView.refreshView(s);
        }
        // In key frame mode, an IDLE scroll is simulated so the add or edit state of the key frame
        // buttons is worked out again for the refreshed view.
        if (timelineController.isKeyFrameMode() && subtitleView != null && subtitleView.getCurBaseChildView() != null) {
            onScrollChanged(SlowScrollView.ScrollType.IDLE);
        }

        updateKeyFrameButtons(-1L);

    }

    @Override
    public void onPreviewUpdateProgress(int timelineIndex, long currentTimeMs) {

        // Progress is posted as message 10001 with the time in obj, and only while the player is
        // actually playing.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            Message message = new Message();
            message.obj = currentTimeMs;
            message.what = 10001;
            handler.sendMessage(message);
        }

        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.updateTimelinePosition(timelineIndex, currentTimeMs);
        }
        if (audioSelector != null && audioSelector.isVisible()) {
            audioSelector.updateStickerTime(timelineIndex, currentTimeMs);
        }
        if (effectFragment != null && effectFragment.isVisible()) {
            effectFragment.updateProgress(timelineIndex, currentTimeMs);
        }
        if (audioMaterialPanel != null && audioMaterialPanel.isVisible()) {
            audioMaterialPanel.updateKeyFrame(timelineIndex, currentTimeMs);
        }
        // The effect helper gets every progress tick, whether it is visible or not; the other
        // panels get ticks only while they are visible.
        if (effectHelper != null) {
            effectHelper.onProgress(timelineIndex, currentTimeMs);
        }
    }

    private void resetPreviewUi() {
        hideProgress();
        if (timelineController != null) {
            timelineController.onPreviewStateChanged();
        }
        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.refreshTimeline();
        }
    }

    @Override
    public void onPreviewPrepared() {
        CourseLogger.log("wjw02", "Fragment_Edit-onPreviewPrepared-01->");
        resetPreviewUi();
        if (effectHelper != null) {
            effectHelper.restart();
        }
        previewPrepared = true;
        logPreviewPrepared("onPreviewPrepared");

        editor_context.getInstance().updateEditTail();
    }

    private void logPreviewPrepared(String tag) {

        CourseLogger.log("wjw02", "190526s-Fragment_Edit-onPreviewPrepared-from->"+tag + "-onCreate_true->" + isCreated+"-onPreviewPrepared_true->" + previewPrepared);
        // runs once, when both creation and preview preparation have happened
        if (isCreated && previewPrepared) {
            isCreated = false;


            if (EditGuideHelper.instance != null) {
                EditGuideHelper.instance.onEditReady();
            }
        }

    }



    @Override
    public void onMltPrepared() {
        CourseLogger.log("wjw02", "190526s-Fragment_Edit-onMltPrepared-onCreate_true->" + isCreated);
        editor_context.getInstance().updateEditTail();
    }

    @Override
    public void onPreviewStarted() {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewStarted-01->");
        LoadingHelper.getInstance().hideLoading();
        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.refreshTimeline();
        }
        if (effectHelper != null) {
            effectHelper.correctPosition();
        }

        // While playing in key frame mode, the current child view is force-hidden so it does not
        // cover the playing video.
        if (timelineController.isKeyFrameMode() && subtitleView != null && subtitleView.getCurBaseChildView() != null) {
            subtitleView.getCurBaseChildView().setForceHideState(true);
            subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);

        }
        editor_context.getInstance().updateEditTail();
    }

    @Override
    public void onPreviewStoped() {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewStoped-01->");
        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.refreshTimeline();
        }
        if (effectHelper != null) {
            effectHelper.playDelayed();
        }
        editor_context.getInstance().updateEditTail();
    }

    @Override
    public void onPreviewPaused() {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewPaused-01->");
        resetPreviewUi();
        handler.post(new PauseRefreshRunnable(this));
        // The pending preview tag set through setPendingPreviewTag is cleared on every pause.
        currentTag = "";
        if (effectHelper != null) {
            effectHelper.checkReady();
        }
        editor_context.getInstance().updateEditTail();
        updateViewState();

    }

    @Override
    public void onPreviewError(int errcode) {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewError-errcode->" + errcode);
        resetPreviewUi();
        if (effectHelper != null) {
            effectHelper.playLater(errcode);
        }
    }

    final void setEditBarsHidden(boolean hide) {
        if (hide) {
            topBar.hideLeftButton();
            topBar.hideRightButton();
            draftText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            playerLayout.setPlayEnable(false);
        } else {
            topBar.showLeftButton();
            topBar.showRightButton();
            draftText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            playerLayout.setPlayEnable(true);
        }
    }

    /**
     * Switches the bars between the normal editing state and the state without clips.
     */
    private void updateBottomBar(boolean hasClips, boolean resetSelection) {
        if (hasClips) {
            surfaceContainer.setVisibility(View.VISIBLE);
            topBar.setLeftText(ResourceUtil.getString(R.string.save_draft));
            topBar.showLeftButton();
            topBar.setRightText(ResourceUtil.getString(R.string.next_step));
            topBar.showRightButton();
            topBar.enableNextStep();
            draftText.setText(ResourceUtil.getString(R.string.save_draft));
            draftText.setVisibility(View.VISIBLE);
            nextButton.setText(ResourceUtil.getString(R.string.next_step));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnable(true);
            updateEmptyLayout(false);
            timelineController.setEmptyMode(false);
        } else {
            // With no clips, the sticker timeline is cleared and the left button switches to
            // deleting the project; the next step is hidden and disabled.
            editBarView.clear();
            topBar.setLeftText(ResourceUtil.getString(R.string.delete_project));
            topBar.showLeftButton();
            topBar.hideRightButton();
            topBar.showDeleteMode();
            topBar.disableNextStep();
            draftText.setText(ResourceUtil.getString(R.string.delete_project));
            draftText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            nextButton.setEnable(false);
            if (resetSelection) {
                timelineController.selectSticker((StickerObject) null);
                updateEmptyLayout(true);
                timelineController.setEmptyMode(true);
            }
        }
    }

    public void updateEmptyLayout(boolean isEmpty) {
        if (!isEmpty) {
            surfaceContainer.setVisibility(View.VISIBLE);
            topBar.setLeftText(ResourceUtil.getString(R.string.save_draft));
            topBar.showLeftButton();
            topBar.setRightText(ResourceUtil.getString(R.string.next_step));
            topBar.showRightButton();
            topBar.enableNextStep();
            draftText.setText(ResourceUtil.getString(R.string.save_draft));
            draftText.setVisibility(View.VISIBLE);
            nextButton.setText(ResourceUtil.getString(R.string.next_step));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnable(true);
        } else {
            surfaceContainer.setVisibility(View.INVISIBLE);
        }
        // The menu bar is hidden only for the empty layout, and the view state is refreshed after
        // every change.
        menuBar2.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        updateViewState();
    }

    final void saveBgColor() {
        EditorStats.bgColor = VideoSettingController.getInstance().getBgColor();
    }

    public boolean isPlayerStarted() {
        return PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setPendingPreviewTag(String tag) {
        currentTag = tag;
    }

    public static long getSharedOffset() {
        return baseDuration;
    }

    public long getDuration2() {
        if (playerLayout != null) {
            return playerLayout.getDuration();
        }
        // Returns -1 when there is no player layout, so callers can tell that apart from a real
        // duration.
        return -1l;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    protected void applyLegacyUiFlags() {
        // The system UI flags are set only for SDK levels 12 to 18; other versions leave the
        // window as it is.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View view = getActivity().getWindow().getDecorView();
            int flags = 8;
            view.setSystemUiVisibility(flags);
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }

    private void showGiveUpDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once and reused on later calls. It is not shown when the fragment
        // has no activity.
        if (giveUpDialog == null) {
            giveUpDialog = new ConfirmDialog2(getActivity())
                    .setMessage(ResourceUtil.getString(R.string.whether_give_up_edit_video))
                    .setNegativeButton(new GiveUpCancelListener(this), ResourceUtil.getString(R.string.cancel), "")
                    .setPositiveButton(new GiveUpConfirmListener(this), ResourceUtil.getString(R.string.give_up), "");
        }
        giveUpDialog.show();
    }




    public static ArrayList<OnKeyDownListener> getKeyDownListeners() {
        return activeListeners;
    }

    public static void addOnKeyDownListener(OnKeyDownListener assistant) {
        // The listener list is static and shared by every instance. It must already exist before a
        // listener is added, or this call fails.
        activeListeners.add(assistant);
    }

    public static void removeOnKeyDownListener(OnKeyDownListener assistant) {
        activeListeners.remove(assistant);
    }

}
