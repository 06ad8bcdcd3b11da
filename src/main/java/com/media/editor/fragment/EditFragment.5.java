package com.media.editor.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.EditCallback;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.SubtitleTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.cache.PopCacheCleaner;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.pop.subpop.MusicEditPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditViewListener;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.view.frameslide.SlideItemListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qme.biz.EditorManager;
import common.logger.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the editing screen and routes clip, sticker, audio and timeline events between the
 * timeline controller, the preview player, the subtitle overlay and the stack of edit pops.
 * Selection state is held in currentClip/clipIndex2 for clips, currentSticker for stickers and
 * audioBean/audioIndex for audio; the selection handlers clear the other kinds when one is chosen.
 */
public class EditFragment extends Fragment implements EditCallback, EditorListener, StickerEditListener, StickerHost.AddResCallback, BackPressListener, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabVisibilityListener, MaterialSource, NewLutFragment.CoverProvider, OnPreviewListener, EditViewListener, SlideItemListener, FrameSlideListener, SlowScrollView.ScrollStateListener {
    static final String TAG;
    //base start
    Context context;
    VideoSplitEditFL splitEditLayout;
    PlayerLayoutControler playerLayout;
    SlideController timelineController;
    public StickerTimelineView editBarView;
    EditMenuBarRl menuBar;
    private SurfaceOutRelative surfaceContainer;
    private RelativeLayout bottomLayout;

    KeyFrameThirdLevelPop keyFramePop;
    private KeyframePop chartletEditPop;
    private LayoutPop activePop;
    PIPEditPop pipEditPop;
    private PIPEditPop pipEditPop2;
    private StickerEffectEditPop.OnEffectEditListener effectEditListener;
    private StickerTextEditPop.StickerEditCallback stickerTextListener;
    PIPEditPop.OnPIPEditPopListener pipEditListener;
    FragmentSubtitleClassify subtitleClassifyFragment;
    //base end

    //helper start
    StickerPlaybackController effectHelper;
    SubtitleTransferHelper aiSubtitleHelper; //语音转字幕
    PipControllerHelper clipHelper;  //画中画和片尾辅助类
    TimeListener frameSlideHelper;
    //helper end

    //pop start
    VideoEditPop clipEditPop;
    boolean audioEditing;   //音乐编辑界面显示的标识
    MusicEditPop audioEditPop;
    //pop end

    //data start
    //views
    public SubtitleView subtitleView;
    private AutoDragThread overlayView;

    //stickerBean
    public BaseSticker currentSticker;
    BaseAudioBean audioBean;

    //clipBeans
    MediaData currentClip = null; //当前选中的片段对象
    /**
     * Holds the clip that was selected before the latest track change, so onTrackChanged can tell
     * whether the selection really moved and a seek is needed.
     */
    private MediaData pendingMedia = null;
    int clipIndex = -1;
    int clipIndex2;
    //data end
    //flag start
    public  boolean animaDialogShowing = false;

    private boolean clipSelected = false;//当前选择的是否为片段
    public   boolean editing = false;
    /**
     * -1 means no audio item is selected; onStickerSelected resets it on every call and sets it
     * only when an audio bean is picked.
     */
    private int audioIndex = -1;  //音乐在列表中的位置

    //flag end

    Handler handler2 = new BannerClickListener(this, Looper.getMainLooper());

    public StickerTimelineView.StickerViewListener stickerViewListener;

    //resource start
    int pendingIndex = 0;
    //resource end

    float scaleRatio = 0;
    float scaleValue = 0;
    boolean dragging = false;

    /**
     * Groups the media beans, import items and optional style of one import so they travel
     * together.
     */
    class ImportBatch {
        List<MediaBean> mediaBeans;
        ArrayList<MediaImporter.Item> items;
        MediaStyle mediaStyle = null;
    }

