package com.media.editor.fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qme.biz.EditorManager;
import com.solradex.wukongtv.account.AccountManager;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EditFragment extends Fragment implements com.media.editor.controller.EditCallback, EditorListener, StickerEditListener, StickerHost.AddResCallback, BackPressListener, com.media.editor.material.audio.AudioEditHelper.OnAudioRangeListener, com.media.editor.material.audio.AudioEditHelper.OnAudioStateListener, com.media.editor.material.callback.MaterialCallback, SlowScrollView.ScrollStateListener, com.media.editor.material.newlut.NewLutFragment.CoverProvider, OnPreviewListener, com.media.editor.view.EditCallback, com.media.editor.view.frameslide.StickerEditListener, com.media.editor.view.frameslide.FrameSlideListener {
    static final String TAG = "EditFragment";
    public static long baseDuration = 0l;
    Context context;
    RelativeLayout rootLayout, contentLayout;
    EditMenuBarRl editMenuBar;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    TextView draftText;
    private SurfaceOutRelative surfaceOutRelative;
    SlideController mSlideController;
    protected PlayerFilterPreviewView filterPreviewView;
    BaseAudioBean audioBean;
    private RelativeLayout bottomLayout;
    private PIPEditPop pipEditPop2;
    private com.media.editor.view.AutoDragThread overlayView;
    boolean audioEditing;
    Button contrastButton;
    public com.media.editor.view.StickerTimelineView editBarView;
    public BaseSticker currentSticker;
    private int audioIndex = -1;
    boolean hasAiSubtitle = false;
    boolean editNextPending = false;
    int clipIndex2;
    public SubtitleView subtitleView;
    Handler handler2 = new BannerClickListener(this, Looper.getMainLooper());
    public com.media.editor.view.StickerTimelineView.StickerViewListener stickerViewListener;
    private boolean clipSelected = false;
    MediaData currentClip = null;
    float y = 0.0F;

    public void onPlaybackProgress(long time, boolean pause) {
        // While a pending edit is being applied, progress callbacks are ignored entirely,
        // including the baseDuration update.
        if (editNextPending) {
            return;
        }
        // baseDuration is static and is shared by every instance; onStateToggled and
        // onStickerRangeChanged seek and filter by it.
        baseDuration = time;
        // Seeking happens only while paused or while dragging; clipSelected suppresses a single
        // seek after a clip selection and is then cleared.
        if (PlayerLayoutControler.getInstance().mbPausingByDrag || PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
            if (clipSelected) {
                clipSelected = false;
            } else {
                PlayerLayoutControler.getInstance().seekTo(time);
            }
        }

        subtitleView.updateVisibilityByTime(time);
        int index = getEffectCount();
        // getEffectCount is used here as a clip index and must lie within the clip info map before
        // a clip start time is asked for.
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            long clipStartTime = mSlideController.getClipStartTime(index);
            subtitleView.updateClipVisibilityWithNotify(time, index, clipStartTime, pause);
        }
        if (hasAiSubtitle) {
            updateSubtitleForTime(time);
        }

        NewStickerSlideView stickerSlideView = mSlideController.getStickerSlideView();
        if (null != stickerSlideView) {
            List<RecordBean> list = stickerSlideView.getAllRecordSticker();
            if (null != list && list.size() > 0) {
                subtitleView.updateVoiceSubtitleVisibility(time, list, pause);
            }
        }
        if (null != mSlideController && mSlideController.getCurrentMode() == SlideController.MODE_STICKER) {
            NewStickerSlideView stickerSlideView2 = mSlideController.getStickerSlideView();
            if (null != stickerSlideView2) {
                // The sticker under the shared offset decides whether the PIP pop shows video
                // mode; when no sticker is found there, video mode is switched off.
                StickerObject selectedObject = stickerSlideView2.getStickerAtTime(getSharedOffset());
                if (null != selectedObject) {
                    if (null != pipEditPop2) {
                        if (selectedObject instanceof PIPVideoSticker) {
                            pipEditPop2.setVideoSelected(true);
                        } else {
                            pipEditPop2.setVideoSelected(false);
                        }
                    }
                } else {
                    if (null != pipEditPop2)
                        pipEditPop2.setVideoSelected(false);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.StickerTimeEvent e) {
        if (null == e) {

            return;
        }
        long time = e.time;
        onPlaybackProgress(time, false);
    }

    /**
     * Maps a time in the current clip's source media to a timeline time.
     */
    public long toClipTime(long time) {
        int index = getEffectCount();
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            long clipStartTime = mSlideController.getClipStartTime(index);
            MediaData data = (MediaData) EditorController.getInstance().getClipList().get(index);
            if (null == data) {
                return 0L;
            } else {
                // Example: with beginTime 2000, a clip start of 10000 and time 2500, the result is
                // 10500. Returns 0 when the index is out of range or there is no clip data.
                return time - data.beginTime + clipStartTime;
            }

        }
        return 0L;
    }



    @Override
    public void onEditFinished() {
        PlayerLayoutControler.getInstance().pauseByTouch();
    }

    @Override
    public void onStickerRangeChanged(StickerObject object, long startTime, long endTime) {

        if (null == object) {
            return;
        }
        // Only sticker types that have a child view in subtitleView get their range updated and
        // their visibility re-evaluated at the current time.
        if (object instanceof SubtitleSticker || object instanceof ChartletSticker || object instanceof PIPPICSticker) {
            SubtitleView.BaseChildView subtitleView2 = subtitleView.getChildView(object.getIndex());

            if (subtitleView2 != null) {
                subtitleView2.setTimeRange(startTime, endTime);

                subtitleView.updateVisibilityByTime(baseDuration);
            }
        }
        // The range goes to the held audioBean or currentSticker, not to the object passed in;
        // nothing happens when that field is null.
        if (object instanceof BaseAudioBean) {
            if (null != audioBean) {
                audioBean.setStartTime(startTime);
                audioBean.setEndTime(endTime);
            }

        } else if (object instanceof PIPVideoSticker) {
            if (null != currentSticker) {
                currentSticker.setStartTime(startTime);
                currentSticker.setEndTime(endTime);
            }

        }
    }


    @Override
    public void onIndexRemoved(int index) {
        // Removal and move shift the stored clip index in opposite directions by one.
        setClipIndex(index + 1);
    }

    @Override
    public void onIndexMoved(int index) {
        setClipIndex(index - 1);
    }

    @Override
    public void onIndexSelected(int index) {
        Logger2.debug("Robin", "onCopy " + index);
    }

    @Override
    public void onMediaSelected(int index, MediaData mediaData) {
        Logger2.debug("Robin", "OnRemove " + index);
        if (EditorController.getInstance().getClipList().size() < 1) {
            updateBottomBar(false, true);
        }

        // This runs after the bottom bar update, so the bar is already in its empty state if the
        // fragment exits.
        checkAndExitIfEmpty();
    }

    @Override
    public void onSeekTo(int index, long seektoTime) {
        Logger2.debug("Robin", "OnClip " + index);
    }

    @Override
    public void onRangeChanged(int index, long startTime, long endTime) {
        Logger2.debug("Robin", "OnCrop " + index);
    }

    /**
     * Only entering edit rebuilds state; leaving edit does nothing here.
     */
    @Override
    public void onStateToggled(boolean enterEdit) {
        if (!enterEdit) {
            return;
        }

        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().seekTo(baseDuration);
        // The overlay views are cleared before being rebuilt from the sticker map below, so
        // stickers are not inserted twice.
        subtitleView.clearViews();
        currentClip = null;
        audioBean = null;

        if (null != EditorController.getInstance().getClipList()) {
            // The stored indices can go stale after edits, so both are bounds-checked; when a
            // check fails the clip or audio stays null.
            if (clipIndex2 >= 0 && clipIndex2 < EditorController.getInstance().getClipList().size()) {

                currentClip = (MediaData) EditorController.getInstance().getClipList().get(clipIndex2);

            }
        }

        if (audioIndex >= 0 && audioIndex < AudioBeanManager.getInstance().getAudioList().size()) {
            audioBean = (BaseAudioBean) AudioBeanManager.getInstance().getAudioList().get(audioIndex);
            if (audioEditing && mSlideController.getCurrentMode() == SlideController.MODE_MUSIC) {
                mSlideController.getMusicSlideView().onAudioSelected(audioBean);

            } else
                EditPopManager.getInstance().clear();
        }
        String id = "";
        if (currentClip != null) {
            id = currentClip.getId();
        }
        // An empty id is passed to the engine when no clip is selected.
        EditorManager.getInstance().getPanel().getEngine().setCurrentClipId(id);

        Map<Integer, BaseSticker> spMap = StickerController.getInstance().getStickerMap();
        BaseSticker curSticker = null;
        if (null != spMap && !spMap.isEmpty()) {
            Collection<BaseSticker> spCollection = spMap.values();
            for (BaseSticker sticker : spCollection) {
                // 无论贴纸还是图表 都需要加入拖动框

                if (sticker instanceof SubtitleSticker) {
                    SubtitleView.ENABLE_SNAP = true;
                    SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
                    subtitleSticker.createView();
                    subtitleView.insertSticker(sticker);

                } else if (sticker instanceof ChartletSticker) {
                    SubtitleView.ENABLE_SNAP = true;
                    subtitleView.insertSticker(sticker);
                }
                if (null != currentSticker) {
                    // Stickers are matched by id rather than by reference, because the map may
                    // hold a different instance than currentSticker; currentSticker is then
                    // replaced by the map's instance.
                    if (sticker.getId().equals(currentSticker.getId())) {
                        Log.d("mtest", "mSticker index :" + currentSticker.getIndex() + " mSticker text: " + currentSticker.getText() + "  value text: " + sticker.getText());
                        if (sticker instanceof SubtitleSticker || sticker instanceof ChartletSticker || sticker instanceof PIPVideoSticker) {
                            curSticker = sticker;

                        }
                        mSlideController.setSelectedRange(-1, sticker.getIndex());
                        currentSticker = sticker;

                        onStickerSelected(true, (sticker).getIndex(), currentSticker);
                    }
                }

            }

        } else {
            if (null != currentSticker) {
                onStickerSelected(false, 0, null);
                mSlideController.setSelectedRange(-1, -1);
            }
        }
        // A selected sticker with keyframes stays hidden outside keyframe mode.
        if (null != curSticker) {
            subtitleView.updateSticker3(curSticker);
            if (curSticker.hasKeyFrame()) {
                if (!mSlideController.isKeyFrameMode()) {
                    subtitleView.getCurBaseChildView().setForceHideState(true);
                    subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                }

            }
        } else {
            subtitleView.unselectCurrentView();
            if (null != currentSticker) {
                onStickerSelected(false, 0, null);
                mSlideController.setSelectedRange(-1, -1);
            }
        }

        subtitleView.updateVisibilityByTime(baseDuration);
        int index = getEffectCount();
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            long clipStartTime = mSlideController.getClipStartTime(index);
            subtitleView.updateClipVisibility(baseDuration, index, clipStartTime);
        }
        mSlideController.refreshPlayState();


    }

    @Override
    public void OnAddResList(List<MediaBean> loadPathes, ArrayList<MaterialItem.SelectedItem> origin) {
        Message message = new Message();
        EditSnapshot editSnapshot = new EditSnapshot();
        editSnapshot.styleItems = origin;
        editSnapshot.mediaBeans = loadPathes;
        message.obj = editSnapshot;
        // Adding resources is posted to handler2 on the main looper with what = 10000, so the work
        // runs after the current callback returns.
        message.what = 10000;
        handler2.sendMessage(message);
    }

    /**
     * Holds the data passed in a message: the added media, the selected style items and an
     * optional style.
     */
    class EditSnapshot {

        MediaStyle mediaStyle = null;

        List<com.media.editor.scan.MediaBean> mediaBeans;

        ArrayList<MaterialItem.SelectedItem> styleItems;
    }

    private void addTailSticker(String path, long tailStartTime) {
        // The new tail is moved to index -1 right after insertion, which assumes the sticker at
        // addPos is a PIPVideoSticker; any other type throws ClassCastException.
        int addPos = addMaterialWithStyle(true, path, null, -1, -1, tailStartTime, false, false, null, MediaStyle.tail,false,false);
        BaseSticker sticker = editor_context.getInstance().getSticker(addPos);
        editor_context.getInstance().moveSticker(-1, (PIPVideoSticker) sticker, false, false);
        if (Tools.isDebug()) {
            CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail-sticker.mediaStyle->" + sticker.mediaStyle);
        }
        CourseLogger.log("devlog", "190918t-SubtitleView-addView-stickerPip.getWidth()->" + sticker.getWidth() + "-stickerPip.getHeight()->" + sticker.getHeight() + "-stickerPip.getScalePIP->" + sticker.getScalePIP() + "-stickerPip.getCentreY_Per->" + sticker.getCentreY_Per());
    }

    Float centerYOffset = null;
    private void addCenterSticker(long tailStartTime) {
        float SIZE_RATIO_m_1_m;
        //centerY/viewHeight - 1/2
        float POS_RATIO_m_1_m = -0.043619793f;
        if (SimpleEditConfig.aspectRatio <= 0.5625f) {
            SIZE_RATIO_m_1_m = 0.0296875f;
            POS_RATIO_m_1_m = -0.06640625f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- <= SubtitleView.perWH_9_16 -");
        } else if (SimpleEditConfig.aspectRatio < 1.0f) {
            SIZE_RATIO_m_1_m = 0.0296875f;
            // Between the 9:16 (0.5625) and 1:1 ratios the offset moves linearly from -0.06640625
            // toward -0.06640625 + 0.045572914 = -0.0208; for example, a ratio of 0.78125 is
            // halfway (0.21875 / 0.4375 = 0.5), giving about -0.0436.
            POS_RATIO_m_1_m = -0.06640625f - -0.045572914f * ((SimpleEditConfig.aspectRatio - 0.5625f) / 0.4375f);
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio == 1.0f) {
            SIZE_RATIO_m_1_m = 0.05277778f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- == SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio < 1.7777778f) {
            SIZE_RATIO_m_1_m = 0.055555556f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_16_9 -");
        } else {
            SIZE_RATIO_m_1_m = 0.058333334f;
            POS_RATIO_m_1_m = -0.030555556f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- else -");
        }
        // The caption height is a fixed fraction of the subtitle view height; for a 1280 px view
        // under the 9:16 branch this is 1280 * 0.0296875 = 38 px.
        float textHeight = subtitleView.getHeight() * SIZE_RATIO_m_1_m;
        float size_f = Tools.pxToSp(MediaApplication.getContext(), textHeight);
        // This is a vertical translation from the view's centre, so a negative ratio places the
        // caption above the middle.
        float size_mainsticker = subtitleView.getHeight() * POS_RATIO_m_1_m;

        // ASPECT_LIMIT must be set before addTopSticker runs, because the top caption's position
        // ratios are computed as offsets from it.
        SubtitleView.ASPECT_LIMIT = (size_mainsticker + subtitleView.getHeight() / 2) / subtitleView.getHeight();

        //main sticker
        addTopSticker(tailStartTime);

        String jsonPath = SubtitleHelper.getLocalFilePath("zhiqingchun.json", false);
        String textJsonPath;
        boolean size_self;
        //load json file
        try {
            String jsonstring = FileUtil.readFileString(new File(jsonPath));
            JSONObject jsonObject = new JSONObject(jsonstring);
            //change properties
            jsonObject.put("SubtitleHeight", (int) size_f);
            jsonstring = jsonObject.toString();
            textJsonPath = FlowLogToFile.writeTailCenterTextSize(MediaApplication.getContext(), jsonstring);
            // A null path from the write means no sized copy exists; the caption then falls back
            // to the bundled JSON and is scaled by setScaleFactor instead.
            size_self = null != textJsonPath;
            if (!size_self) {
                textJsonPath = jsonPath;
            }
        } catch (Exception e) {
            CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center-Exception");
            e.printStackTrace();
            textJsonPath = jsonPath;
            size_self = false;
        }

        SubtitleSticker subtitleSticker2 = new SubtitleSticker();
        subtitleSticker2.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());


        String tailDefaultText;
        String nickName;
        // The caption shows the nickname only when the user is logged in and the nickname is not
        // empty; otherwise it uses the default text.
        if (AccountManager.getInstance(MediaApplication.getContext()).isLoggedIn() && !TextUtils.isEmpty(nickName = AccountManager.getInstance(MediaApplication.getContext()).getNickName())) {
            tailDefaultText = "@" + nickName;
        } else {
            tailDefaultText = "@快剪辑";
        }
        subtitleSticker2.setText(tailDefaultText);
        subtitleSticker2.mediaStyle = MediaStyle.tail;
        subtitleSticker2.tail_pos = 2;
        subtitleSticker2.setFontColor("#ffffff");
        //if not create self size json
        if (!size_self) {
            // Scaling is applied only when the JSON could not carry the computed height, so the
            // size is never applied twice.
            subtitleSticker2.setScaleFactor(size_f / 16);
        }
        subtitleSticker2.setTextJsonPropertyPath(textJsonPath);
        subtitleSticker2.setFontTypefacePath("");
        // Each tail caption is shown for 3000 ms starting at tailStartTime.
        subtitleSticker2.setRange(tailStartTime, tailStartTime + 3000L);
        subtitleSticker2.createView(false);
        subtitleSticker2.setTranslateX(0);
        subtitleSticker2.setTranslateY(size_mainsticker);

        subtitleView.insertSticker(subtitleSticker2);
        StickerController.getInstance().addSticker(subtitleSticker2, true, true);

        CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center-size_f->" + size_f + "-size_self->" + size_self + "-jsonPath->" + textJsonPath);

        centerYOffset = null;
        // In release builds the hint offset is computed only once, because the shown flag is
        // stored here; debug builds compute it on every call.
        if (!CloudConfig.isTailHintShown() || Tools.isDebug()) {
            CloudConfig.setTailHintShown(MediaApplication.getContext());

            Paint textPaint = new Paint();
            textPaint.setTextSize(Tools.spToPx(MediaApplication.getContext(), 16f) * size_f / 16f);
            Tools.applyFont(textPaint);
            int viewHeight = subtitleView.getHeight() / 2;
            int offset = subtitleView.getHeight() / 2;
            // top of the centre caption, a few pixels above its text
            float posy = size_mainsticker + subtitleView.getHeight() / 2 - textHeight / 2.0f - 4.0f;

            int[] location = new int[2];
            contentLayout.getLocationOnScreen(location);

            int[] location2 = new int[2];
            subtitleView.getLocationOnScreen(location2);

            // Adding the screen-position difference converts the offset from subtitle-view
            // coordinates into contentLayout coordinates.
            float realPosY = posy + (location2[1] - location[1]);
            centerYOffset = realPosY;
        }

    }

    private void addTopSticker(long tailStartTime) {
        float SIZE_RATIO_m_0_m = 0;
        float POS_RATIO_m_0_m = 0;
        if (SimpleEditConfig.aspectRatio <= 0.5625f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.05533854f;
            SIZE_RATIO_m_0_m = 0.01875f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- <= SubtitleView.perWH_9_16 -");
        } else if (SimpleEditConfig.aspectRatio < 1.0f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.05533854f;
            SIZE_RATIO_m_0_m = 0.01875f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- < SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio == 1.0f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.07083333f;
            SIZE_RATIO_m_0_m = 0.033333335f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- == SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio < 1.7777778f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.09652778f;
            SIZE_RATIO_m_0_m = 0.041666668f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- < SubtitleView.perWH_16_9 -");
        } else {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.12222222f;
            SIZE_RATIO_m_0_m = 0.05f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- else -");
        }


        // The top caption's text size is the view height times SIZE_RATIO converted to sp, so 1280
        // px * 0.01875 = 24 px before conversion.
        float size_f = Tools.pxToSp(MediaApplication.getContext(), subtitleView.getHeight() * SIZE_RATIO_m_0_m);
        String jsonPath = SubtitleHelper.getLocalFilePath("zhiqingchun.json", false);
        String textJsonPath;
        boolean size_self;
        //load json file
        try {
            String jsonstring = FileUtil.readFileString(new File(jsonPath));
            JSONObject jsonObject = new JSONObject(jsonstring);
            //change properties
            jsonObject.put("SubtitleHeight", (int) size_f);
            jsonstring = jsonObject.toString();
            textJsonPath = FlowLogToFile.writeTailTopTextSize(MediaApplication.getContext(), jsonstring);
            size_self = null != textJsonPath;
            if (!size_self) {
                textJsonPath = jsonPath;
            }
        } catch (Exception e) {
            CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top-Exception");
            e.printStackTrace();
            textJsonPath = jsonPath;
            size_self = false;
        }


        //main sticker
        float size_mainstickers = subtitleView.getHeight() * POS_RATIO_m_0_m - subtitleView.getHeight() / 2;

        SubtitleSticker subtitleSticker2 = new SubtitleSticker();
        subtitleSticker2.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
        subtitleSticker2.setText("DIRECTOR");
        subtitleSticker2.mediaStyle = MediaStyle.tail;
        subtitleSticker2.tail_pos = 1;
        subtitleSticker2.setFontColor("#ffffff");

        //if not create self size json
        if (!size_self) {
            subtitleSticker2.setScaleFactor(size_f / 16);
        }
        subtitleSticker2.setTextJsonPropertyPath(textJsonPath);
        subtitleSticker2.setFontTypefacePath("");
        subtitleSticker2.setRange(tailStartTime, tailStartTime + 3000L);
        subtitleSticker2.createView(false);
        subtitleSticker2.setTranslateX(0);
        subtitleSticker2.setTranslateY(size_mainstickers);

        subtitleView.insertSticker(subtitleSticker2);
        StickerController.getInstance().addSticker(subtitleSticker2, true, true);
        CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top-size_f->" + size_f + "-size_self->" + size_self + "-jsonPath->" + textJsonPath);
    }

    private void addTailText(String path, long tailStartTime) {
        addMaterialWithStyle(false, path, null, -1, -1, tailStartTime, false, false, new TailTextCallback(this), MediaStyle.tail, false, false);
    }

    public void deleteAllTails() {
        CourseLogger.log("devlog", "190918t-Fragment_Edit-deteleEditTail-01->");
        // The tail cache is cleared before the tail stickers are read and removed.
        editor_context.getInstance().clearTailCache();
        Map<Integer, BaseSticker> tailStickers = editor_context.getInstance().getTailStickers();
        if (null != tailStickers) {
            for (Map.Entry entry : tailStickers.entrySet()) {
                BaseSticker sticker = (BaseSticker) entry.getValue();
                // Tail PIP stickers backed by a picture are removed as stickers; those backed by
                // video are deleted by their map key.
                if (sticker.mediaStyle == MediaStyle.tail && sticker instanceof PIPVideoSticker) {
                    if (sticker.mbChartletPic) {
                        removeSticker2(sticker);
                    } else {
                        deletePipVideoAt((int) entry.getKey());
                    }
                } else {
                    removeSticker2(sticker);
                }
            }
        }
        subtitleView.removeTailViews();
        if (!MediaApplication.isStatisticsOff()) {
            StatisticsHelper.onEvent(MediaApplication.getContext(), "qhme_tail_detele");
        }
    }

    public void openTailEdit() {
        CourseLogger.log("devlog", "190918t-Fragment_Edit-videoTailEdit-01->");
        subtitleView.selectTailSubtitle();
    }



    @Override
    public Bitmap getCoverBitmap() {
        return getCurrentBitmap();
    }


    @Override
    public void setTouchEnabled(boolean enable) {

        contrastButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        filterPreviewView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }





}
