package com.media.editor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.core.EditorListener;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.dialog.SubtitleEditDialog;
import com.media.editor.core.TaskManager;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AiHelper;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.core.MaterialSource;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.helper.SubtitleTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.MusicEditPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.record.RecordManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.StatusBarUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerAISubtitleBmpView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditCallback;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditTopBar;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.StickerEditListener;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import common.logger.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Editor screen fragment that receives key events, editor callbacks, sticker and timeline edits
 * and EventBus messages for one editing session. onDestroy resets the editor singletons and shared
 * static state, so only one live instance is expected at a time.
 */
public class EditFragment extends Fragment implements EditorListener, AddResListener, KeyEventListener, TouchHost.TouchListener, BackPressListener, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabVisibilityListener, MaterialSource, NewLutFragment.CoverProvider, OnPreviewListener, EditCallback, StickerEditListener, FrameSlideListener, SlowScrollView.ScrollStateListener {
    static final String TAG;
    Context context;

    //preview container
    private SurfaceOutRelative surfaceContainer;
    ViewGroup previewContainer;
    private RelativeLayout overlayContainer;
    private AutoDragThread overlayView;

    //layout controler
    PlayerLayoutControler playerLayout;

    //helper instances
    AiHelper aiHelper;
    SubtitleTransferHelper aiSubtitleHelper;
    private SubtitleEditDialog dcController;
    XunfeiRecordSubtitleManager recordHelper;
    ChoiceBarView materialHelper;
    private MaterialBaseHelper materialAdapter;
    TextToSpeech textToSpeech;
    ProgressDialog progressDialog;
    private PlayerAISubtitleBmpView aiSubtitleView;
    TextView draftText;
    Handler handler;


    //stickers and timeline
    public BaseSticker currentSticker;
    public StickerTimelineView editBarView;
    public SubtitleView subtitleView;
    public StickerTimelineView.StickerViewListener stickerViewListener;
    SlideController timelineController;

    //bottom bar
    private RelativeLayout bottomLayout;
    private int bottomMargin;
    EditTopBar bottomMenu;
    private View bottomLine;
    private View bottomBarView;

    PlayerScaleMoveViewHelper scaleMoveHelper;

    //panels and fragments
    private StickerClassifyFragment clipPanel;
    FragmentSubtitleClassify subtitleClassifyFragment;
    private MusicSelectFragment musicNewPanel;
    FragmentAnimaDialog animaDialog;
    EditMenuBarRl menuBar;

    //dialogs and pops
    VideoEditPop clipEditPop;
    private PIPEditPop pipEditPop2;
    PIPEditPop pipEditPop;
    MusicEditPop audioEditPop;
    private int audioIndex = -1;
    long musicPosition;
    boolean audioEditing;
    boolean editNextPending = false;

    Handler handler2 = new BannerClickListener(this, Looper.getMainLooper());
    boolean isDragging = false;
    float downY = 0.0F;

    public static long baseDuration;
    private static ArrayList<KeyEventListener> activeListeners;
    public boolean animaDialogShowing = false;

