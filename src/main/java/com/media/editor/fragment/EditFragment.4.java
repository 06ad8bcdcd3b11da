package com.media.editor.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.pop.subpop.MusicEditPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends Fragment implements
        com.media.editor.callback.EditClickListener, EditKeyEventListener, EditTouchListener,
        TabBar.OnTabVisibilityListener, BackPressListener,
        com.media.editor.material.audio.AudioEditPanel.SplitListener,
        com.media.editor.material.audio.AudioEditPanel.ChangeListener,
        com.media.editor.material.newlut.CoverProvider,
        com.media.editor.material.newlut.LutPanel.MaterialSource, OnPreviewListener,
        com.media.editor.view.EditCallback, com.media.editor.view.frameslide.FrameSlideListener,
        com.media.editor.view.frameslide.StickerEditListener, SlowScrollView.ScrollStateListener
{
    static final String TAG = "EditFragment";

    public static long baseDuration;

    Context context;
    EditMenuBarRl menuBar;
    PlayerLayoutControler playerLayout;
    private SurfaceOutRelative surfaceContainer;
    FrameSlideFragment timelineController;
    protected PlayerFilterPreviewView filterPreviewView;
    private StickerTextEditPop.StickerEditCallback stickerTextListener;
    private KeyframePop chartletEditPop;
    private LayoutPop activePop;
    SubtitleTransferHelper subtitleTransHelper;
    MediaPickFragment mediaPickFragment;
    Fragment_SelectItems englItems;
    PIPEditPop.OnPIPEditPopListener pipEditListener;
    private RelativeLayout bottomLayout;
    private PIPEditPop pipEditPop2;
    KeyFrameThirdLevelPop keyFramePop;
    private AutoDragThread overlayView;
    ChoiceBarView materialHelper;
    DigColorPop digColorPop;
    public StickerTimelineView editBarView;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    public StickerTimelineView.StickerViewListener stickerViewListener;

    // 当前片段的 index，-1 表示没有选中片段
    int clipIndex = -1;
    ArrayList<SelectItemsAdapter.ClipItem> selectedItems = new ArrayList<>();
    private int selectedIndex = -1;
    boolean editNextPending = false;
    boolean toDrawSubVideo = false;
    MediaData currentClip = null;
    public boolean isSwitch = false;
    String currentLabel = "";
    float scaleValue = 0.0F;

    class SelectedMedia {
        List<MediaBean> mediaBeans;
        ArrayList<SelectItemsAdapter.ClipItem> clipItems;
        MediaStyle style = null;
    }

    public void deleteCurrentItem() {
        toDrawSubVideo = false;
        // When the confirm dialog is not shown, or toDrawSubVideo was set during the call, the
        // delete is handled here right away.
        if (!showConfirmDialog(com.media.editor.util.ResUtil.getString(com.media.editor.R.string.delete_cause_subtitle_transfer_fail), new DeleteConfirmedRunnable(this))
                || toDrawSubVideo) {
            // 优先交给当前弹窗处理删除
            BasePop pop2 = EditPopManager.getInstance().getTopPop();
            boolean isSubPopDeleted = true;
            if (pop2 instanceof KeyframePop) {
                ((KeyframePop) pop2).onDeleteClicked();
            } else if (pop2 instanceof StickerTextEditPop) {
                ((StickerTextEditPop) pop2).onDeleteClicked();
            } else if (pop2 instanceof PIPEditPop) {
                ((PIPEditPop) pop2).onDeleteClicked();
            } else if (pop2 instanceof MusicEditPop) {
                ((MusicEditPop) pop2).onDeleteClicked();
            } else if (pop2 instanceof AudioEditPop) {
                ((AudioEditPop) pop2).onDeleteClicked();
            } else if (pop2 instanceof VideoEditPop) {
                ((VideoEditPop) pop2).onDeleteClicked();
            } else if (pop2 instanceof StickerEffectEditPop) {
                ((StickerEffectEditPop) pop2).onDeleteClicked();
            } else {
                isSubPopDeleted = false;
            }

            // With no pop on the manager's stack, the delete falls back to the pop this fragment
            // opened itself.
            if (pop2 == null && activePop != null) {
                if (activePop instanceof PIPEditPop) {
                    activePop.onDeleteClicked();
                    isSubPopDeleted = true;
                } else if (activePop instanceof KeyframePop) {
                    // A keyframe pop deletes only chartlet stickers; for anything else the method
                    // returns before updateViewState runs.
                    if (currentSticker == null || !(currentSticker instanceof ChartletSticker)) {
                        return;
                    }
                    // Playback is paused before the sticker is removed so the preview does not
                    // render it mid-removal.
                    playerLayout.pause();
                    subtitleView.toggleCurrentView();
                    StickerController.getInstance().removeSticker(currentSticker.getIndex());
                    timelineController.clearStickerSelection();
                    timelineController.onStickerChanged((StickerObject) null);
                    EditPopManager.getInstance().clear();
                    isSubPopDeleted = true;
                }
            }

            // An AI subtitle that no pop handled gets its own delete confirmation. It is still
            // counted as deleted for statistics even when the helper is null.
            if (!isSubPopDeleted && currentSticker != null && (currentSticker instanceof XunfeiSubtitleSticker)) {
                if (subtitleTransHelper != null)
                    subtitleTransHelper.showDeleteConfirm(getActivity(), subtitleView, currentSticker, timelineController, currentClip);
                isSubPopDeleted = true;
            }

            // The click is logged only when some path handled the delete, labelled by the top pop.
            if (isSubPopDeleted) {
                HashMap<String, String> agrs = new HashMap<>();
                agrs.put("label", getPopLabel(pop2));
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_delete_btn_click", agrs);
            }
        }
        updateViewState();
    }

    /**
     * 在播放位置分割音频
     * @return 是否分割成功
     */
    public boolean applyAudioAtPlayhead(BaseAudioBean oldAudioBean, StickerObject[] mSticker) {
        boolean result = false;

        if (oldAudioBean != null) {
            long baseTime = timelineController.getCurrentTime();
            PlayerLayoutControler.getInstance().needSeek(baseDuration);

            // 分割音频
            BaseAudioBean newAudioBean = AudioBeanManager.getInstance().splitAudio(oldAudioBean, baseTime);

            // The new audio is locked only when it carries a voice-change type (anything other
            // than -1) or a pitch other than 1.0.
            if (newAudioBean.getInflexionType() != -1 || newAudioBean.getPitchshift() != 1.0F) {
                editor_context.getInstance().lockAudio(newAudioBean);
            }
            // The caller's array slot 0 receives the new half, when an array with room is given.
            if (mSticker != null && mSticker.length > 0) {
                mSticker[0] = newAudioBean;
            }
            timelineController.scrollToTime(baseDuration);
            result = true;
        }

        return result;
    }

    /**
     * 分割 PIP
     * @return 新的 pipVideoSticker
     */
    public PIPVideoSticker splitPipAtPlayhead(PIPVideoSticker oldSticker) {
        if (oldSticker == null) {
            return null;
        }
        // 只有时间轴在当前画中画中才进行分割
        long baseTime = timelineController.getCurrentTime();
        // The split happens only when the playhead lies strictly inside the sticker. At either
        // edge it returns null and nothing changes.
        if (baseTime >= oldSticker.getEndTime()) {
            return null;
        }
        if (baseTime <= oldSticker.getStartTime()) {
            return null;
        }
        PlayerLayoutControler.getInstance().needSeek(baseDuration);

        // The clone is taken before the old sticker's end time and key frames change, so the new
        // half starts from the original timing and key-frame set.
        PIPVideoSticker newSticker = (PIPVideoSticker) oldSticker.clone();

        // 分割旧 sticker
        oldSticker.setEndTime(baseTime);
        // The key frame spanning the playhead is captured before the disabled key frames are
        // dropped, so both halves can receive a copy of it.
        KeyFrameData mKeyFrameData = oldSticker.getBetweenKeyFrameDataByTime(getSharedOffset() - oldSticker.getStartTime());
        oldSticker.removeDisabledKeyFrames();
        if (mKeyFrameData != null) {
            // The captured key frame is moved 40 ms earlier and stored under its new start as the
            // old sticker's closing frame.
            mKeyFrameData.lTimeStart -= 40L;
            oldSticker.mapKeyFrameDatas.put(mKeyFrameData.lTimeStart, mKeyFrameData);
        }

        // 设置新 sticker 的时间和关键帧
        newSticker.setPlayOffsetTime(newSticker.getPlayOffsetTime() + baseTime - newSticker.getStartTime());
        // The new half starts 1 ms after the split point, so the two halves never share a
        // timestamp.
        long newStart = baseTime + 1L;
        newSticker.setStartTime(newStart);
        // Key frames shift by the gap between the new and old start. For example, a new start of
        // 3001 and an old start of 1000 move them by 2001.
        newSticker.moveKeyFrames(newStart - oldSticker.getStartTime(), null);
        newSticker.removeDisabledKeyFrames();
        if (mKeyFrameData != null) {
            KeyFrameData firstKeyFrame = mKeyFrameData.copy();
            // The copied key frame is stored at time 0, so the new half opens with the state it
            // had at the split point.
            firstKeyFrame.lTimeStart = 0L;
            newSticker.mapKeyFrameDatas.put(0L, firstKeyFrame);
        }

        // 添加新的sticker
        StickerController.getInstance().addSticker(newSticker);

        // The old sticker's shortened range is updated before the new sticker is added.
        AudioBeanManager.getInstance().updateSticker(oldSticker);
        AudioBeanManager.getInstance().addSticker(0, newSticker, false, true);

        // 滚动时间轴
        timelineController.scrollToTime(baseDuration);

        return newSticker;
    }

    public void checkClipIndex(int clipIndex, long time) {
        List<MediaData> clips = editor_context.getInstance().getClipList();
        if (clipIndex >= 0 && clipIndex >= clips.size()) {
            return;
        }
    }

    public void insertSticker(BaseSticker currSticker) {
        if (currSticker == null) {
            return;
        }
        long startTime = currSticker.getStartTime();
        long endTime = currSticker.getEndTime();
        BaseSticker curSticker = null;
        boolean valid = false;
        // Each supported kind is cloned, so the inserted sticker is a separate copy that keeps the
        // source's time range.
        if (currSticker instanceof SubtitleSticker) {
            valid = true;
            curSticker = currSticker.clone();
            subtitleView.showSticker(curSticker);
            ((SubtitleSticker) curSticker).createView();
        } else if (currSticker instanceof ChartletSticker) {
            valid = true;
            curSticker = (ChartletSticker) currSticker.clone();
            subtitleView.showSticker(curSticker);
        } else if (currSticker instanceof PIPPICSticker) {
            valid = true;
            curSticker = (PIPPICSticker) currSticker.clone();
            subtitleView.showSticker(curSticker);
        } else if (currSticker instanceof PIPVideoSticker) {
            valid = true;
            curSticker = (PIPVideoSticker) currSticker.clone();
            subtitleView.showSticker(curSticker);
        }

        if (valid) {
            subtitleView.unselectCurrentView();
            // curSticker is set in every branch that sets valid, so this return only guards
            // against clone returning null.
            if (curSticker == null) {
                return;
            }
            curSticker.setStartTime(startTime);
            curSticker.setEndTime(endTime);

            subtitleView.updateSticker3(curSticker);
            currentSticker = curSticker;
            StickerController.getInstance().addSticker(currentSticker);
            timelineController.onStickerChanged(currentSticker);
            subtitleView.addSticker(curSticker);
        } else {
            timelineController.onStickerChanged(currSticker);
        }
    }

    /**
     * 根据 sticker 的类型对其进行分割
     * @return 分割后的新的 sticker
     */
    public BaseSticker splitStickerAtPlayhead(BaseSticker mSticker) {
        if (mSticker == null) return null;
        // 只有时间轴在当前贴纸中才开始分割
        long startTime = mSticker.getStartTime();
        long endTime = mSticker.getEndTime();
        // The playhead must lie strictly between start and end. Otherwise the sticker is only
        // re-announced and null is returned.
        if (!(baseDuration > startTime && baseDuration < endTime)) {
            timelineController.onStickerChanged(mSticker);
            return null;
        }

        BaseSticker newSticker = null;
        // Only subtitle, chartlet, PIP picture and PIP video stickers can be split. For any other
        // kind, the original is re-announced and null is returned.
        boolean valid = true;
        if (mSticker instanceof SubtitleSticker) {
            if (!MediaApplication.isTestMode()) {
                StatisticsHelper.onEvent(MediaApplication.getContext(), "qhme_subtitle_split");
            }
            newSticker = mSticker.clone();
            newSticker.setText(mSticker.getText());
            subtitleView.showSticker(newSticker);
            ((SubtitleSticker) newSticker).createView();
        } else if (mSticker instanceof ChartletSticker) {
            if (!MediaApplication.isTestMode()) {
                StatisticsHelper.onEvent(MediaApplication.getContext(), "qhme_sticker_split");
            }
            newSticker = mSticker.clone();
            subtitleView.showSticker(newSticker);
        } else if (mSticker instanceof PIPPICSticker) {
            newSticker = mSticker.clone();
            subtitleView.showSticker(newSticker);
        } else if (mSticker instanceof PIPVideoSticker) {
            newSticker = mSticker.clone();
            subtitleView.showSticker(newSticker);
        } else {
            valid = false;
        }

        // 设置新/旧 sticker 分割后的时间
        if (valid) {
            // 1、分割旧 sticker
            mSticker.setEndTime(baseDuration);
            timelineController.onStickerChanged(mSticker);
            subtitleView.refreshView(mSticker);

            // 2、分割新 sticker
            subtitleView.unselectCurrentView();
            if (newSticker == null) {
                return null;
            }
            // Because of the check above, baseDuration is always below endTime here, so the new
            // half always starts 1 ms after the split.
            if (baseDuration < endTime) {
                newSticker.setStartTime(baseDuration + 1);
            } else {
                newSticker.setStartTime(baseDuration);
            }
            subtitleView.updateSticker3(newSticker);
            currentSticker = newSticker;
            StickerController.getInstance().addSticker(currentSticker);
            timelineController.onStickerChanged(currentSticker);
            subtitleView.addSticker(newSticker);
        } else {
            timelineController.onStickerChanged(mSticker);
        }
        return newSticker;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splitXFSubtitle(EventbusEvents.XFSubtitleSplitEvent event) {
        if (event == null) {
            return;
        }
        if (subtitleView == null) {
            return;
        }
        SubtitleSticker sticker = event.sticker;
        // An AI subtitle needs its view created before insertion.
        if (sticker instanceof XunfeiSubtitleSticker) {
            ((XunfeiSubtitleSticker) sticker).createView();
        }
        subtitleView.insertSticker(sticker);
    }

    private void initEffectView(View entry) {
        double videoWidth = playerLayout.getSurfaceViewWidth();
        double videoHeight = playerLayout.getSurfaceViewHeight();

        initAiSubtitles();

        Log.d("mtest", "initEffectView Fragment_Edit");
        subtitleView = playerLayout.getSubtitleView();
        subtitleView.isEditing = true;
        SubtitleView.ENABLE_SNAP = true;
        // The delayed post runs one second after setup, once the subtitle view has been laid out.
        common.MainHandler.postDelayed(new SubtitleViewInitRunnable(this), 1000L);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setParentWidth((int) videoWidth);
        subtitleView.setParentHeight((int) videoHeight);
        subtitleView.setSubtitleviewInterFace(new EditSubtitleViewInterface(this));
        subtitleView.setOnPIPTouchListener(new EditPipTouchListener(this));

        long clock1 = System.currentTimeMillis();
        Map<Integer, BaseSticker> m1 = StickerController.getInstance().getStickerMap();
        // 移除仅作为封面展示效果的sticker
        ArrayList<Integer> removeList = new ArrayList<>();
        for (Integer i : m1.keySet()) {
            String kind = m1.get(i).getKind();
            if (!TextUtils.isEmpty(kind) && kind.equals("stikcer_kind_cover")) {
                removeList.add(i);
            }
        }
        for (Integer i : removeList) {
            int index = i;
            StickerController.getInstance().removeSticker(index);
        }

        // Views are cleared before restoring so that draft stickers are not shown twice.
        subtitleView.clearViews();

        // 恢复草稿中所有的 sticker
        common.logger.LogUtil.d("mtest", "草稿恢复 sticker size: " + m1.size());
        for (Integer i : m1.keySet()) {
            BaseSticker baseSticker = m1.get(i);
            // Subtitle stickers build their views before being inserted into the subtitle view.
            if (baseSticker instanceof SubtitleSticker) {
                ((SubtitleSticker) baseSticker).createView();
            }
            subtitleView.insertSticker(baseSticker);
        }
        common.logger.LogUtil.d("mtest", "草稿恢复时长： " + (System.currentTimeMillis() - clock1) / 1000L);
    }

    private void openStickerEditPop(int index) {
        // Index 8 only hides an open keyframe or text pop and never opens one.
        if (index == 8) {
            BasePop topPop = EditPopManager.getInstance().getTopPop();
            // The && binds tighter than ||, so a StickerTextEditPop top pop is hidden as well.
            if (topPop != null && topPop instanceof KeyframePop || topPop instanceof StickerTextEditPop) {
                topPop.hide();
            }
        } else {
            if (currentSticker == null) {
                return;
            }

            if (currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
                // 贴纸编辑弹窗
                BasePop topPop = EditPopManager.getInstance().getTopPop();
                // If a keyframe pop is already on top, no second one is opened.
                if (topPop != null && topPop instanceof KeyframePop) {
                    return;
                }
                chartletEditPop = new KeyframePop(context);
                chartletEditPop.setStickerCharletEditPopListener(pipEditListener);
                activePop = chartletEditPop;
            } else if (currentSticker instanceof SubtitleSticker) {
                // 字幕编辑弹窗
                BasePop topPop = EditPopManager.getInstance().getTopPop();
                if (topPop != null && topPop instanceof StickerTextEditPop) {
                    return;
                }
                EditPopManager.getInstance().clear();
                StickerTextEditPop addstickerTextEditPop = new StickerTextEditPop(context, ((SubtitleSticker) currentSticker).getEditType(), true);
                addstickerTextEditPop.setCallback(stickerTextListener);
                addstickerTextEditPop.show();
            } else if (currentSticker instanceof PIPVideoSticker) {
                // Dynamic and pixelation PIP pops are only stored as the active pop, while a plain
                // PIP pop is shown at once.
                if (currentSticker instanceof DynamicPipSticker) {
                    EditPopManager.getInstance().clear();
                    pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                    activePop = pipEditPop2;
                } else if (!currentSticker.isPixelation()) {
                    EditPopManager.getInstance().clear();
                    pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                    pipEditPop2.show();
                } else {
                    EditPopManager.getInstance().clear();
                    pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                    activePop = pipEditPop2;
                }
            }
        }
    }

    /**
     * 加载数据
     */
    public void initClipData() {
        if (context == null) {
            context = MediaApplication.getContext();
        }
        List<MediaData> clips = EditorController.getInstance().getClipList();
        // Only the first clip is loaded, on a pool thread. An empty or null list does nothing.
        if (clips != null && clips.size() != 0) {
            MediaData clip = clips.get(0);
            if (clip == null) {
                return;
            }
            ThreadPoolHelper.getInstance().getExecutor().execute(new ClipDataLoadRunnable(this, clip));
        }
    }

    private void clearEditState(boolean... resetToCut) {
        FlowLogToFile.getInstance().releaseFile(false);
    }

    private void initPreviewView2() {
        com.qihoo.qmev3.util.ThreadCheck.checkMainThread();
        common.logger.LogUtil.d("mtest", "Fragment_Edit initPreviewView()");
        editor_context.getInstance().checkPoint(TAG, "initPreviewView....");
        playerLayout = PlayerLayoutControler.getInstance();
        View v = playerLayout.getView();
        surfaceContainer.addView(v);
        playerLayout.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(), VideoSettingController.getInstance().getResolutionHeight());
        playerLayout.setRightTime((int) playerLayout.getDuration());
        playerLayout.setSeekBarProgress(0);
        playerLayout.setCurrentPlayIndex(-1);

        // The engine is stopped before previewPrepare so the preview starts from a clean state.
        stopEngine();

        playerLayout.previewPrepare(-1);
        playerLayout.setOnPreviewListener(this);
        playerLayout.setSubtitleViewEditable(true);
        playerLayout.setPlayerBgColor(-15987699);

        filterPreviewView = (PlayerFilterPreviewView) v.findViewById(com.media.editor.R.id.rlFilterPreview);

        EditorManager.getInstance().setScene(Scene.EDITING);

        editNextPending = false;
    }

    private void setupPreviewView() {
        initPreviewView2();
    }

    private void setClipIndex(int currentClipIndex) {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        // The right time is refreshed only for an index inside the clip list, but clipIndex is
        // stored in every case.
        if (clips != null && clips.size() > currentClipIndex && currentClipIndex >= 0) {
            playerLayout.setRightTime((int) playerLayout.getDuration());
        }
        clipIndex = currentClipIndex;
    }

    private void removePreviewView() {
        com.qihoo.qmev3.util.ThreadCheck.checkMainThread();
        common.logger.LogUtil.d("mtest", "Fragment_Edit removePreviewView() ");
        if (playerLayout != null) {
            playerLayout.showForeground();
            playerLayout.resetPlayer();
        }
        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
    }

    public void setSelectedItems(ArrayList<SelectItemsAdapter.ClipItem> items, Context context) {
        com.media.editor.Course.DebugLog.d("edit02", "Fragment_Edit--setSelectedItems--01-->");
        // The list is replaced rather than appended to. A null list leaves it empty before the
        // background load.
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
        ThreadPoolHelper.getInstance().getExecutor().execute(new SelectedItemsLoadRunnable(this));
    }

    public void setSelectItemsFragment(Fragment_SelectItems fragment) {
        englItems = fragment;
    }

    public void setMediaPickFragment(MediaPickFragment fragment) {
        mediaPickFragment = fragment;
    }

    public void showAddResource() {
        // The pick state and scanner are reset so that earlier selections do not carry into the
        // new add-resource screen.
        MediaPickFragment.pickedList.clear();
        MediaPickFragment.setPickedList((ArrayList) null);
        com.media.editor.scan.MediaScanner.reset();
        com.media.editor.scan.MediaScanner.selectedCount = 0;
        com.media.editor.selectResoure.fragment.SelectResourceFragment selectFragment =
                com.media.editor.selectResoure.fragment.SelectResourceFragment.newInstance(true, 1, 1, 8, false);
        selectFragment.setAddResListener(this);
        selectFragment.setFromEdit(true);
        FragmentNavigator2.push(selectFragment, 0, 0, 0, 0);
    }

    private void exitEditor(Runnable... runnables) {
        editor_context.getInstance().checkPoint(TAG, "edit onBack begin...");
        removePreviewView();
        // A release failure is logged and skipped so that exit cleanup still continues.
        try {
            editor_context.getInstance().releaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subtitleView != null) {
            subtitleView.release();
        }
        EventBusHelper.post(new EventbusEvents.EditPageEvent(false));
        com.media.editor.mainedit.MainEditCleaner.getInstance().clean(getContext());
        // The log path is posted only when the clip list is already empty, before clearAll.
        if (EditorController.getInstance().getClipList().size() < 1) {
            String logFile = FlowLogToFile.getInstance().getLogFileAbsolutePath();
            EventbusEvents.ClipListEvent event = new EventbusEvents.ClipListEvent();
            event.logPath = logFile;
            EventBusHelper.post(event);
        }
        EditorController.getInstance().clearAll();
        Fragment fragment = FragmentNavigator2.getTopFragment();
        // Going back to the home page only happens when it is on top. Otherwise flags are set for
        // later reload.
        if (fragment != null && fragment instanceof HomePageFragment) {
            com.media.editor.bottom.BottomBarState.needRefresh = true;
            FragmentNavigator2.backTo(HomePageFragment.class);
        } else {
            com.media.editor.homepage.HomeMaterialFragment.needReload = true;
            com.media.editor.mainedit.MainEditSession.closed = true;
            com.media.editor.publish.PublishManager.reset();
        }
        if (playerLayout != null) {
            playerLayout.removeSufaceView();
        }
        // Only the first callback runs, after all cleanup. Its failures are logged and swallowed.
        try {
            if (runnables != null && runnables.length > 0) {
                runnables[0].run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ItemsSelectedEvent event) {
        addMaterialDefault(event.selectedItems, event.mediaBeans, null, -1, -1, -1L, false, false, null);
    }

}
