package com.media.editor.uiInterface;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.homepage.bean.DouyinBean;
import com.media.editor.homepage.bean.ShareBean;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.MediaInfo;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideoSettings;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ui直接操作的数据和接口的监听器
 */
public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl,
        ISettingControl, IStickersControl {
    private static editor_context instance;
    static String sharedText;
    public static final String BLACK_COLOR = "#ff000000";
    private String coverPath;
    private boolean courseChallenge;
    private String exportInfo;
    private int threepageVipPip;
    private TemplateData templateData;
    private AssListener assListener;
    private ClipEditor audioController;
    private AudioEditor audioController2;
    private PIPEditor pipEditor;
    private TransitionIdHelper transitionIdHelper;
    private PipStickerComposer clipEditor;
    private AiSubtitleClipBuilder clipHelper;
    private String playCourseTagName;
    private boolean watermarkCreditConsumed;
    private String videoTitle;
    private String courseVideoId;
    private String courseId;
    Activity activity2;
    public String douyinTitle;
    public String douyinUrl;
    public String douyinDesc;
    public int douyinStatus;
    public int shareChannel;
    public String shareSubject;
    public String shareTag;
    public String shareActivityId;
    public String shareActivityName;
    public boolean extraEnabled;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;
    private List<PIPVideoSticker> pipStickers;
    private List<QhAss> assList;
    private Map<Integer, BaseSticker> stickerMap;
    private List<QhTransitionClip> transitionClips;
    QhVideoEditor videoEditor;
    OnPreviewListener previewListener;
    ChangePreviewCallback changePreviewCallback;
    OnComposeListener composeListener;
    private QhVideoSettings videoSettings;
    private List<LabelTime> undoRedoList;
    private int selectedIndex;
    boolean modified;
    private int state;
    private boolean watermarkOpen;
    private boolean uploadCourse;
    QhTransitionClip currentTransition;
    boolean transitionFlag;
    Handler handler2;
    public String extraValue;

    public enum BindingType {
        NewAdd,
        SubtitleMove,
        MdClip,
        Recover,
        SpeedChange,
        TargetMd
    }

    public class LabelTime {
        String label = "";
        long time = 0L;

        public LabelTime(String label, long time) {
            this.label = label;
            this.time = time;
        }
    }

    /**
     * A media item counts as usable only when it is in a non-empty list, its file exists, it is
     * not a picture, and the audio controller gives it an index of 0 or more.
     */
    public boolean isMediaUsable(MediaData bean) {
        boolean result=false;
        if (bean == null || this.mediaList == null || this.mediaList.size() == 0||TextUtils.isEmpty(bean.path)
                ||!new File(bean.path).exists()) {
            result= false;
        } else {
            // pictures are never reported as usable here
            if("pic".equals(FileUtil.q(bean.path))){
                return false;
            }
            int index = audioController.getAudioIndex(bean);
            if (index >= 0) {
                return true;
            }
        }
        return result;
    }

    public boolean isStickerUsable(BaseSticker sticker) {
        if (sticker != null) {
            List<MediaData> mediaList = this.mediaList;
            if (mediaList != null && mediaList.size() != 0) {
                int index;
                try {
                    if(TextUtils.isEmpty(sticker.getPath()) || !new File(sticker.getPath()).exists()){
                        return false;
                    }
                    // pictures are never reported as usable here
                    if("pic".equals(FileUtil.q(sticker.getPath()))){
                        return false;
                    }
                    // Without an engine clip the index counts as 0, so the sticker is still
                    // reported usable. The cast assumes a PIPVideoSticker; any other type throws.
                    Clip clip = pipEditor.getClip((PIPVideoSticker) sticker);
                    if (clip != null) {
                        index = clip.getAudioIndex();
                    } else {
                        index = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    index = 0;
                }
                if (index >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An index out of range only skips the focus update; the refresh still runs.
     */
    public void setFocusParams(int videoIndex, int type, int prog) {
        if (videoIndex >= 0 && videoIndex < mediaList.size()) {
            MediaData mediaData = mediaList.get(videoIndex);
            mediaData.focusType = type;
            mediaData.focusIntensity = prog;
            audioController.applyFocus(mediaData);
        }
        refreshDefault();
    }

    public void applyBackgroundColorToClip(MediaData find) {
        audioController.applyBackgroundColor(find);
    }

    public void applyTransformToClip(MediaData find) {
        audioController.applyTransform(find);
    }

    public void applyTransformLogged(MediaData find) {
        audioController.applyTransformWithLog(find, true);
    }

    public void applyMirrorToClip(MediaData find) {
        audioController.applyMirror(find);
    }

    public void applyEffectWithSticker(MediaData mediaData, QhEffectFilter filter, EffectSticker effectSticker) {
        audioController.applyEffect(mediaData, filter, effectSticker);
    }

    private void setPipRange(int mirrorClipIn, int mirrorClipOut, int mirrorPosition, MediaStyle mediaStyle, Clip clip) {
        PIPEditor.setPipShowRange(mirrorClipIn, mirrorClipOut, mirrorPosition, mediaStyle, clip, false, null);
    }

    private List<Clip> buildStickerClips() {
        List<Clip> clips = new ArrayList<Clip>();
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            if (sticker instanceof PIPVideoSticker || null == sticker) {
                continue;
            }
            // Sticker window on the timeline in ms: a is where it starts playing, b is a plus its
            // duration, c is its start time; all are cut to int.
            int a = (int) sticker.getPlayOffsetTime();
            int b = (int) ((int) sticker.getPlayOffsetTime() + sticker.getDuration());
            int c = (int) sticker.getStartTime();
            long totalDuration = videoEditor.getJniPlayList() != null ? videoEditor.getJniPlayList().getDuration() : 0;
            // Stickers are skipped when the play list is empty or missing (total 0), or when they
            // start past its end; a sticker that only runs past the end is kept and clamped below.
            if (a > totalDuration || totalDuration == 0 ||c>totalDuration) {
                continue;
            }
            if (b > totalDuration) {
                b = (int) totalDuration;
            }
            // Frame rate for normal speed; clip frames are converted from FPS into this rate, so
            // the speed factor stays 1.0.
            double in = QhElement.speed_to_fps(1.0, QhElement.FPS);

            int clipIn = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(a, QhElement.FPS), QhElement.FPS, in);
            int clipOut = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(b, QhElement.FPS), QhElement.FPS, in);

            // A sticker shorter than one frame would give in equal to out; widen it to one frame
            // so it still shows.
            if (clipOut == clipIn) {
                clipOut++;
            }

            // Out is inclusive, so step back one frame. For example, 0 to 1000 ms at 25 fps gives
            // frames 0 to 25, stored as 0 to 24.
            if(clipOut>0) {
                clipOut-=1;
            }

            int mirrorPosition = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(c, QhElement.FPS), QhElement.FPS, in);
            if(sticker instanceof XunfeiSubtitleSticker){
                XunfeiSubtitleSticker xfss = (XunfeiSubtitleSticker) sticker;
                // recorded-audio subtitles use their own export range
                if(xfss.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()){
                    // These three export values take the place of a, b and c for this sticker
                    // type; the log below still prints the old a and b.
                    int gstarttime = (int) xfss.exportStartT;
                    int ga = (int) xfss.exportClipStart;
                    int gb = (int) xfss.exportClipEnd;
                    clipIn = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(ga, QhElement.FPS), QhElement.FPS, in);
                    clipOut = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(gb, QhElement.FPS), QhElement.FPS, in);
                    if (clipOut == clipIn) {
                        clipOut++;
                    }

                    if(clipOut>0) {
                        clipOut-=1;
                    }
                    mirrorPosition = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(gstarttime, QhElement.FPS), QhElement.FPS, in);
                    Log.d("mtest","a: "+a+"  b: "+b);
                }
            }
            // Animated subtitles get their layout from applySticker rather than from the transform
            // filter below.
            if (sticker instanceof SubtitleSticker && sticker.applyAnimaAble_mark) {
                Clip clip = videoEditor.addComposeStickersToPlayList(sticker.getSdcardPath(), false, false);
                setPipRange(clipIn, clipOut, mirrorPosition, sticker.mediaStyle, clip);
                clipEditor.applySticker(clip, sticker, false);
                clips.add(clip);
            } else if (sticker instanceof SubtitleSticker || sticker instanceof ChartletSticker || sticker instanceof PIPPICSticker) {
                Clip clip = videoEditor.addComposeStickersToPlayList(sticker.getSdcardPath(), false, false);
                clips.add(clip);
                setPipRange(clipIn, clipOut, mirrorPosition, sticker.mediaStyle, clip);

                // A transform filter is reused if the clip already has one, so the rect is not
                // applied twice.
                Filter movtitTransform = clip.findFilter("movit.transform");
                if (null == movtitTransform) {
                    movtitTransform = clip.createFilter("movit.transform");
                    clip.addFilter(movtitTransform);
                }

                if (movtitTransform != null) {
                    RectF stickerRect = sticker.getPosition();
                    RectF newRectF = new RectF();
                    newRectF.set(stickerRect);
                    // left/top hold the center, right/bottom the larger side
                    newRectF.left = (stickerRect.right + stickerRect.left) / 2;
                    newRectF.top = (stickerRect.bottom + stickerRect.top) / 2;
                    float width = stickerRect.right - stickerRect.left;
                    float height = stickerRect.bottom - stickerRect.top;

                    if (width > height) {
                        height = width;
                    } else {
                        width = height;
                    }
                    newRectF.bottom = width;
                    newRectF.right = height;
                    movtitTransform.set("transform_rect", ConvertDataUtils.convertOffsetP2P(newRectF));
                }
            }
        }
        return clips;
    }

    public void setActivity(Activity activity) {
        this.activity2 = activity;
    }

    public void resetEngine(boolean save, UIUpdateCallback callback, boolean fillMltData) {
        // A reset cancels any timeout still pending from an earlier reset, then starts a new one
        // of 3 s.
        handler2.removeCallbacksAndMessages(null);//清除engine重置失败的超时延时任务
        handler2.postDelayed(new ResetTimeoutTask(this), 1000 * 3);
        if (save)
            LoadingHelper.getInstance().showLoading(activity2);
        if (save)
            setUiUpdateCallback(new ResetUiUpdateCallback(this, callback, save, fillMltData));
        transitionIdHelper.clearTransitionIds();
        // -1 means cleaning finished at once, so the data is rebuilt now. -2 means the engine is
        // busy, so the user is told to retry and the loading view is hidden. Any other value is
        // left to the callback.
        long l = videoEditor.cleanMltData(new CleanMltDataCallback(this, save, fillMltData));
        if (l == -1) {
            resetMltData(save, fillMltData);
        } else if (l == -2) {
            ToastUtils.showLongToast(ResourceUtil.getString(R.string.sorry_engine_clearing_please_retry));
            LoadingHelper.getInstance().hideLoading();
        }
    }

    /**
     * The order matters here: undo monitoring is paused while effects are restored, then sticker,
     * audio and transition layers are reapplied, and only after that are the ids synced to the
     * newly built clips.
     */
    private void resetMltData(boolean save, boolean fillMltData) {
        assListener.reset(fillMltData);
        // Without save, undo monitoring is turned off first so that the refill is not recorded.
        if (!save) monitorUndoRedo(false, false);
        if (fillMltData)
            recoverEffectSticker(save, "fillMltData");
        monitorUndoRedo(true, true);
        pipEditor.updateAll(pipStickers);
        audioController2.applyAll(audioList);
        refreshTransitions(false, true);
        videoEditor.updateAll();
        CourseLogger.info("dev02","191119q-editor_context-resetMltData-post-01->");
        setBgTrackColor(getBgTrackColor());
        videoEditor.resetSufaceView(true);
        // Must run after updateAll, because getId() returns the ids that were just rebuilt.
        syncMediaInvariantIds();
        syncAudioVoiceIds();

        Log.d("mtest", "fillMltData");
    }

    public void cleanAllEffectIds() {
        for (MediaData data : mediaList) {
            data.cleanEffectId();
        }
    }

    private void resetRecordBeanSpeeds() {
        if(audioList == null || audioList.size() == 0){
            return;
        }
        for (int i = 0; i < audioList.size(); i++) {
            BaseAudioBean baseAudioBean = audioList.get(i);
            if(baseAudioBean == null){
                continue;
            }
            if(baseAudioBean instanceof RecordBean
                    && (baseAudioBean.dbSpeed != 1.0
                    )){
                editor_context.getInstance().notifyAudioBean(baseAudioBean, false);
                Log.d("mtest","resetRecordBeanSpeed startT: "+baseAudioBean.getStartTime()+"  endT: "+baseAudioBean.getEndTime());
            }
        }
    }

    /**
     * Video subtitle stickers point at a media item through its old invariantId. They are moved to
     * the media's current id, and then invariantId is updated so the next sync matches again.
     */
    private void syncMediaInvariantIds(){
        if( mediaList == null || mediaList.size() == 0 ){
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            if(mediaData == null){
                continue;
            }
            String bindingId = mediaData.invariantId;
            if(TextUtils.isEmpty(bindingId)){
                continue;
            }
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                BaseSticker value = entry.getValue();
                if(value == null){
                    continue;
                }
                if(value instanceof XunfeiSubtitleSticker
                        && ((XunfeiSubtitleSticker)value).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                    String content = value.mStrMediaId;
                    if(!TextUtils.isEmpty(content) && content.equals(bindingId)){
                        // An empty new id leaves the sticker pointing at the old one.
                        if(!TextUtils.isEmpty(mediaData.getId())){
                            value.mStrMediaId = mediaData.getId();
                        }
                    }
                }
            }
            mediaData.invariantId = mediaData.getId();
        }
    }

    /**
     * Recorded-audio subtitles are linked again to their audio bean through its identity. The
     * transfer's mediaId and voiceId are both set to that identity, so the link holds after later
     * resets.
     */
    private void syncAudioVoiceIds(){
        if( audioList == null || audioList.size() == 0 ){
            return;
        }
        for (int i = 0; i < audioList.size(); i++) {
            BaseAudioBean baseAudioBean = audioList.get(i);
            if(baseAudioBean == null){
                continue;
            }
            if(baseAudioBean == null|| baseAudioBean.getXfSubtitleVoiceTransfer() == null){
                continue;
            }
            String bindingId = baseAudioBean.getXfSubtitleVoiceTransfer().mediaId;
            if(TextUtils.isEmpty(bindingId)){
                continue;
            }
            int id = baseAudioBean.getIdentity();

            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                BaseSticker value = entry.getValue();
                if(value == null){
                    continue;
                }
                if(value instanceof XunfeiSubtitleSticker
                        && ((XunfeiSubtitleSticker)value).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                    String content = value.mStrMediaId;
                    if(!TextUtils.isEmpty(content) && content.equals(bindingId)){
                        value.mStrMediaId = "" + id;
                    }
                }
            }

            baseAudioBean.getXfSubtitleVoiceTransfer().mediaId = id + "";
            baseAudioBean.getXfSubtitleVoiceTransfer().voiceId = id + "";
        }
    }

    public void refreshTransitions(boolean updatePlayList, boolean reset) {
        if (reset)
            this.clearTransitionIds();
        // With reset set, each transition id becomes -1 so that updateTransition creates it again
        // instead of editing a stale one.
        for (QhTransitionClip tempClip : transitionClips) {
            if (reset)
                tempClip.id = -1;
            updateTransition(tempClip.videoSecond, tempClip.transitionType, tempClip.frame, false, false);
        }

        if (updatePlayList) {
            if (videoEditor.getJniPlayList() != null)
                videoEditor.getJniPlayList().update();
        }
    }

    public void updatePlayList() {
        if (videoEditor.getJniPlayList() != null)
            videoEditor.getJniPlayList().update();
    }

    public void setUiUpdateCallback(UIUpdateCallback callback) {
        videoEditor.setUIUpdateCallback(callback);
    }

    /**
     * Loop count is total_time divided by the sticker duration. For example, 9000 over 3000 gives
     * 3. A result of 0 or less, or NaN from 0/0, is stored as -1; a zero duration with a nonzero
     * total gives Infinity and is passed on as it is.
     */
    public void setPipInOutLoopMode(PIPVideoSticker... pipStickers) {
        if (pipStickers != null && pipStickers.length > 0) {
            for (PIPVideoSticker pipSticker : pipStickers) {
                double num = 0;
                try {
                    num = (float) pipSticker.total_time / pipSticker.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (num <= 0) {
                    num = -1;
                }
                CourseLogger.info("dev02","loop1940403-editor_context-setPipInOutLoopMode-total_time->"+pipSticker.total_time+"-getLoopRemain->"+pipSticker.getLoopRemain()+"-num->"+(num));
                pipEditor.setLoopMode(pipSticker, true, pipSticker.getLoopRemain(), num);
                // Looping changes the effective length, so the media binding is worked out again.
                appointBinding(pipSticker);
            }
        }
    }

    public void setPlayCourseTagName(String playCourseTagName) {
        this.playCourseTagName = playCourseTagName;
    }

    public void setWatermarkCreditConsumed(boolean watermarkCreditConsumed) {
        this.watermarkCreditConsumed = watermarkCreditConsumed;
    }

    public void setWatermarkOpen(boolean watermarkOpen) {
        this.watermarkOpen = watermarkOpen;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isCourseChallenge() {
        return courseChallenge;
    }

    public void setCourseChallenge(boolean courseChallenge) {
        this.courseChallenge = courseChallenge;
    }

    public void setUploadCourse(boolean uploadCourse) {
        this.uploadCourse = uploadCourse;
    }

    public String getQmeKey() {
        return videoEditor.getQmeKey();
    }

    public void setFiltersDisabled(MediaData mediaData, boolean isDisable, List<String> filters) {
        audioController.setFiltersDisabled(mediaData, isDisable, filters);
    }

    /**
     * Any text that is not a number, including null, gives -1.
     */
    private int parseIntOrDefault(String s) {
        int seg;
        try {
            seg = Integer.parseInt(s);
        } catch (Exception e) {
            seg = -1;
        }
        return seg;
    }

    public void keepSurfaceView() {
        videoEditor.setNoChageSufaceView();
    }

    public void setExportInfo(String exportInfo) {
        this.exportInfo = exportInfo;
    }

    public String getExportInfo() {
        return exportInfo;
    }

    public void setDouyinInfo(DouyinBean bean) {
        douyinTitle = bean.getTitle();
        douyinUrl = bean.getUrl();
        douyinDesc = bean.getDesc();
        douyinStatus = bean.getStatus();
    }

    public void clearDouyinInfo() {
        douyinTitle = "";
        douyinUrl = "";
        douyinDesc = "";
        douyinStatus = 0;
    }

    public void setShareInfo(ShareBean bean) {
        if (bean != null) {
            shareChannel = bean.getShare_ch();
            shareSubject = bean.getSubject();
            shareTag = bean.getShare_tag();
            shareActivityId = bean.getActivity_id();
            shareActivityName = bean.getActivity_name();
        }
    }

    public void clearShareInfo() {
        shareChannel = 0;
        shareSubject = "";
        shareTag = "";
        shareActivityId = "";
        shareActivityName = "";
    }

    public void setExtra(boolean extraEnabled, String extraValue) {
        this.extraEnabled = extraEnabled;
        this.extraValue = extraValue;
    }

    public void clearExtra() {
        extraEnabled = false;
        extraValue = "";
    }

    /**
     * Only entries with type 0 are checked; others are skipped. The result is 0 if there are none.
     */
    public int getMaxVideoBitRate() {
        int maxBitRate = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            if (mediaData != null && mediaData.type == 0) {
                maxBitRate = Math.max(new MediaInfo(mediaData.path).getBit_rate(), maxBitRate);
            }
        }
        return maxBitRate;
    }

    public void setThreepageVipPip(int threepageVipPip) {
        this.threepageVipPip = threepageVipPip;
    }

    public int getThreepageVipPip() {
        return threepageVipPip;
    }

    /**
     * Works out where the sticker sits relative to its media item, both on the timeline (axis) and
     * inside the media (md). Example: media starting at 2000 ms inside the file and placed at 5000
     * ms on the axis, with a sticker at 6000 ms, gives selfStartToMd of 3000.
     */
    private void updateBindingToBaseSticker(BindingType type, BothAudioSticker sticker, MediaData mediaData,
                                            long mediaStartToAxis, long mediaEndToAxis) {
        CourseLogger.info("dev02",
                "191119q-editor_context-updateBindingToBaseSticker-BindingType->" + type + "-hMediaData.getId()->"
                + mediaData.getId() + "-hMediaData.getBindingId()->" + mediaData.getBindingId() + "-getIndex->"
                + sticker.getIndex() + "-sticker.getBindingId()->" + sticker.getBindingId());
        // After a speed change the sticker keeps its offset inside the media and is moved on the
        // axis to match. Its duration stays the same.
        if (BindingType.SpeedChange == type) {
            long newStart = sticker.getBinding_self_startTime_to_md() - mediaData.beginTime + mediaStartToAxis;
            long duration = sticker.getDuration();
            sticker.setStartTime(newStart);
            sticker.setEndTime(newStart + duration);
        }
        long startTime = sticker.getStartTime();
        long selfStartToMd = mediaData.beginTime + (startTime - mediaStartToAxis);
        // The end inside the media grows with speed: 1000 ms of sticker at speed 2.0 covers 500 ms
        // of media.
        long selfEndToMd = (long) (sticker.getDuration() / mediaData.dbSpeed) + selfStartToMd;
        sticker.setBindingVideo(mediaData.type == 0);
        sticker.setBinding_md_startTime_to_axis(mediaStartToAxis);
        sticker.setBinding_md_endTime_to_axis(mediaEndToAxis);
        sticker.setBinding_md_startTime_to_md(mediaData.beginTime);
        sticker.setBinding_md_endTime_to_md(mediaData.endTime);
        sticker.setBinding_self_startTime_to_md(selfStartToMd);
        sticker.setBinding_self_endTime_to_md(selfEndToMd);
        sticker.setBinding_self_startTime_to_axis(sticker.getStartTime());
        sticker.setBinding_self_endTime_to_axis(sticker.getEndTime());
        sticker.setBinding_self_startTime_to_self(sticker.getPlayOffsetTime());
        // The sticker is added to the media's binding list in either branch; the id is only set
        // when it differs and is not empty.
        if (!TextUtils.isEmpty(mediaData.getId()) && !mediaData.getId().equals(sticker.getBindingId())) {
            sticker.setBindingId(mediaData.getId());
            mediaData.add_binding(sticker);
        } else {
            mediaData.add_binding(sticker);
            CourseLogger.error("dev02",
                    "191119q-editor_context-updateBindingToBaseSticker-else-hMediaData.getId()->" + mediaData.getId()
                    + "-sticker.getBindingId()->" + sticker.getBindingId());
        }
    }

    /**
     * Binds the sticker to the first media item whose axis range contains its start time. If none
     * matches, any existing binding is removed and false is returned.
     */
    public boolean appointBinding(BothAudioSticker sticker) {
        CourseLogger.info("dev02",
                "191119q-editor_context-appointBinding-getBindingId->" + sticker.getBindingId());
        long startTime = sticker.getStartTime();
        long mediaStart = 0L;
        int index = -1;
        long mediaEnd = 0L;
        int count = 0;
        for (MediaData mediaData : mediaList) {
            index++;
            long[] range = {mediaStart, mediaEnd};
            // Passes the previous range in and gets this item's start and end on the axis back
            // through the same array.
            getInstance().fillMediaTimeRange(index, mediaData, range);
            mediaStart = range[0];
            mediaEnd = range[1];
            count++;
            // the last clip also accepts a sticker starting exactly at its end
            long upperBound = count == mediaList.size() ? 1L + mediaEnd : mediaEnd;
            if (startTime >= mediaStart && startTime < upperBound) {
                updateBindingToBaseSticker(BindingType.NewAdd, sticker, mediaData, mediaStart, mediaEnd);
                return true;
            }
        }
        CourseLogger.error("dev02", "191119q-editor_context-appointBinding-setBindingId('')-error->");
        removeBinding(sticker);
        return false;
    }

    /**
     * Removes the sticker from every media item whose id equals its binding id; a null binding id
     * matches nothing.
     */
    public void removeBinding(BothAudioSticker sticker) {
        CourseLogger.error("dev02", "191119q-editor_context-removeBinding-sticker->" + sticker);
        for (MediaData mediaData : mediaList) {
            if (mediaData.getId() != null && mediaData.getId().equals(sticker.getBindingId())) {
                mediaData.remova_binding(sticker);
            }
        }
    }
}