    private MediaData pendingMedia = null;
    MediaData currentClip = null;
    private boolean hiddenState;
    long lastSeekTime = -1;
    boolean dragging = false;


    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) {
        // In debug builds the volume keys dump editor state: up prints undo/redo size and scrolls
        // to the end of the timeline, down logs the undo state. Every key down is reported as
        // handled, whether or not it is a debug key.
        CourseLogger.log("xyz02","Fragment_Edit--OnKeyDown--01->");
        try {
            // debug only: volume keys dump editor state
            if(Tools.isDebugMode()){
                if(KeyEvent.KEYCODE_VOLUME_UP==keyCode){
                    CourseLogger.log("xyz02","20200309m-Fragment_Edit-OnKeyDown-sizeRedo-->"+editor_context.getInstance().getUndoRedoSize());
                    long duration = editor_context.getInstance().getTotalDuration();
                    timelineController.scrollToTime(duration);
                    try {
                        subtitleView.logChildViewSizes();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }else if(KeyEvent.KEYCODE_VOLUME_DOWN==keyCode){
                    try {
                        editor_context.getInstance().logUndoState(timelineController);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent keyEvent) {
        CourseLogger.log("xyz02","Fragment_Edit--OnKeyUp--01->");
        try {
            // The listener on top of the stack gets first chance at the key. If it consumes the
            // key, this fragment reports false and does nothing further with it. Errors from that
            // listener are only logged, and handling falls through to the back-key logic below.
            if (activeListeners.size() > 0 && activeListeners.get(activeListeners.size() - 1).OnKeyUp(keyCode, keyEvent)) {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(scaleMoveHelper!=null&&scaleMoveHelper.dismissScale(true)){return false;}
            // Back key handling runs only when the draft view is not INVISIBLE (4). The first
            // matching overlay closes and the key stops there: scale mode, then the subtitle edit
            // dialog, then the animation dialog, and otherwise the fragment's own back handling.
            if(bottomMenu==null||bottomMenu.getDraftVisibility()!=4) {
                if(dcController!=null&&dcController.active){
                    dcController.dismiss();
                    return false;
                }
                Logger2.debug(EditFragment.class.getName(),"OnKeyUp  return false" );
                if (animaDialogShowing) {
                    if(animaDialog!=null)
                        animaDialog.confirm();
                } else {
                    onBackPressed2();
                }
                return false;
            }
            // This branch is reached only while the draft view is INVISIBLE. Each open panel is
            // then closed in turn, and the material panel closing also stops audio preview and
            // posts an exit event.
            if (subtitleClassifyFragment!= null && subtitleClassifyFragment.isVisibleToUser()){
                if(subtitleView != null ){
                    EventbusEvents.MaterialStatusEvent event = new EventbusEvents.MaterialStatusEvent();
                    event.status = MaterialCompoundStatus.DELETE;
                    EventBusHelper.post(event);
                }
            }
            if(clipPanel!=null&&clipPanel.isLoaded()){
                subtitleView.refreshCurrentView();
            }
            if (materialAdapter != null) {
                materialAdapter.hide();
                Logger2.debug(EditFragment.class.getName(),"OnKeyUp  return false" );
                AudioPlayHelper.getInstance().stop();
                AudioPlayerManager.getInstance().release();
                EventBusHelper.post(new EventbusEvents.ExitEvent());
                return false;
            }
        }
        Logger2.debug(EditFragment.class.getName(),"OnKeyUp return true" );
        // Any key that no branch above handled returns true.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        CourseLogger.log("xyz02","200420s-Fragment_Edit-onResume->");
        applyLegacyUiFlags();
        // Resuming clears any pending "edit next" request, so a request left over from before the
        // pause cannot fire.
        editNextPending = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("xyz02","200420s-Fragment_Edit-onHiddenChanged-hidden->"+hidden);
        // When the fragment becomes visible again, preview and timeline are rebuilt around the
        // position saved in baseDuration. The seek is requested before the preview view is set up
        // so the player lands on that time.
        if (!hidden) {
            Logger2.debug("Taylor", "======    Fragment_edit  NO  HIDDEN====");
            editNextPending = false;
            hiddenState = false;

            PlayerLayoutControler.getInstance().needSeek(baseDuration);
            setupPreviewView();
            // With no clips the timeline is not refreshed, and the bottom bar keeps its previous
            // state.
            if(EditorController.getInstance().getClipList().size() > 0) {
                editBarView.refresh();
                updateBottomBar(true, false);

            }
            subtitleView.isEditing = true;
            // Sticker positions may have changed while the fragment was hidden, so they are reset
            // here. A picture-in-picture video sticker is skipped and keeps its position.
            if (currentSticker != null) {
                //重置可能改动过的编辑区贴纸
                if (!(currentSticker instanceof PIPVideoSticker)) {
                    StickerController.getInstance().ClearStickerPosition();
                }
            }
            timelineController.onTimeChanged(baseDuration);

            restoreAiSubtitles();
            updateViewState();

            // Volume is reapplied clip by clip. A failure on one clip is logged and stops the rest
            // of the loop.
            try {
                for (int i = 0; i < EditorController.getInstance().getClipList().size(); i++) {
                    EditorController.getInstance().updateClipVolume(i);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            // While hidden the preview view is detached and the subtitle view leaves edit mode.
            // onHiddenChanged(false) restores both.
            removePreviewView2();
            hiddenState = true;
            subtitleView.isEditing = false;
            Logger2.debug("Taylor", "======    Fragment_edit     HIDDEN ====");
        }
    }

    @Override
    public void pausePlayer() {
        PlayerLayoutControler.getInstance().pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        CourseLogger.log("xyz02","200420s-Fragment_Edit-onStop->");
        hideProgress();
    }

    /**
     * Session teardown. Editor singletons, static subtitle maps and listener registrations are
     * reset here so the next editing session starts empty. The order matters: listeners are
     * unregistered before the editor controller clears its clips, so callbacks do not reach a
     * fragment that is being destroyed.
     */
    @Override
    public void onDestroy() {
        Logger2.debug("Taylor", "====== Fragment_edit       END     ====");
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;
        ExportQualitySelector.getInstance().clearBetterFlag();
        editor_context.getInstance().clearTailCache();
        setInstance(null);
        clearSelection();
        EventBusHelper.unregister(this);
        EditorController.getInstance().RemoveEditListener(this);
        RecordManager.getInstance().setEnabled(false);
        EventRegistry.unregister(this);
        clearEditState(new boolean[]{false});
        AudioBeanManager.getInstance().reset();
        EditPopManager.getInstance().clearAllImmediately();
        if (subtitleView != null) {
            subtitleView.clearViews();
        }
        SubtitleHelper.saveProperties();
        FragmentSubtitleClassify.subtitlePropertyMap.clear();
        // aiSubtitleView is used without a null check. It must already be assigned by the time the
        // fragment is destroyed.
        aiSubtitleView.setVisibility(View.GONE);
        if (aiSubtitleHelper != null) {
            aiSubtitleHelper.cancelTransfer();
        }
        if (recordHelper != null) {
            recordHelper.dismissTip();
        }

        if (scaleMoveHelper != null) {
            scaleMoveHelper.dismissScale(true);
        }
        EditorController.getInstance().clearAll();
        super.onDestroy();
        StatusBarUtil.setStatusBarColor(MediaApplication.getInstance(), Color.WHITE);

        MediaRecorderConfig.setEditing(false);
        if (aiHelper != null) {
            aiHelper.stop();
            aiHelper.release();
        }
        editor_context.getInstance().setSaving(false);
        editor_context.getInstance().setRecovering(false);
        editor_context.getInstance().setAp("");
        editor_context.getInstance().resetUndoRedo();
        editor_context.getInstance().setAlTwo("");
        editor_context.getInstance().setUpdating(true);
        // Pending messages are dropped so delayed callbacks cannot run against the destroyed
        // fragment.
        handler2.removeCallbacksAndMessages(null);
        SimpleEditConfig.skipConfirm = true;
        ToastUtils.clearToast();
        // TextToSpeech must be shut down to free its engine connection; stop alone does not.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    public void submitReadyTask() {
        TaskManager.getInstance().submit(new ReadyCallback(this));
    }

    public void preloadMedia(Context context) {
        ThreadPoolHelper.getInstance().getExecutor().execute(new DismissTimerRunnable(this, context));
    }

    /**
     * Dismisses the progress dialog and sends message 1 to the handler so its owner can react.
     * Both steps are skipped when the dialog or handler is null.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }


    //music operations

    public void handleMusicRequest(long position, boolean isAdding) {
        if (isAdding) {
            if (context != null) {
                if (!MediaApplication.isStatDisabled()) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("type", "1");
                    StatisticsHelper.onEventWithParams((Context) context, "qhme_video_edit_music_add", (HashMap<String, String>) hashMap);
                }
            }
            skipToMusic(position, 2);
        } else {
            audioEditing = true;
            timelineController.setCurrentMode(SlideController.MODE_MUSIC);
            EditPopManager.getInstance().clear();
            MusicEditPop pop = new MusicEditPop(context);
            audioEditPop = pop;
            if (timelineController.getMusicSlideView().hasAudioAt(getSharedOffset())) {
                pop.setExtractMode(false);
                pop.setAudioBean(timelineController.getMusicSlideView().getAudioAt(getSharedOffset()));
            } else {
                pop.setExtractMode(true);
                pop.setAudioBean((BaseAudioBean) (null));
                pop.contentView.addOnLayoutChangeListener(new ExtractVideoTipListener(this));
            }
            pop.show();
        }
        if (context != null) {
            if (!MediaApplication.isStatDisabled()) {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("openType", "2");
                StatisticsHelper.onEventWithParams((Context) context, "qhme_video_open_music_state", (HashMap<String, String>) hashMap2);
            }
        }
    }

    /**
     * Opens the music selection panel for the given timeline position. Type 1 selects network mode
     * and type 2 means adding. Every path that returns must dismiss the loading indicator first,
     * or the indicator stays on screen.
     */
    public void skipToMusic(long position, int type) {
        try {
            LoadingHelper.getInstance().show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerLayout.dealStartPause();
        musicPosition = position;
        CourseLogger.log("xyz02","Fragment_Edit-skipToMusicNative-01->");
        boolean audioBannerOverlayView = false;
        List<BaseAudioBean> musicList = AudioBeanManager.getInstance().getAudioList();
        if(musicList!=null){
            for (BaseAudioBean audioItem:musicList) {
                if(audioItem==null)continue;
                // A music track (type 0) with a valid start and positive duration covers the
                // position when start <= position <= end, ends included. For example, a track from
                // 1000 to 5000 covers positions 1000 through 5000. In add mode this blocks the
                // request; otherwise it only tells the panel that music is already present.
                if(audioItem.getStartTime()>=0&&audioItem.getDuration()>0&&audioItem.getType() == 0&&musicPosition <= audioItem.getEndTime() && musicPosition >= audioItem.getStartTime()) {
                    if(type == 2) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.music_added_cannot_add));
                        try {
                            LoadingHelper.getInstance().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }else{
                        audioBannerOverlayView = true;
                    }
                }
            }
        }

        // The panel is created once and reused, so its listener and mode are reset on every open.
        if (musicNewPanel == null) {
            musicNewPanel = new MusicSelectFragment();
        }
        musicNewPanel.setEditorFragment(this);
        musicNewPanel.setAddedMusic(audioBannerOverlayView);
        musicNewPanel.setMode(type == 1 ? MusicSelectFragment.MODE_NET : MusicSelectFragment.defaultMode);
        musicNewPanel.setSelectListener(new MusicSelectCallback(this));
        if(subtitleView!=null){
            subtitleView.deselect();
        }
        // subtitleView is dereferenced here without the null check used on the lines just above.
        if(subtitleView.selectionListener!=null) {
            subtitleView.selectionListener.onIndexChange(-1);
        }
        // Clears the music list selection so the panel opens with nothing selected.
        MusicHolderHelper.selectedPosition = -1;
        EventRegistry.register(musicNewPanel, 0, 0, 0, 0);
        editor_context.getInstance().checkPoint(TAG, "music_select next end.");
        try {
            LoadingHelper.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastSeekTime = System.currentTimeMillis();
        CourseLogger.log("xyz02","20200309m-Fragment_Edit-skipToMusicNative-99->");
    }

    public void seekToMusicPosition() {
        timelineController.scrollToTime(musicPosition);
    }


    //event bus listeners

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.StickerMirrorEvent event) {
        if (null == event) {
            return;
        }

        if (event.action == GestureDetector.ControlView.DELETE) {
            if (event.materialType == MaterialTypeEnum.STICKER) {
                if (!MediaApplication.isStatDisabled()) {
                    StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_sticker_control_view_delete");
                }
                if (!MediaApplication.isStatDisabled()) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("label", "sticker");
                    StatisticsHelper.onEventWithParams(MediaApplication.getInstance(), "qhme_video_edit_common_delete_from_top", (HashMap<String, String>) hashMap);
                }
                deleteSticker();
            } else if (event.materialType == MaterialTypeEnum.SUBTITLE) {
                if (!MediaApplication.isStatDisabled()) {
                    StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_subtitle_control_view_delete");
                }
                if (!MediaApplication.isStatDisabled()) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("label", "subtitle");
                    StatisticsHelper.onEventWithParams(MediaApplication.getInstance(), "qhme_video_edit_common_delete_from_top", (HashMap<String, String>) hashMap);
                }
                // AI subtitles are not deleted directly: video-recognised and voice-recorded
                // subtitles each open their own delete dialog. A voice-recorded subtitle with no
                // matching transfer record is ignored.
                if (currentSticker != null && currentSticker instanceof XunfeiSubtitleSticker) {
                    if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                        if (aiSubtitleHelper != null) {
                            aiSubtitleHelper.showDeleteDialog(getActivity(), subtitleView, currentSticker, timelineController, currentClip);
                        }
                    }
                    else if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                        if (recordHelper != null) {
                            SubtitleClipParams params = recordHelper.findVoiceTransferById(currentSticker.mStrMediaId);
                            if (params == null) {
                                return;
                            }
                            recordHelper.showDeleteDialog(getContext(), subtitleView, currentSticker, timelineController, params);
                        }
                    }
                } else {
                    deleteSticker();
                }
            } else if (event.materialType == MaterialTypeEnum.PIP_PIC) {
                deleteSticker();
            }else if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                deletePipVideo();
            }
        }else if (event.action == GestureDetector.ControlView.HORIZONTAL_REVERAL) {
            if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                onLayerSelected(event.horizontalDirection);
            }else {
                if (currentSticker == null) {
                    return;
                }
                // Only 1 and -1 are applied as mirror directions; any other value leaves the
                // sticker unchanged.
                if (event.horizontalDirection == 1 || event.horizontalDirection == -1) {
                    currentSticker.setXMirror(event.horizontalDirection);
                }
            }

        }else if (event.action == GestureDetector.ControlView.VERTICAL_REVERAL) {
            if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                onLayerDeselected(event.verticalDirection);
            }else {
                if (currentSticker == null) {
                    return;
                }
                if (event.verticalDirection == 1 || event.verticalDirection == -1) {
                    currentSticker.setYMirror(event.verticalDirection);
                }
            }

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.OutlineChangedEvent event) {
        if (null == event) {
            return;
        }

        SubtitleSticker sticker;
        if (event.useSticker && event.sticker != null) {
            sticker = event.sticker;
        } else {
            sticker = (SubtitleSticker) currentSticker;
        }

        if (event.refreshOnly) {
            if (sticker != null) {
                StickerController.getInstance().updateSticker(sticker, false);
            }
            return;
        }

        // Only the first non-empty property group is applied: font, then color, then outline, then
        // shadow. Alpha values outside 0..1 are ignored.
        if (!TextUtils.isEmpty(event.fontTypefacePath) && sticker != null) {
            sticker.setFontId(event.fontId);
            sticker.setFontTypefacePath(event.fontTypefacePath);
            sticker.setFontTypefaceVip(event.fontTypefaceVip);
            StickerController.getInstance().updateStickerNoSave(sticker, false);
        } else if (!TextUtils.isEmpty(event.fontColor) && sticker != null) {
            sticker.setFontColor(event.fontColor);
            if(event.fontAlpha>=0&&event.fontAlpha<=1f) {
                sticker.setFontAlpha(event.fontAlpha);
            }
        } else if (event.fontOutlineSize >= 0 && sticker != null) {
            sticker.setFontOutlineSize(event.fontOutlineSize);
            if (!TextUtils.isEmpty(event.fontOutlineColor)) {
                sticker.setFontOutlineColor(event.fontOutlineColor);
            }
        } else if (!TextUtils.isEmpty(event.fontProjectionColor) && sticker != null) {
            sticker.setFontProjectionColor(event.fontProjectionColor);
            if(event.fontProjectionAlpha>=0&&event.fontProjectionAlpha<=1f) {
                sticker.setFontProjectionAlpha(event.fontProjectionAlpha);
            }
            if(event.fontProjectionWidth>=0){
                sticker.setFontProjectionWidth(event.fontProjectionWidth);
            }

        }
        // saveChanges chooses between a saved update and a preview-only update. Either way sticker
        // may be null here.
        if(event.saveChanges) {
            StickerController.getInstance().updateSticker(sticker, false);
        }else{
            StickerController.getInstance().updateStickerNoSave(sticker, false);
        }
    }

    //删除当前贴纸
    private void deleteSticker() {
        subtitleView.toggleCurrentView();
        if (currentSticker != null) {
            StickerController.getInstance().removeSticker(currentSticker.getIndex());
        } else {
            Logger2.debug(EditFragment.class.getName()," deleteSticker mSticker is null " + String.valueOf(currentSticker));
        }
        timelineController.clearStickerSelection();
        timelineController.onStickerChanged((StickerObject) null);
    }

    private void removeSticker2(BaseSticker stickerObject) {
        if (stickerObject != null) {
            StickerController.getInstance().removeSticker(stickerObject.getIndex());
        } else {
            Logger2.debug(EditFragment.class.getName()," deleteSticker mSticker is null " + String.valueOf(stickerObject));
        }
        timelineController.clearStickerSelection();
        timelineController.onStickerChanged((StickerObject) null);
    }

    //删除当前画中画
    public void deletePipVideo() {
        if(currentSticker==null){return;}
        if(!(currentSticker instanceof PIPVideoSticker)){return;}
        subtitleView.updatePipEditSticker(currentSticker);
        playerLayout.pause();
        subtitleView.toggleCurrentView();
        AudioBeanManager.getInstance().removeSticker((PIPVideoSticker)currentSticker);
        StickerController.getInstance().removeSticker(currentSticker.getIndex());
        timelineController.clearStickerSelection();
        timelineController.onStickerChanged((StickerObject) null);
        if(pipEditPop2 != null){
            pipEditPop2.hide();
        }
        EditPopManager.getInstance().clear();
        if (!MediaApplication.isStatDisabled()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_video_edit_del_overlay");
        }
        Logger2.debug(" QHStatAgent ", "qhme_video_edit_del_overlay");
        checkAndExitIfEmpty();
    }

    //删除指定画中画
    public void deletePipVideoAt(int index) {
        // An index of -1 means nothing is selected, and the method returns without doing anything.
        if(index==-1){return;}
        BaseSticker removeTarget = editor_context.getInstance().getSticker(index);
        if(removeTarget==null){return;}
        if(!(removeTarget instanceof PIPVideoSticker)){return;}
        playerLayout.pause();
        subtitleView.removeChildAt(index);
        AudioBeanManager.getInstance().removeSticker((PIPVideoSticker)removeTarget);
        StickerController.getInstance().removeSticker(removeTarget.getIndex());
        timelineController.clearStickerSelection();
        timelineController.onStickerChanged((StickerObject) null);
        if(pipEditPop2 != null){
            pipEditPop2.hide();
        }
        EditPopManager.getInstance().clear();
        if (!MediaApplication.isStatDisabled()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_video_edit_del_overlay");
        }
        Logger2.debug(" QHStatAgent ", "qhme_video_edit_del_overlay");
        checkAndExitIfEmpty();
    }

    /**
     * Holds the media, style items and style of a project so they can be saved or restored
     * together.
     */
    class EditSnapshot {
        List<MediaBean> mediaBeans;
        ArrayList<MaterialItem.SelectedItem> styleItems;
        MediaStyle mediaStyle = null;
    }


}