    //region event handlers
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ClipCountEvent message) {
        if (message != null) {
            if (clipEditPop != null) {
                clipEditPop.setMode(clipIndex);
                Logger2.debug(EditFragment.class.getName(), " setTitleAndPlayerState 视频片段数量发生了变化 currentIndex :" + clipIndex);
            }
        }
        // With one clip or none left there is nothing to reorder or transition between, so
        // listeners are told to update their reorder tip and transition state.
        if (message != null && EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() <= 1) {
            EventBusHelper.post(new EventbusEvents.ChangeOrderTipEvent());
            EventBusHelper.post(new EventbusEvents.TransitionEvent());
        }

    }

    /**
     * Runs on the main thread because it touches the subtitle overlay views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecognitionCompleteEvent evenfEvent) {
        if (evenfEvent == null) {
            return;
        }
        // Type 0 refreshes subtitle visibility for one clip and type 1 for recorded voice
        // stickers; any other type is ignored.
        if (evenfEvent.type == 0) {
            // The effect count is used as the clip index here; a negative value or one at or past
            // the number of known clips leaves the overlay unchanged.
            int previousEffectCount = getEffectCount();
            if (previousEffectCount < 0)
                return;

            if (previousEffectCount >= SlideController.getClipInfoMap().size()) {
                return;
            }

            // The clip start time is passed so the overlay can place that clip's subtitles against
            // the current shared play offset.
            long clipOffset = timelineController.getClipStartTime(previousEffectCount);
            subtitleView.updateClipVisibility(getSharedOffset(), previousEffectCount, clipOffset);

        } else if (evenfEvent.type == 1) {
            NewStickerSlideView newStickerSlideView = timelineController.getStickerSlideView();
            if (newStickerSlideView == null) {
                return;
            }
            List<RecordBean> sticker = newStickerSlideView.getAllRecordSticker();
            // Nothing to update when no recorded stickers exist, for both a null list and an empty
            // one.
            if (sticker == null || sticker.size() == 0)
                return;
            subtitleView.updateVoiceSubtitleVisibility(getSharedOffset(), sticker, false);

        }
    }

    /**
     * Adds material that is allowed to go in as picture-in-picture when isPip is set; no style is
     * given and the boolean flag is always true.
     */
    public int addMaterial(boolean isFromCamera, String materialPath, String materialType, int width, int height,
                           long playStartTime, boolean isCamera, boolean isLoop, boolean isPip, PipControllerHelper.OnIndexCallback indexCallback) {
        return addMaterialWithStyle(isFromCamera, materialPath, materialType, width, height, playStartTime, isCamera, isLoop
                , indexCallback,
                null, true, isPip);
    }

    /**
     * Same as addMaterial but never as picture-in-picture.
     */
    public int addMaterialDefault(boolean isFromCamera, String materialPath, String materialType, int width, int height,
                                  long playStartTime, boolean isCamera, boolean isLoop,  PipControllerHelper.OnIndexCallback indexCallback) {
        return addMaterialWithStyle(isFromCamera, materialPath, materialType, width, height, playStartTime, isCamera, isLoop
                , indexCallback,
                null, true, false);
    }

    /**
     * Returns the media type from the video path, or -1 for an empty path and for pictures.
     * Pictures load asynchronously and report their result through indexCallback instead of the
     * return value.
     */
    public int addMaterialWithStyle(boolean isFromCamera, String materialPath, String materialType, int width, int height,
                                    long playStartTime, boolean isCamera, boolean isLoop, PipControllerHelper.OnIndexCallback indexCallback, MediaStyle mediaStyle,
                                    boolean b, boolean supportPip) {
        // An empty or null path shows a failure toast and adds nothing.
        if (TextUtils.isEmpty(materialPath)) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.material_add_fail));
            return -1;
        }
        // The overlay selection is dropped and playback paused before the timeline changes under
        // them.
        subtitleView.deselectCurrentView();
        PlayerLayoutControler.getInstance().pause();
        int mediaType = -1;
        String materialType2 = FileUtil.getMediaType(materialPath);
        // A start time of -1 means insert at the current shared play offset.
        if (playStartTime == -1) {
            playStartTime = getSharedOffset();
        }
        if (materialType2.equals("video")) {//视频
            editing = false;
            mediaType = clipHelper.addVideoSticker(isFromCamera, materialPath, playStartTime, 0, 0,
                    true, materialType, null, width, height, isCamera, mediaStyle, b, supportPip);
            // Looping only applies when a material id is chosen. The controller is reused if
            // present; release() runs before activate() so the old sticker's playback stops before
            // the new one starts. A loopCount of -1 is set here for looping.
            if (isLoop && StickerClassifyFragment.currentMaterialId != -1) {
                if (effectHelper == null) {
                    effectHelper = new StickerPlaybackController();
                    effectHelper.setPlayer(playerLayout);
                    effectHelper.setSticker(currentSticker);
                    effectHelper.release();
                    effectHelper.loopCount = -1;
                    effectHelper.activate();
                } else {
                    effectHelper.setPlayer(playerLayout);
                    effectHelper.setSticker(currentSticker);
                    effectHelper.release();
                    effectHelper.loopCount = -1;
                    effectHelper.activate();
                }
            }
        } else if (materialType2.equals("pic")){//图片
            editing = false;
            // Tail pictures go through the chartlet loader; all other pictures go through the
            // general media loader.
            if (MediaStyle.tail == mediaStyle) {//片尾图片
                clipHelper.loadChartletAsync(mediaStyle, materialPath, materialType, playStartTime, indexCallback, b, supportPip);
            } else {
                clipHelper.loadMediaAsync(mediaStyle, isFromCamera, materialPath, materialType, playStartTime, indexCallback, b, supportPip);
            }
            Log.d("mtest","画中画图片");
        }
        // Adding any material other than a tail turns the ad switch off.
        if (MediaStyle.tail != mediaStyle)
            AdSwitchHelper.getInstance().setSwitch(false);
        return mediaType;
    }

    public StickerPlaybackController getMediaHelper() {
        return effectHelper;
    }


    @Override
    public void onFrameChanged(TimeListener frameSlideView) {
        frameSlideHelper = frameSlideView;
    }

    /**
     * A position of -1 or one outside the clip list means no clip is selected. That path deselects
     * clips, subtitles and voice subtitle stickers.
     */
    @Override
    public void onTrackChanged(int position) {
        CourseLogger.log("edit02", "Fragment_Edit--OnClickMovieItem--nItem->" + position);
        setClipIndex(position);
        if (position > -1 && EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() > position) {
            MediaData mediaData = (MediaData) EditorController.getInstance().getClipList().get(position);
            // The tail clip cannot be edited, so the timeline action buttons are disabled for it.
            boolean without = mediaData.mediaStyle == MediaStyle.tail;
            if (without) {
                timelineController.disableEditing();
            } else {
                timelineController.updateActionButtons(true, isCopyEnabled());
            }

            // If a clip edit pop is already on top, it is reused and pointed at the new clip
            // instead of being rebuilt. The method returns early here, so none of the seek or
            // voice-transfer steps below run for this case.
            BasePop curPop = EditPopManager.getInstance().getTopPop();
            if (curPop != null && curPop instanceof VideoEditPop) {
                PopCacheCleaner.getInstance().clear();
                clipIndex2 = position;
                // The previous clip is kept before currentClip is replaced so the two can be
                // compared later.
                pendingMedia = currentClip;
                currentClip = (MediaData) EditorController.getInstance().getClipList().get(position);
                if (currentClip != null) {
                    ((VideoEditPop) curPop).setMediaData(currentClip);
                    ((VideoEditPop) curPop).setSelectedIndex(currentClip.volume);
                    ((VideoEditPop) curPop).setMode(position);
                }
                timelineController.clearSelection();
                return;
            }
            // Clears all open pops before a fresh clip edit pop is shown, so only one stays on
            // screen.
            EditPopManager.getInstance().clear();
            clipIndex2 = position;
            if (EditorController.getInstance().getClipList().size() <= position) {
                currentClip = null;
            } else {
                currentClip = (MediaData) EditorController.getInstance().getClipList().get(position);
            }
            if (currentClip != null) {
                isClipEditable(currentClip, getSharedOffset());
                clipEditPop = new VideoEditPop(context, currentClip, currentClip.volume);
                clipEditPop.show();
                clipEditPop.setMode(position);

                // Voice-to-subtitle transfer starts automatically only when the cloud flag allows
                // it, a helper exists and the clip has no AI subtitle yet.
                if (CloudConfig.isShowVoiceToWords() && aiSubtitleHelper != null && !currentClip.hasAISubtitle()) {
                    aiSubtitleHelper.startVoiceTransfer(currentClip, subtitleView, timelineController, this);
                }
            }
            timelineController.clearSelection();
            if (currentClip != null && playerLayout != null) {
                // Seeks only when the selection moved to a different clip, so picking the same
                // clip again keeps the play position.
                if (pendingMedia != null && !pendingMedia.equals(currentClip)) {
                    playerLayout.seekTo(editor_context.getInstance().getOffsetByIndex(position));
                }
                clipSelected = true;
            }
        } else {
            timelineController.updateActionButtons(false, isCopyEnabled());
            // In music mode with a music sticker selected, the open music pop switches to extract
            // mode and drops its bean instead of closing.
            if (audioEditing && timelineController.getCurrentMode() == SlideController.MODE_MUSIC && timelineController.getMusicSlideView().getSelectSticker() != null && audioEditPop != null) {
                audioEditPop.setExtractMode(true);
                audioEditPop.setAudioBean((BaseAudioBean) null);
            } else if (timelineController.getCurrentMode() != SlideController.MODE_MUSIC){
                // In keyframe mode with a picture-in-picture video selected, the open pops are
                // kept and the clip fields below are not reset.
                if (currentSticker != null && currentSticker instanceof PIPVideoSticker && timelineController.isKeyFrameMode()) {
                    return;
                }
                EditPopManager.getInstance().clear();
            }
            subtitleView.unselectCurrentView();

            Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
            Set<Integer> set = map.keySet();
            for (Integer key : set) {
                BaseSticker sticker = map.get(key);
                if (sticker instanceof XunfeiSubtitleSticker) {
                    sticker.setSelected(false);
                }
            }


            currentClip = null;
            clipIndex2 = -1;
        }
    }

    public KeyFrameThirdLevelPop getKeyFramePop() {
        return keyFramePop;
    }
    
    /**
     * isMotionEvent true means a sticker or audio item was selected; false means the selection was
     * cleared. An EffectSticker deselection also refreshes the view state first.
     */
    @Override
    public void onStickerSelected(boolean isMotionEvent, final int stickerIndex, StickerObject object) {
        if (!isMotionEvent && object != null && object instanceof EffectSticker) {
            updateViewState();
        }
        audioIndex = -1;
        // Starts as true but is immediately set by the type check. Tail picture-in-picture
        // stickers are ignored entirely.
        boolean isPip = true;
        try {
            isPip = object instanceof PIPVideoSticker;
            if (isPip) {
                PIPVideoSticker ps = (PIPVideoSticker) object;
                if (MediaStyle.tail == ps.mediaStyle) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing an open keyframe pop is reported with type 4 on deselect and type 2 on select,
        // unless statistics are disabled.
        if (!isMotionEvent) {
            if (keyFramePop != null && keyFramePop.isShowing() && getContext() != null && !MediaApplication.isStatisticsDisabled()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "4");
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_key_close", map);
            }
        } else {
            if (keyFramePop != null && keyFramePop.isShowing() && getContext() != null && !MediaApplication.isStatisticsDisabled()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "2");
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_key_close", map);
            }
        }

        Log.d(TAG, "curLayoutPop:" + EditPopManager.getInstance().getTopPop());
        // In keyframe mode, selecting a picture-in-picture item only updates the overlay and
        // scrolls to its start. No pop is changed and keyframe mode stays on.
        if (isMotionEvent && object != null && isPip && timelineController.isKeyFrameMode()) {
            currentSticker = StickerController.getInstance().getSticker(stickerIndex);
            if (currentSticker != null && currentSticker instanceof PIPVideoSticker) {
                subtitleView.updateSticker3(currentSticker);
            }
            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
            return;
        }
        // Every other path leaves keyframe mode.
        timelineController.setKeyFrameMode(false);
        CourseLogger.log("edit02", "Fragment_Edit--OnSelectTag--01--bSelect->" + isMotionEvent);
        boolean bUpdate = true;
        boolean copy = false;
        if (isMotionEvent) {
            if (object != null && object instanceof BaseSticker) {
                if(playerLayout != null && !(object instanceof ChartletSticker)){

                }
                currentSticker = StickerController.getInstance().getSticker(stickerIndex);
                if (currentSticker != null) {
                    // True when the play time is outside the sticker's start to end range; only
                    // then does the timeline scroll to the sticker's start.
                    boolean isChangeCurrentTime = currentSticker == null || (currentSticker != null && currentSticker.getStartTime() > timelineController.getCurrentTime()) || (currentSticker != null && currentSticker.getEndTime() < timelineController.getCurrentTime());
                    // This condition also matches a PIPPICSticker even though it is written after
                    // the null check.
                    if (currentSticker != null && currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
                        subtitleView.updateSticker3(currentSticker);

                        if (isChangeCurrentTime) {
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        // A new KeyframePop is built whenever the top pop is not already one, but
                        // it is shown only for PIPVideoSticker.
                        if (curPop == null || !(curPop instanceof KeyframePop)) {
                            chartletEditPop = new KeyframePop(context);
                            if (currentSticker instanceof PIPVideoSticker) {
                                chartletEditPop.setStickerCharletEditPopListener(pipEditListener);
                                EditPopManager.getInstance().clear();
                                chartletEditPop.show();
                            }
                            activePop = chartletEditPop;
                        }
                    } else if (currentSticker instanceof DynamicPipSticker) {
                        if (currentSticker == null) return;
                        if (isChangeCurrentTime) {
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        subtitleView.updateSticker3(currentSticker);
                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        if (curPop == null || !(curPop instanceof PIPEditPop)) {
                            EditPopManager.getInstance().clear();
                            if (currentSticker instanceof PIPVideoSticker) {
                                chartletEditPop = new KeyframePop(context);
                                chartletEditPop.setStickerCharletEditPopListener(pipEditListener);
                                EditPopManager.getInstance().clear();
                                chartletEditPop.show();
                                activePop = chartletEditPop;
                            }
                        }
                    } else if (currentSticker instanceof SubtitleSticker) {
                        if (currentSticker == null) return;
                        subtitleView.updateSticker3(currentSticker);

                        // In subtitle modify mode the timeline does not jump. Modify mode is reset
                        // once the subtitle panel is no longer visible.
                        if (FragmentSubtitleClassify.operateStyle != SubtitleOperateStyleEnum.MODIFY && isChangeCurrentTime) {
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        if (subtitleClassifyFragment != null && !subtitleClassifyFragment.isVisibleToUser() && FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.MODIFY) {
                            FragmentSubtitleClassify.operateStyle = null;
                        }
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        if (curPop == null || !(curPop instanceof StickerTextEditPop)) {
                            EditPopManager.getInstance().clear();
                            StickerTextEditPop stickerTextEditPop = new StickerTextEditPop(context, ((SubtitleSticker) currentSticker).getEditType(), true);
                            stickerTextEditPop.setCallback(stickerTextListener);
                            stickerTextEditPop.show();
                        }
                    } else if (currentSticker instanceof EffectSticker) {
                        if (isChangeCurrentTime) {//这个特效正好不处于播放区，滑动
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }

                        // Effects always rebuild their pop. Copy is enabled in the buttons set
                        // here, and bUpdate is false so the generic button update below does not
                        // override them.
                        EditPopManager.getInstance().clear();
                        StickerEffectEditPop spip = new StickerEffectEditPop(context);
                        spip.setStickerIndex(currentSticker.getIndex());
                        spip.setOnEffectEditListener(effectEditListener);
                        spip.show();
                        timelineController.updateActionButtonsWithCopy(true,false,true);
                        bUpdate = false;
                    } else if (currentSticker instanceof PIPVideoSticker) {
                        if (isChangeCurrentTime) {//这个画中画正好不处于播放区，滑动
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        openStickerEditPop(0);
                        subtitleView.updateSticker3(currentSticker);
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        if (curPop == null || !(curPop instanceof PIPEditPop)) {
                            // Pixelation stickers get a pop that is built and stored as the active
                            // pop but not shown here.
                            if (!currentSticker.isPixelation()) {
                                EditPopManager.getInstance().clear();
                                pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPop.setOnPIPEditPopListener(pipEditListener);
                                pipEditPop.show();
                            } else {
                                EditPopManager.getInstance().clear();
                                pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                                activePop = pipEditPop2;
                            }
                        }
                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (object != null && object instanceof BaseAudioBean) {
                audioBean = (BaseAudioBean) object;
                audioIndex = AudioBeanManager.getInstance().getAudioList().indexOf(audioBean);
                // Same out-of-range check as for stickers, applied to the audio bean.
                boolean isChangeCurrentTime = audioBean != null && audioBean.getStartTime() > timelineController.getCurrentTime() || (audioBean != null && audioBean.getEndTime() < timelineController.getCurrentTime());
                if (audioBean.getType() == 0) {
                    if (isChangeCurrentTime) {
                        timelineController.smoothScrollToTime(audioBean.getStartTime(), 1000);
                    }
                    bUpdate = true;
                    BasePop curPop = EditPopManager.getInstance().getTopPop();
                    // Music (type 0) reuses an open music pop. Its refresh is posted 100 ms later
                    // instead of rebuilding the pop; otherwise a fresh pop is shown. Music also
                    // enables copy.
                    if (curPop != null && curPop instanceof MusicEditPop) {
                        audioEditPop = (MusicEditPop) curPop;
                        Log.d("xxxxxx","111");
                        handler2.postDelayed(new AudioEditRefreshRunnable(this),100);
                    } else {
                        EditPopManager.getInstance().clear();
                        audioEditPop = new MusicEditPop(context);
                        Log.d("xxxxxx","222");
                        audioEditPop.setExtractMode(false);
                        audioEditPop.setAudioBean(audioBean);
                        audioEditPop.show();
                    }
                    copy = true;
                } else if (audioBean != null && audioBean.getType() == 1 || audioBean.getType() == 2 || audioBean.getType() == 3) {
                    if (isChangeCurrentTime) {
                        timelineController.smoothScrollToTime(audioBean.getStartTime(), 1000);
                    }
                    CourseLogger.log("edit02", "Fragment_Edit--OnSelectTag--TYPE_SOUND-StartTime->" + audioBean.getStartTime() + "-getEndTime->" + audioBean.getEndTime());
                    BasePop curPop = EditPopManager.getInstance().getTopPop();
                    if (curPop == null || !(curPop instanceof AudioEditPop)) {
                        new  AudioEditPop(context,audioBean).show();
                    }
                }
            }
            if (bUpdate) {
                timelineController.updateActionButtons(true,copy);
            }
        } else {
            currentSticker = null;
            timelineController.updateActionButtons(false,false);
            subtitleView.unselectCurrentView();

            Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
            Set<Integer> set = map.keySet();
            for (Integer key : set) {
                BaseSticker sticker = map.get(key);
                if (sticker instanceof XunfeiSubtitleSticker) {
                    sticker.setSelected(false);
                }
            }

            // Deselecting in music mode keeps the music pop open in extract mode; in any other
            // mode all pops are cleared.
            if (audioEditing && timelineController.getCurrentMode() == SlideController.MODE_MUSIC) {
                if (audioEditPop != null) {
                    audioEditPop.setExtractMode(true);
                    audioEditPop.setAudioBean((BaseAudioBean) null);
                }
            } else {
                EditPopManager.getInstance().clear();
            }
            showVipTopSign(false,"tts");
        }

        // Selection in the engine panel is synced by id. The empty string is sent when nothing is
        // selected.
        if (EditorManager.getInstance().isReady()) {
            String stickerId = "";
            if (isMotionEvent && object != null && (currentSticker != null ||audioBean!=null)) {
                // An audio selection wins over a sticker and clears the clip and sticker fields. A
                // sticker selection clears the clip and audio fields.
                if (audioIndex != -1 && audioBean != null) {
                    clipIndex2 = -1;
                    currentClip = null;
                    stickerId = audioBean.getId();
                    currentSticker = null;
                } else if (currentSticker != null) {
                    audioIndex = -1;
                    audioBean = null;
                    clipIndex2 = -1;
                    currentClip = null;
                    stickerId = currentSticker.getId();
                }
            }
            EditorManager.getInstance().getPanel().getSelection().setSelectedId(stickerId);
        }

    }

    /**
     * Timeline time changes go through the shared progress path with the flag set to true.
     */
    @Override
    public void onTimeChanged(long timeInUs) {
        onPlaybackProgress(timeInUs, true);
    }
}
