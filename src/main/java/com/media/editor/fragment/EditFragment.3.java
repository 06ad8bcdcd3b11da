package com.media.editor.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseEventTracker;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.callback.EditorCallback;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.audio.AudioFileHelper;
import com.media.editor.material.audio.EditBottomMeihuaFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music.MusicPanelBuilder;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.fragment.OnDecorationSelectedListener;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.manager.PopCacheCleaner;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.pop.subpop.MusicEditPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditCallback;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.internal.controller.ClipTimeData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Main editing fragment of the video editor.
public class EditFragment extends Fragment implements EditorCallback, EditorListener, StickerEditListener, StickerHost.AddResCallback, BackPressListener, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabVisibilityListener, MaterialSource, NewLutFragment.CoverProvider, OnPreviewListener, EditCallback, com.media.editor.view.frameslide.StickerEditListener, com.media.editor.view.frameslide.FrameSlideListener, SlowScrollView.ScrollStateListener {
    public static long baseDuration;
    Context context;
    EditMenuBarRl menuBar;
    PlayerLayoutControler playerLayout;
    private SurfaceOutRelative surfaceOutRelative;
    SlideController timelineController;
    ChoiceBarView materialHelper;

    ArrayList<MaterialItem.SelectedItem> selectedItems = new ArrayList<>();

    protected PlayerFilterPreviewView filterPreviewView;
    
    private MeihuaFragment audioSelector;


    boolean isDragging = false;
    VideoSplitEditFL videoSplitEdit;
    public SubtitleView subtitleView;
    public BaseSticker currentSticker;
    public StickerTimelineView editBarView;
    private AutoDragThread overlayView;
    public StickerTimelineView.StickerViewListener stickerViewListener;
    private StickerTextEditPop.StickerEditCallback stickerTextListener;
    StickerPlaybackController effectHelper;

    private StickerEffectEditPop.EffectEditCallback effectEditListener;
    private PIPEditPop pipEditPop2;

    private LayoutPop activePop;
    MusicEditPop audioEditPop;
    OnEditPopListener editPopListener;

    PIPEditPop.OnPIPEditPopListener pipEditListener;
    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;


    private RelativeLayout bottomLayout;
    private TextView timeText;
    int clipIndex2;
    int clipIndex = -1;
    private int lastIndex = -1;
    Handler handler2 = new EditHandler(this, Looper.getMainLooper());
    long createTime = System.currentTimeMillis();
    long lastActionTime = 0;
    boolean isScrolling = false;


    public boolean animaDialogShowing = false;


    float scaleValue = 0f;

    class EditSnapshot {
        MediaStyle mediaStyle = null;
        List<MediaBean> mediaBeans;
        ArrayList<MaterialItem.SelectedItem> styleItems;
    }

