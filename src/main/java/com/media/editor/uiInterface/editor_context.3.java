package com.media.editor.uiInterface;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.PipMatchHelper;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.configs.QhVideoSettings;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import common.logger.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl, ISettingControl, IStickersControl {
    private static final String TAG = "editor_context";
    private static final String TAG_TIMING = "hlm02";

    private DynamicWatermarkEditor activity;
    private Handler handler;
    private QhClipGroup clipGroup;
    private QhVideoSettings videoSettings;
    private List<BaseAudioBean> audioList;

    private Map<Integer, BaseSticker> stickerMap;
    private TemplateData templateData;

    private boolean watermarkOpen;
    private String playCourseTagName;
    private boolean watermarkCreditConsumed;
    private String videoTitle;
    private String courseVideoId;
    private boolean uploadCourse;
    private boolean courseChallenge;
    private String courseId;
    private String hashTag;
    private int threepageVipPip;

    private String projectName;

    public String projectName2;

    private int idCounter;
    private AudioEditor audioController2 = null;

    boolean autoSave;

    public String currentName;

    public  int selectedIndex;

    QhTransitionClip transitionClip;

    List<MediaData> mediaList;
    public class LabelTime {
        String label = "";
        long time = 0;
        public LabelTime(String label, long time) {
            this.label = label;
            this.time = time;
        }
    }

    @Override
    public boolean templateToList(TemplateFileConverter templateFileConverter, SubtitleSticker subtitleSticker, List<String> list , Runnable composeFinishCallback) {
        String templateFilePath = templateFileConverter.getJson();
        String templateDirPath  = templateFileConverter.getDir();
        String subtitlePath   = templateFileConverter.getFirstSubtitle();
        TemplateData lnTemplateData = templateFileConverter.getTemplateData();
        PIPVideoSticker fcPipSticker = templateFileConverter.getFcPipSticker();
        try {
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-01-time->" + System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(templateFilePath);
            templateData = lnTemplateData;

            projectName = templateFilePath;
            // The id counter starts at 2, or 3 when a caller subtitle or a front-cover
            // picture-in-picture sticker is supplied; a non-null media list without either gives
            // 4.
            idCounter = 2;
            if (subtitleSticker != null || fcPipSticker != null) {
                idCounter = 3;
            } else if (list != null && list.size() >= 0) {
                idCounter = 4;
            }

            int width = 0;
            int hight = 0;
            width = jsonObject.optInt("videoWidth", width);
            hight = jsonObject.optInt("videoHight", hight);
            // Template state and the sticker map are cleared before any sticker is added, so ids
            // from the template start fresh.
            resetTemplateState();
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-02-time->" + System.currentTimeMillis());
            stickerMap.clear();

            JSONArray jSubtitlelistArray = jsonObject.optJSONArray("subtitlelist");
            if (jSubtitlelistArray != null) {
                for (int i = 0; i < jSubtitlelistArray.length(); i++) {
                    JSONObject jSubtitle = jSubtitlelistArray.getJSONObject(i);
                    SubtitleSticker subtitleSticker2 = new SubtitleSticker();
                    subtitleSticker2.parseJSON(jSubtitle);
                    // Marks the subtitle for one-time rescaling by scaleSubtitlesToScreen, which
                    // sets it to 2 once done.
                    subtitleSticker2.nScaleByScreen = 1;

                    // The caller's subtitle text replaces only the first template subtitle, and
                    // only when it is not empty.
                    if (i == 0 && !TextUtils.isEmpty(subtitlePath)) {
                        subtitleSticker2.setText(subtitlePath);
                    }
                    String subFontPath = templateDirPath + jSubtitle.optString("fontPath");
                    String subJsonPath = templateDirPath + jSubtitle.optString("json_path");
                    // Font and text style are applied only when both files exist in the template
                    // folder; otherwise the subtitle keeps its parsed defaults.
                    if (FileUtil.fileExists(subFontPath) && FileUtil.fileExists(subJsonPath)) {
                        subtitleSticker2.setFontTypefacePath(subFontPath);
                        subtitleSticker2.setTextJsonPropertyPath(subJsonPath);
                    }
                    stickerMap.put(subtitleSticker2.getIndex(), subtitleSticker2);
                    addStickerVideo(0, subtitleSticker2, true);
                }
            }

            if (subtitleSticker != null) {
                stickerMap.put(subtitleSticker.getIndex(), subtitleSticker);
                addStickerVideo(0, subtitleSticker, true);
            }
            long pipDuration = -1;
            // Template type 5 ties every picture-in-picture sticker to one shared duration and
            // trims the single input media to it; other types keep each sticker's own time range.
            if (templateData.templatetype == 5) {
                pipDuration = applyPipStickers(jsonObject, templateDirPath, templateData, list);
                if (mediaList != null && mediaList.size() == 1) {
                    MediaData mediaData = mediaList.get(0);
                    mediaData.beginTime = 0;
                    mediaData.endTime = pipDuration;
                }
            } else {
                loadPipStickers(jsonObject, templateDirPath, templateData, list);
            }

            String audioListJson = ProjectJsonHelper.getAudioListString(jsonObject);
            Logger2.debug(TAG, "sAudioList " + audioListJson);
            List<BaseAudioBean> baseAudioBeans = JsonUtils2.fromJsonArray(audioListJson, BaseAudioBean.class);
            if (baseAudioBeans != null) {
                // Audio and clip groups are replaced only when the audio list parses; a parse
                // failure keeps the previous lists.
                audioList.clear();

                clipGroup.clear();
                for (int i = 0; i < baseAudioBeans.size(); i++) {
                    BaseAudioBean baseAudioBean = baseAudioBeans.get(i);
                    Logger2.debug(TAG, "sAudioList path " + baseAudioBean.getFilePath(), new Object[0]);

                    if (!TextUtils.isEmpty(baseAudioBean.getFilePath())) {
                        boolean isAudioLoop = false;
                        BaseAudioBean newAudioBean;
                        if (baseAudioBean.getType() == 0) {
                            newAudioBean = new MusicBean();
                        } else if (baseAudioBean.getType() == 1) {
                            newAudioBean = new SoundBean();
                        } else {
                            // Only type 0 (music) and type 1 (sound) are loaded; other types and
                            // entries with an empty path are dropped.
                            continue;
                        }

                        // 画中画时长超过音频时长时，音频循环播放
                        if (pipDuration > 0 && pipDuration > baseAudioBean.getDuration()) {
                            baseAudioBean.setDuration(pipDuration);
                            // The looped audio ends 25 ms before the picture-in-picture duration,
                            // so a 10000 ms duration gives an end time of 9975 ms while the
                            // duration itself is set to 10000.
                            long newEndTime = (long) (pipDuration - 25.0);
                            baseAudioBean.setEndTime(newEndTime);

                            isAudioLoop = true;
                        }

                        newAudioBean.setType(baseAudioBean.getType());
                        newAudioBean.setDuration(baseAudioBean.getDuration());
                        newAudioBean.setStartTime(baseAudioBean.getStartTime());
                        newAudioBean.setEndTime(baseAudioBean.getEndTime());
                        // Template audio paths are relative and are joined with the template
                        // folder.
                        newAudioBean.setFilePath(templateDirPath + baseAudioBean.getFilePath());

                        newAudioBean.setText(baseAudioBean.getText());
                        newAudioBean.setVolume(baseAudioBean.getVolume());

                        newAudioBean.setEaseIn(baseAudioBean.getEaseIn());
                        newAudioBean.setEaseOut(baseAudioBean.getEaseOut());
                        newAudioBean.setFadeInTime(baseAudioBean.getFadeInTime());
                        newAudioBean.setFadeOutTime(baseAudioBean.getFadeOutTime());
                        newAudioBean.setFadeInTimeStr(baseAudioBean.getFadeInTimeStr());
                        newAudioBean.setFadeOutTimeStr(baseAudioBean.getFadeOutTimeStr());
                        newAudioBean.setFadeStartTime(baseAudioBean.getFadeStartTime());
                        newAudioBean.setFadeEndTime(baseAudioBean.getFadeEndTime());

                        newAudioBean.setPitchshift(baseAudioBean.getPitchshift(),"editor_context-templateToList");
                        newAudioBean.setInflexionType(baseAudioBean.getInflexionType(),"editor_context-templateToList");

                        newAudioBean.setPlayOffsetTime(baseAudioBean.getPlayOffsetTime());
                        // Called after the timing fields are copied so the stored original times
                        // reflect them.
                        newAudioBean.setOrgTime();

                        newAudioBean.webId = baseAudioBean.webId;
                        newAudioBean.dbSpeed = baseAudioBean.dbSpeed;

                        if (baseAudioBean.strJsonMarkTimes != null) {
                            newAudioBean.audioMarkTimes = JSON.parseObject(baseAudioBean.strJsonMarkTimes, new AudioMarkTimesType(this));
                        }

                        Logger2.info("Robin", "newAudioBean getPath" + newAudioBean.getFilePath());
                        if (isAudioLoop) {
                            newAudioBean.bLoop = true;
                        }

                        audioList.add(newAudioBean);
                    }
                }
            }
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-03-time->" + System.currentTimeMillis());

            // The front-cover sticker is inserted after all template stickers and audio.
            if (fcPipSticker != null) {
                stickerMap.put(fcPipSticker.getIndex(), fcPipSticker);
                insertSticker(0, fcPipSticker, true, true);
            }
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
            videoSettings.setResolution(width, hight);
            SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
            SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
            SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;

            // The project name defaults to the subtitle text and is replaced by the template's
            // projectName when present.
            projectName2 = subtitlePath;
            if (jsonObject.has("projectName")) {
                projectName2 = jsonObject.getString("projectName");
            }

            // The caller's callback is wrapped and registered before the engine reset that
            // triggers composing.
            setFinishCallback(new ComposeFinishCallback(this,composeFinishCallback));
            resetEngine(false, null, true);
            // Only template type 1 restores the defaults after the engine reset.
            if(templateData.templatetype == 1){
                refreshDefault();
            }
            if (jsonObject.has("playCourseTagName")) {
                playCourseTagName = jsonObject.getString("playCourseTagName");
            }
            if (jsonObject.has("watermarkCreditIsConsumed")) {
                watermarkCreditConsumed = jsonObject.getBoolean("watermarkCreditIsConsumed");
            }
            if (jsonObject.has("watermarkIsOpen")) {
                watermarkOpen = jsonObject.getBoolean("watermarkIsOpen");
            } else {
                watermarkOpen = false;
            }
            if (jsonObject.has("videoTitle")) {
                videoTitle = jsonObject.getString("videoTitle");
            }
            if (jsonObject.has("courseVideoId")) {
                courseVideoId = jsonObject.getString("courseVideoId");
            }

            if (jsonObject.has("uploadCourse")) {
                uploadCourse = jsonObject.getBoolean("uploadCourse");
            }
            if (jsonObject.has("course_challenge")) {
                courseChallenge = jsonObject.getBoolean("course_challenge");
            }
            if (jsonObject.has("courseId")) {
                courseId = jsonObject.getString("courseId");
            }
            if (jsonObject.has("hashTag")) {
                hashTag = jsonObject.getString("hashTag");
            }
            if (jsonObject.has("threepage_vip_pip")) {
                threepageVipPip = jsonObject.getInt("threepage_vip_pip");
            }
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-99-time->" + System.currentTimeMillis());
            // Any exception during loading leaves the state partly applied and returns false.
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 遍历pipList，加载画中画贴纸
     */
    private void loadPipStickers(JSONObject object, String templatePath,TemplateData _templateData, List<String> mediaList) {
        try {
            JSONArray pipListArray = object.optJSONArray("pipList");
            if (pipListArray == null || pipListArray.length() <= 0) {
                return;
            }

            int width = 0;
            int hight = 0;
            width = object.optInt("videoWidth", width);
            hight = object.optInt("videoHight", hight);

            // With input media, template stickers are matched to them; without media, each sticker
            // is placed from its own path or a random path.
            if (mediaList != null && !mediaList.isEmpty()) {
                List<BaseSticker> hasEditablePipStickers = new ArrayList<>();
                List<BaseSticker> notEditablePipStickers = new ArrayList<>();
                for (int i = 0; i < pipListArray.length(); i++) {
                    JSONObject jSticker = pipListArray.getJSONObject(i);
                    BaseSticker sticker = new PIPVideoSticker();
                    ((PIPVideoSticker) sticker).bNeedThumbnail = false;
                    sticker.jSticker = jSticker;
                    sticker.setRange(jSticker.optLong("startTime"), jSticker.optLong("endTime"));
                    JSONObject jsEditInfo = jSticker.optJSONObject("editableInfo");
                    if (jsEditInfo != null) {
                        sticker.parseJSON(jsEditInfo);
                        hasEditablePipStickers.add(sticker);
                        // Displayed aspect ratio of the clip area in template pixels: a clip of
                        // 0.5 by 0.5 on a 1080x1920 template gives 540/960, about 0.56.
                        sticker.per_w_h_show = sticker.clipWidth * width / (sticker.clipHeight * hight);
                    } else {
                        sticker.setPath(templatePath + jSticker.optString("path"));
                        sticker.setWidth(width);
                        sticker.setHeight(hight);
                        notEditablePipStickers.add(sticker);
                    }
                }
                PipMatchHelper.prepareStickers(hasEditablePipStickers);
                List<MediaBean> mediaBeans = new ArrayList<>();

                for (int i = 0; i < mediaList.size(); i++) {
                    MediaBean mediaBean = new MediaBean();
                    QhMediaInfo vueMedia = new QhMediaInfo(mediaList.get(i));
                    mediaBean.path = vueMedia.getFilePath();
                    mediaBean.duration = vueMedia.getDuration();
                    mediaBean.widthShow = vueMedia.getWidth();
                    mediaBean.heightShow = vueMedia.getHeight();
                    if (vueMedia.getDirect() == 90 || vueMedia.getDirect() == 270) {
                        int tempW = mediaBean.widthShow;
                        mediaBean.widthShow = mediaBean.heightShow;
                        mediaBean.heightShow = tempW;
                    }
                    // A media whose reported height is zero gives an infinite or NaN ratio here.
                    mediaBean.w_h_per = (float) mediaBean.widthShow / mediaBean.heightShow;
                    mediaBeans.add(mediaBean);
                }

                PipMatchHelper.prepareMediaBeans(mediaBeans);

                // Editable stickers are matched to input media only after both lists were prepared
                // by PipMatchHelper; non-editable stickers are appended afterwards so they skip
                // matching but are still inserted below.
                fillPipData(hasEditablePipStickers, mediaBeans, width, hight);
                hasEditablePipStickers.addAll(notEditablePipStickers);

                for (int i = 0; i < hasEditablePipStickers.size(); i++) {
                    BaseSticker sticker = hasEditablePipStickers.get(i);
                    if (sticker != null) {
                        JSONObject jSticker = sticker.jSticker;
                        // Stickers with a zero or negative time span keep the range set while
                        // parsing and get no blend mode or intensity.
                        long duration = jSticker.optLong("endTime", 0) - jSticker.optLong("startTime", 0);
                        if (duration > 0) {
                            long startTime = jSticker.optLong("startTime");
                            sticker.setRange(startTime, duration + startTime);
                            int layerCombine = jSticker.optInt("layerCombine", 0);
                            // Blend mode index 0 and out-of-range values leave the default; only
                            // values strictly between NORMAL and LAYER_COMBINE_MAX are taken from
                            // QhLayerCombine.
                            if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                                sticker.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                            }
                            int intensity = jSticker.optInt("layerIntensity", 0);
                            // Intensity is taken only within 1 to 100; 0 and larger values keep
                            // the default.
                            if (intensity > 0 && intensity <= 100) {
                                sticker.setLayerIntensity(intensity);
                            }
                        }

                        stickerMap.put(sticker.getIndex(), sticker);
                        insertSticker(0, (PIPVideoSticker) sticker, true, true);

                    }
                }
            } else {
                for (int i = 0; i < pipListArray.length(); i++) {
                    JSONObject jSticker = pipListArray.getJSONObject(i);
                    BaseSticker sticker = new PIPVideoSticker();

                    if (jSticker.has("path")) {
                        sticker.setPath(templatePath + jSticker.optString("path"));
                    } else {
                        // 从randomPath中随机选取一个路径
                        JSONArray pathArray = jSticker.optJSONArray("randomPath");
                        if (pathArray != null && pathArray.length() > 0) {
                            Random random = new Random();
                            // nextInt is bounded by the array length, so the index is always
                            // valid.
                            int randomIndex = random.nextInt(pathArray.length());
                            if (randomIndex < pathArray.length()) {
                                sticker.setPath(templatePath + pathArray.getString(randomIndex));
                            }
                        }
                    }

                    ((PIPVideoSticker) sticker).bNeedThumbnail = false;
                    stickerMap.put(sticker.getIndex(), sticker);

                    long duration = jSticker.optLong("endTime", 0) - jSticker.optLong("startTime", 0);
                    if (duration > 0) {
                        // Without input media the sticker plays from 0 for its length and its
                        // template start time becomes the play offset, unlike the editable branch
                        // that keeps the absolute start time in its range.
                        sticker.setPlayOffsetTime(jSticker.optLong("startTime"));
                        sticker.setRange(0, duration + 0);
                        sticker.setWidth(width);
                        sticker.setHeight(hight);
                        int layerCombine = jSticker.optInt("layerCombine", 0);
                        if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                            sticker.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                        }
                        int intensity = jSticker.optInt("layerIntensity", 0);
                        if (intensity > 0 && intensity <= 100) {
                            sticker.setLayerIntensity(intensity);
                        }
                    }
                    insertSticker(0, (PIPVideoSticker) sticker, true, true);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * @return 加载视频画中画，返回画中画使用的时长
     */
    private long applyPipStickers(JSONObject object, String templatePath,TemplateData _templateData, List<String> mediaList) {
        // Starts from the current timeline total, which is also returned unchanged when the
        // template has no pipList.
        long tagDuration = getTotalDuration();
        try {
            JSONArray pipListArray = object.optJSONArray("pipList");
            if (pipListArray == null || pipListArray.length() <= 0) {
                return tagDuration;
            }

            int width = 0;
            int hight = 0;
            width = object.optInt("videoWidth", width);
            hight = object.optInt("videoHight", hight);

            MediaBean mediaBean = null;
            QhMediaInfo vueMedia = null;
            if (mediaList!=null && mediaList.size() == 1) {
                mediaBean = new MediaBean();
                vueMedia = new QhMediaInfo(mediaList.get(0));
                mediaBean.path = vueMedia.getFilePath();
                mediaBean.duration = vueMedia.getDuration();
                mediaBean.widthShow = vueMedia.getWidth();
                mediaBean.heightShow = vueMedia.getHeight();
                if (vueMedia.getDirect() == 90 || vueMedia.getDirect() == 270) {
                    int tempW = mediaBean.widthShow;
                    mediaBean.widthShow = mediaBean.heightShow;
                    mediaBean.heightShow = tempW;
                }
                // With exactly one input media, the shared duration shrinks to that media's length
                // when it is shorter than the timeline total, and every sticker is cut to this
                // value.
                if (mediaBean.duration < tagDuration) {
                    tagDuration = mediaBean.duration;
                }
            }

            for (int i = 0; i < pipListArray.length(); i++) {
                JSONObject jSticker = pipListArray.getJSONObject(i);
                BaseSticker sticker = new PIPVideoSticker();
                boolean isFit = false;
                if (jSticker.has("path")) {
                    sticker.setPath(templatePath + jSticker.optString("path"));
                } else {
                    // 从randomPath中随机选取一个路径，否则使用传入的媒体
                    JSONArray pathArray = jSticker.optJSONArray("randomPath");
                    if (pathArray != null && pathArray.length() > 0) {
                        Random random = new Random();
                        int randomIndex = random.nextInt(pathArray.length());
                        if (randomIndex < pathArray.length()) {
                            sticker.setPath(templatePath + pathArray.getString(randomIndex));
                        }
                    } else if (mediaBean != null) {
                        sticker.setPath(mediaBean.path);
                        isFit = true;
                    }
                }

                ((PIPVideoSticker) sticker).bNeedThumbnail = false;
                stickerMap.put(sticker.getIndex(), sticker);

                if (tagDuration > 0) {
                    sticker.setPlayOffsetTime(jSticker.optLong("startTime"));
                    // The sticker range runs from 0 to one frame short of the shared duration, so
                    // an 8000 ms duration ends at 8000 minus QhVideo.FPS, and the template start
                    // time becomes the play offset.
                    sticker.setRange(0, (long) (tagDuration + 0 - QhVideo.FPS));

                    if (!isFit) {
                        sticker.setWidth(width);
                        sticker.setHeight(hight);
                    } else {
                        fitStickerToMedia((PIPVideoSticker) sticker, mediaBean, vueMedia, width, hight);
                    }
                    int layerCombine = jSticker.optInt("layerCombine", 0);
                    if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                        sticker.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                    }
                    int intensity = jSticker.optInt("layerIntensity", 0);
                    if (intensity > 0 && intensity <= 100) {
                        sticker.setLayerIntensity(intensity);
                    }
                }

                insertSticker(0, (PIPVideoSticker) sticker, true, true);
            }
        } catch (Exception e) {
        }

        return tagDuration;
    }
    /**
     * 按播放区域与画面的宽高比缩放字幕贴纸
     */
    public void scaleSubtitlesToScreen() {
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            if (!(sticker instanceof SubtitleSticker)) {
                continue;
            }
            SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
            if (subtitleSticker == null || subtitleSticker.nScaleByScreen != 1) {
                continue;
            }
            int surfaceHegiht = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
            int surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            View clipRootView = PlayerLayoutControler.getInstance().getRootView();
            int clipViewWidth = 0;
            int clipViewHeight = 0;
            if (clipRootView != null) {
                clipViewWidth = clipRootView.getWidth();
                clipViewHeight = clipRootView.getHeight();
            }

            // Stops the whole pass while any view size is still zero, leaving the remaining
            // subtitles marked for a later call.
            if (surfaceHegiht == 0 || surfaceWidth == 0 || clipViewWidth == 0 || clipViewHeight == 0) {
                break;
            }
            float per = 1.0f;
            float clipWHPer = (float) clipViewWidth / clipViewHeight;
            float surfaceWHPer = (float) surfaceWidth / surfaceHegiht;

            // When the clip view is wider than the surface, only its height bounds the picture: a
            // 1000x500 view on a 1080x1920 surface gives 500*0.5625/1000, about 0.28.
            if (clipWHPer > surfaceWHPer) {
                per = clipViewHeight * surfaceWHPer / clipViewWidth;
            } else if (clipWHPer < surfaceWHPer) {
                // When the clip view is narrower, its width bounds the picture; equal ratios keep
                // a factor of 1.
                per = clipViewWidth / surfaceWHPer / clipViewHeight;
            }

            subtitleSticker.setTranslateX(subtitleSticker.getTranslateX() * per);
            subtitleSticker.setTranslateY(subtitleSticker.getTranslateY() * per);
            subtitleSticker.setScaleFactor(subtitleSticker.getScaleFactor() * per);
            subtitleSticker.nScaleByScreen = 2;

        }
    }

    /**
     * 应用json配置
     *
     * @param jsFullPaths json文件fullPath列表
     */
    private void applyJsonConfigs(List<String> jsFullPaths, String where) {
        if (jsFullPaths == null) {
            return;
        }
        JSONObject jsonObject = null;
        for (int i = 0; i < jsFullPaths.size(); i++) {
            String jsFullPath = jsFullPaths.get(i);
            // An empty path or empty content stops the loop and skips the settings step when the
            // first file was not read.
            if (TextUtils.isEmpty(jsFullPath)) {
                return;
            }
            try {
                String jsCon = FlowLogToFile.getInstance().readLog(jsFullPath);
                if (TextUtils.isEmpty(jsCon)) {
                    return;
                }
                JSONObject object = new JSONObject(jsCon);
                // Only the first file sets jsonObject, so a failure in a later file still applies
                // the first file's settings.
                if (i == 0) {
                    jsonObject = object;
                }
                insertClipsFromJson(object);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.e("Robin", "json read exception");
            }
        }


        if (jsonObject != null) {
            int playMode = jsonObject.optInt("playMode");
            if (playMode == QhDisplayMode.Clip.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.Clip);
            } else if (playMode == QhDisplayMode.FullScreen.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
            } else {
                // Any playMode other than Clip or FullScreen, including a missing key that reads
                // as 0, falls back here unless 0 is Clip's ordinal.
                videoSettings.setDisplayMode(QhDisplayMode.Fit);
            }
            videoSettings.setResolution(jsonObject.optInt("videoWidth"), jsonObject.optInt("videoHight"));
            SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
            SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
            SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;

            if (jsonObject.has("bgcolor")) {

                videoSettings.setBgColor(jsonObject.optString("bgcolor"),"filesToListImpl");
                setBgTrackColorValue(jsonObject.optString("bgcolor"),"filesToListImpl");
            }
            try {
                // A missing titleIndex throws and resets the title index name to empty.
                String index = jsonObject.getString("titleIndex");

                TitleMediaController.getInstance().setIndexName(index);
            } catch (Exception e) {
                e.printStackTrace();
                TitleMediaController.getInstance().setIndexName("");
            }
            // Recording loads do not start playback and instead post a loaded event for the
            // recording screen.
            boolean openPlay = !"recordVideo".equals(where);
            resetEngine(true, null, openPlay);
            if (!openPlay) {
                EventBusHelper.post(new EventbusEvents.RecordFilesLoadedEvent());
            }
            // The flow log is closed and reopened only after the engine reset.
            FlowLogToFile.getInstance().releaseFile(false);
            FlowLogToFile.getInstance().createNewFileLog(new String[]{"filesToListImpl"});

            // The static loading flag is cleared before the event is posted so listeners see the
            // final state.
            EventbusEvents.filesLoading = false;
            EventbusEvents.FilesLoadingStateEvent event = new EventbusEvents.FilesLoadingStateEvent();
            event.loading = false;
            EventBusHelper.post(event);
        }
    }

}