    private void addSubtitleAsTts(BaseSticker sticker) {
        // Any audio already tied to the current sticker is removed before the null check, so a
        // null argument still clears the old TTS track.
        removeAudioForSticker(currentSticker);
        CourseLogger.log("dbg02", "Fragment_Edit--OnSelectTag--addTTSToLine--->");
        if (sticker == null) {
            return;
        }

        BaseAudioBean.AudioBean bean = new BaseAudioBean.AudioBean();
        bean.title = sticker.getText();
        bean.vip = 1;
        long begin = sticker.getStartTime();
        AudioPlayerManager.getInstance().setAudioBean(bean);
        BaseAudioBean addBean = AudioPlayerManager.getInstance().createAudioBean(getContext(), begin, bean.vip);
        if (addBean != null) {
            addBean.setIsTTS(1);
            addBean.setSubtitleId(sticker.getId());
            addBean.setSubtitleText(sticker.getText());
            addAudioBean(addBean);
            // Projected end of the TTS audio: for example, start 8000 ms plus duration 3000 ms
            // gives 11000 ms, which is then compared against the project duration.
            long time = addBean.getStartTime() + addBean.getDuration();
            // When TTS audio would run past the end of the project, its end is clamped to 40 ms
            // before the total duration, and a delayed task follows up after 1 s.
            if (time > PlayerLayoutControler.getInstance().getDuration()) {
                addBean.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40);
                handler2.postDelayed(new TtsTrimTask(this), 1000);

            }
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(addBean.getStartTime());
            AudioBeanManager.getInstance().addAudio(addBean);
            CourseEventTracker.getInstance().record(getContext(), "audio");
        }
    }

    private void initEditViews(View view) {
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        materialHelper = new ChoiceBarView(view).setIconMode(true).setChoiceListener(new CachedChoiceListener(this));
        ((MusicPanelBuilder) new MusicPanelBuilder(this).setContainerId(R.id.fl_music_container)).setListener(new ChoiceBarController(this));
        stickerTextListener = new StickerTextListener(this);
        effectEditListener = new EffectEditListener(this);
        editPopListener = new LayoutEditController(this);
        pipEditListener = new PipEditActions(this);
        keyFramePopListener = new KeyFramePopListener(this);
        stickerViewListener = new EditBarClickListener(this);
        editBarView = new StickerTimelineView(context, view.findViewById(R.id.llEditBar), stickerViewListener);
        EditPopManager.getInstance().setPopListener(editPopListener);
        PopCacheCleaner.getInstance().setPopListener(editPopListener);
    }

    public void seekAndApplySticker(boolean reset, boolean immediateSeek, long playbackTime, boolean useOriginal, boolean restartPlayback, EffectSticker sticker) {
        if (effectHelper == null) {
            effectHelper = new StickerPlaybackController();
        }
        // A reset invalidates the controller's cached state and moves the timeline before any
        // seek, so the later seek and sticker application work from the new position.
        if (reset) {
            effectHelper.needsRefresh = true;
            effectHelper.release();
            timelineController.scrollToTime(playbackTime);
        }
        if (immediateSeek && playerLayout != null) {
            playerLayout.seekTo(playbackTime);
        }
        if (useOriginal) {
            if (sticker == null) {
                return;
            }
            // A zero delay still queues the sticker application through the executor instead of
            // running it inline, after the seek above.
            common.TaskExecutor.runDelayed(new StickerApplyTask(this, sticker, restartPlayback, playbackTime), 0);
        }
    }

    private void openStickerEditor(MediaData clip, int tag, QhEffectFilter cacheData, int cacheTag, boolean isInCache) {
        if (clip == null) {
            return;
        }
        long addedTime = getSharedOffset();
        // When replacing an effect from cache, the tag must resolve to an EffectSticker; the new
        // effect then reuses that sticker's start time instead of the shared offset.
        if (isInCache) {
            BaseSticker b = StickerController.getInstance().getSticker(tag);
            if (b == null || !(b instanceof EffectSticker)) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.canot_replace_effect));
                return;
            }
            addedTime = b.getStartTime();
        }
        // A null end time means the effect could not be placed, so the editor is not opened.
        Long endTime = addEffectAtTime(addedTime, cacheTag, isInCache, true);
        if (endTime == null) {
            return;
        }

        setSaveDraftVisible(false);
        OnDecorationSelectedListener fragment = OnDecorationSelectedListener.getInstance();
        fragment.setCallback(this, isInCache);
        fragment.setData(clip, addedTime, endTime);
        fragment.setFilter(tag, cacheData);
        fragment.show(getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.flContainer);
        // Selections on the timeline and on the subtitle view are cleared so the open editor is
        // not tied to a previously selected item.
        if (timelineController != null) {
            timelineController.setSelectedRange(-1, -1);
        }
        if (subtitleView.selectionListener != null) {
            subtitleView.selectionListener.onSelect(-1);
        }
        PlayerLayoutControler.getInstance().pause();
    }

    final void addFreezeFrame() {

        AudioPlayHelper.getInstance().stop();
        // A negative index means no clip is selected; the two checks after this one guard against
        // a missing list or an index past its end.
        if (clipIndex < 0) {
            return;
        }
        if (EditorController.getInstance().getClipList() == null) {
            return;
        }
        if (EditorController.getInstance().getClipList().size() <= clipIndex) {
            return;
        }

        // From here on, every rejecting branch must dismiss this dialog itself; on success it
        // stays up while the frame capture runs asynchronously.
        LoadingHelper.getInstance().show(getActivity());
        MediaData mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        // Type 1 clips are still images, which cannot take a freeze frame; the loading dialog
        // opened just above must be dismissed on every early return.
        if (mediaData.type == 1) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.pic_not_support_freeze));
            LoadingHelper.getInstance().dismiss();
            return;
        }

        if (mediaData.cutToType >= 0 && mediaData.cutToFrameNum > 0) {
            //当前片段带过渡特效时，定帧位置必须在过渡所需时长之后
            long lBeginTime = timelineController.getClipBeginTime(clipIndex);
            ClipInfo hClipInfo = (ClipInfo) SlideController.getClipInfoMap().get(clipIndex);
            long clipStartTime = hClipInfo.lStartTime;
            CourseLogger.log("dbg02", "190617s-Fragment_Edit-videoSilenceFrame" +
                    "\n-hClipInfo.lStartTime->" + hClipInfo.lStartTime +
                    "-hClipInfo.lEndTime->" + hClipInfo.lEndTime +
                    "\n-mediaData.beginTime->" + mediaData.beginTime +
                    "-mediaData.endTime->" + mediaData.endTime +
                    "\n-mediaData.beginClipTime->" + mediaData.beginClipTime +
                    "-mediaData.endClipTime->" + mediaData.endClipTime +
                    "\n-mediaData.beginCropTime->" + mediaData.beginCropTime +
                    "-mediaData.endCropTime->" + mediaData.endCropTime +
                    "\n-lBeginTime->" + lBeginTime);
            // A clip that starts with a transition needs its lead-in time before the freeze point:
            // each transition frame counts as 40 ms plus a 10 ms margin, so a 5-frame transition
            // requires the playhead to be at least 210 ms into the clip.
            if (lBeginTime < mediaData.cutToFrameNum * 40L + 10) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.transition_not_support_freeze));
                LoadingHelper.getInstance().dismiss();
                return;
            }
        } else {
            // Any exception from the next-clip check is swallowed, and the freeze frame is then
            // added without that transition limit.
            try {
                if (EditorController.getInstance().getClipList().size() > clipIndex + 1) {
                    MediaData itemInfo = EditorController.getInstance().getClipList().get(clipIndex + 1);
                    if (itemInfo.cutToType >= 0 && itemInfo.cutToFrameNum > 0) {
                        //如果视频的结束位置 到开始位置，小于下一个视频特效的需要时间长度，不满足不能加定帧
                        if (timelineController.getClipBeginTime(clipIndex) > (float) (mediaData.endTime - mediaData.beginTime) - (itemInfo.cutToFrameNum * 40L + 10)) {
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.transition_not_support_freeze));
                            LoadingHelper.getInstance().dismiss();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //统计添加定帧
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "0");
        StatisticsHelper.onEventWithParams(getContext(), "qhme_video_edit_freeze_frame", map);
        ClipTimeData hClipTimeData = timelineController.getClipTimeData();
        final String file = hClipTimeData.strFilePath;
        // The capture uses the timeline's offset inside the source file, not the global timeline
        // time.
        long lBeginTime = hClipTimeData.lTimeDiff;
        editor_context.getInstance().captureVideoFrame(file, lBeginTime, 0, 0, -1, -1, new FrameCaptureCallback(this, mediaData));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RefreshAudioEvent event) {
        if (event != null) {
            // The refresh is delayed 500 ms, not run directly on the main thread.
            handler2.postDelayed(new RefreshAudioTask(this), 500);
        }
    }

    private void addMusicFromFile(MediaBean audioPath) {
        BaseAudioBean.AudioBean bean = new BaseAudioBean.AudioBean();
        bean.qme_path = audioPath.path;
        int index = audioPath.path.lastIndexOf("/");
        int lastSuffix = audioPath.path.lastIndexOf(".");
        // The title is the file name between the last '/' and the last '.'. If either is missing,
        // no title is set.
        if (index != -1 && lastSuffix != -1) {
            bean.title = audioPath.path.substring(index + 1, lastSuffix);
        }
        bean.duration = "" + audioPath.duration + "";
        bean.author = "";
        bean.playOffsetTime = 0;
        long curTime = getCurrentPosition();
        long start = getSharedOffset();
        List<BaseAudioBean> audioList = AudioBeanManager.getInstance().getAudioList();
        if (audioList != null) {
            // -1 from the shared offset means no explicit position; the new music is then placed
            // at the end of the first type-0 audio that has a valid start and a positive duration.
            if (start == -1) {
                Iterator<BaseAudioBean> it = audioList.iterator();
                while (it.hasNext()) {
                    BaseAudioBean temp = it.next();
                    if (temp == null || temp.getStartTime() < 0 || temp.getDuration() <= 0)
                        continue;

                    if (temp.getType() == 0 && start < temp.getEndTime()) {
                        start = temp.getEndTime();
                        break;
                    }
                }
            }
        } else {
            // With no audio list at all, music starts at time 0.
            start = 0;
        }

        // Rejects placement unless at least 40 ms remains before the current position. This runs
        // before -1 is mapped to 0, so a start of -1 passes whenever the current time is above 39.
        if (start + 40 >= curTime) {
            ToastHelper.showToast(getActivity(), ResourceUtil.getString(R.string.cannot_add_music));
            return;
        }

        long addTime = start != -1 ? start : 0;
        AudioPlayerManager.getInstance().setAudioBean(bean);

        BaseAudioBean addBean = AudioPlayerManager.getInstance().createAudioBean(getContext(), addTime, null);
        AudioFileHelper.addAudio(getContext(), addBean);
        AdSwitchHelper.audioAdded = true;
    }

    public void releaseVideoSplit() {
        videoSplitEdit = null;
    }

    public VideoSplitEditFL bindVideoEditFragment(VideoEditFragment fragment) {
        if (videoSplitEdit != null) {
            videoSplitEdit.setVideoEditFragment(fragment);
        }

        return videoSplitEdit;
    }

    public void startRecording(MusicSelectFragment callback, int offsetInBase) {
        CourseLogger.log("dbg02", "Fragment_Edit--showRecord-onRecord-->");
        // Without microphone permission, the method only asks for it and returns; the user has to
        // start recording again afterwards.
        if (!Tools.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermissions(context, ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }
        long targetTs = timelineController.getCurrentTime();
        // Recording needs at least 100 ms between the playhead and the end of the project.
        if (PlayerLayoutControler.getInstance().getDuration() - targetTs < 100) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        RecordFragment addReord = RecordFragment.getInstance();
        // An instance that is not yet attached is not shown; the same guard applies to the other
        // panel singletons below.
        if (!addReord.attached) {
            return;
        }
        //统计录音点击
        StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_record_enter_click");
        int selectedIndex = getEffectCount();
        //播放暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        addReord.setCallbacks(callback, new SeekTask(this, targetTs), new SeekTaskAlt(this, targetTs), new AudioAddCallback(this));
        addReord.setHeight(R.id.fl_music_container);
        addReord.setHeight(R.id.music_frame);
        addReord.show(getChildFragmentManager(), RecordFragment.TAG7);
    }

    public void enterStickerMode() {
        subtitleView.deselectCurrentView();
        if (timelineController != null) {
            timelineController.setSelectedRange(-1, -1);
        }
        //播放暂停
        PlayerLayoutControler.getInstance().pause();
        //统计标签入口点击数
        StatisticsHelper.onEvent(context, "qhme_video_start_sticker");
    }

    public OnEditPopListener getPopListener() {
        return editPopListener;
    }

    public void updateLutName(boolean hide) {
        if (filterPreviewView == null)
            return;
        if (!hide)
            filterPreviewView.removeLutName();
    }

    public void showAudioPanel(int index) {
        audioSelector = MeihuaFragment.getInstance();
        if (!audioSelector.attached)
            return;
        audioSelector.bottomFragment = this;
        audioSelector.setTouchListener(this);
        audioSelector.setCoverProvider(this);
        filterPreviewView.setTouchScrollCallback(audioSelector);
        int index2 = getEffectCount();
        audioSelector.setHeight(R.id.fl_music_container);
        long actStart = timelineController.getClipStartTime(getEffectCount());
        // -1 means no clip start was found; it is treated as time 0.
        if (actStart == -1)
            actStart = 0;
        PIPVideoSticker pipSticker = getPipSticker();
        audioSelector.setPreviewData(baseDuration, pipSticker, subtitleView, index2, this);

        audioSelector.setRefreshTasks(new PipGestureResetTask(this), new RefreshTimelineTask(this));
        int curIndex = getEffectCount();

        // With no current index, the shared offset picks the boundary clip: 0 or below selects the
        // first clip, and at or past the total duration selects the last. Offsets in between leave
        // the index at -1.
        if (curIndex == -1) {
            try {
                if (getSharedOffset() <= 0) {
                    curIndex = 0;
                } else if (getSharedOffset() >= playerLayout.getTotalDuration()) {
                    curIndex = editor_context.getInstance().getClipList().size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        final boolean ready = isPreviewReady();
        audioSelector.setReadyState(ready, curIndex, this, new LutCallbackWithSeek(this, actStart));
        int seekIndex = getEffectCount();
        boolean stopped = isPreviewPaused();
        // While paused, the stored clip index is used in place of the live one.
        if (stopped) {
            seekIndex = clipIndex2;
        }
        audioSelector.setPausedState(stopped, seekIndex, this, new LutCallback(this, actStart));
        audioSelector.setStartTab(index);
        audioSelector.setTabListener(this);
        audioSelector.setCurTime(timelineController.getClipStartTime(getEffectCount()));
        audioSelector.show(getChildFragmentManager(), MeihuaFragment.TAG4);
        //播放暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        if (subtitleView.selectionListener != null) {
            subtitleView.selectionListener.onSelect(-1);
        }

    }

    public void showAudioEffectPanel(int type) {
        EditBottomMeihuaFragment fragment = EditBottomMeihuaFragment.getInstance();
        if (!fragment.attached)
            return;
        int index = getEffectCount();
        // The index must be inside the clip list; a -1 index would fail on the get below.
        if (EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= index) {
            return;
        }
        MediaData md = EditorController.getInstance().getClipList().get(index);
        fragment.setHeight(R.id.fl_music_container);
        fragment.setMediaInfo(isClipScaledBeyondScreen(), this);
        fragment.setMode(type);
        fragment.show(getChildFragmentManager(), MeihuaFragment.TAG4);
        //播放暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        if (subtitleView.selectionListener != null) {
            subtitleView.selectionListener.onSelect(-1);
        }

    }

    //当前片段宽高比与画面一致，或已放大到铺满画面时返回true
    public boolean isClipScaledBeyondScreen() {
        int index = getEffectCount();
        CourseLogger.log("dbg02", "Fragment_Edit-onBeiJingClick-scale-mSlide.getSpliteIndex()->" + index);
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(index);
            CourseLogger.log("dbg02", "Fragment_Edit-onBeiJingClick-mMediaData->" + mediaData);
            if (mediaData != null) {
                float width = mediaData.frame_width;
                float height = mediaData.frame_height;
                // At 90° or 270° from either the source rotation or the user rotation, width and
                // height are swapped, so the aspect ratio is taken as displayed.
                if (mediaData.getDirect() == 90 || mediaData.getDirect() == 270 || mediaData.mAngle == 90f || mediaData.mAngle == 270f) {
                    float temp = height;
                    height = width;
                    width = temp;
                }
                float perWh = width / height;
                float differ = Math.abs(SimpleEditConfig.BaseShowWH_Per - perWh);
                CourseLogger.log("dbg02", "Fragment_Edit-onBeiJingClick-Fragment_SimpleEdit.BaseShowWH_Per->"
                        + SimpleEditConfig.BaseShowWH_Per + "-per_wh->" + perWh + "-differ->" + differ
                        + "-mMediaData.scale_w->" + mediaData.scale_w);
                // An aspect ratio within 0.001 of the canvas ratio counts as already filling the
                // frame.
                if (differ < 0.001) {
                    return true;
                }
                if (perWh > SimpleEditConfig.BaseShowWH_Per) {
                    // maxScale is the canvas ratio divided by the clip ratio, inverted. For
                    // example, with a canvas ratio of 0.5625 and a clip ratio of 1.7778, maxScale
                    // is 3.16.
                    float maxScale = 1f / SimpleEditConfig.BaseShowWH_Per / (1f / perWh);
                    if (mediaData.scale_w > maxScale) {
                        return true;
                    }
                } else {
                    // For clips narrower than the canvas, maxScale is the canvas ratio divided by
                    // the clip ratio. For example, a canvas ratio of 1.7778 and a clip ratio of
                    // 0.5625 also give 3.16.
                    float maxScale = SimpleEditConfig.BaseShowWH_Per * 1f / (perWh * 1f);
                    if (mediaData.scale_w > maxScale) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String getPopLabel(BasePop pop) {
        String label = "0";
        if (pop instanceof KeyframePop) {
            label = "sticker";
        } else if (pop instanceof StickerTextEditPop) {
            label = "subtitle";
        } else if (pop instanceof PIPEditPop) {
            label = "pip";
        } else if (pop instanceof MusicEditPop) {
            label = "music";
        } else if (pop instanceof AudioEditPop) {
            label = "2";
        } else if (pop instanceof VideoEditPop) {
            label = "1";
        }
        //keyframe
        if (activePop != null) {
            if (activePop instanceof KeyframePop) {
                label = "sticker";
            }
        }
        return label;
    }


    public void copySelectedItem() {
        BasePop topPop = EditPopManager.getInstance().getTopPop();
        boolean find = false;
        if (topPop instanceof KeyframePop) {
            KeyframePop pop = (KeyframePop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof StickerTextEditPop) {
            StickerTextEditPop pop = (StickerTextEditPop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof PIPEditPop) {
            if (currentSticker == null) {
                return;
            }
            if (currentSticker.isPixelation()) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.mosaic_not_support_copy));
                return;
            }
            PIPEditPop pop = (PIPEditPop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof MusicEditPop) {
            MusicEditPop pop = (MusicEditPop) topPop;
            pop.onPopHidden();
        } else if (topPop instanceof AudioEditPop) {
            AudioEditPop pop = (AudioEditPop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof VideoEditPop) {
            VideoEditPop pop = (VideoEditPop) topPop;
            pop.onPopHidden();
            find = true;
        }

        //特殊处理keyframe和pip
        if (topPop == null) {
            if (activePop != null) {
                if (activePop instanceof PIPEditPop) {
                    if (currentSticker == null) {
                        return;
                    }
                    if (!(currentSticker instanceof PIPVideoSticker)) {
                        return;
                    }
                    if (currentSticker.isPixelation()) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.mosaic_not_support_copy));
                        return;
                    }
                    activePop.onPopHidden();
                    find = true;
                } else if (activePop instanceof KeyframePop) {
                    activePop.onPopHidden();
                    find = true;
                }
            }
        }
        if (find) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("label", getPopLabel(topPop));
            StatisticsHelper.onEventWithParams(getContext(), "qhme_video_edit_copy_btn_click", map);
            ToastHelper.showToast(getContext(), ResourceUtil.getString(R.string.copy_success));
        }
    }

}
