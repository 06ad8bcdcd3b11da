package com.media.editor.uiInterface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.MyProjectFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideoSettings;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.logger.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class editor_context implements TimelineEditor, IEditorControl, IFrameControl,
                    IPlayerControl, ISettingControl, IStickersControl{
    public static final String BLACK_COLOR = "#ff000000";

    public boolean enabled;
    public String projectName2;
    public String currentName;

    /*******************课程相关********************/
    private String videoTitle;               //视频标题
    private String courseId;                 //课程Id
    private String courseVideoId;            //课程视频Id
    private String playCourseTagName;        //播放课程视频的tag
    private boolean uploadCourse;

    private boolean courseChallenge;
    private String hashTag;
    private int threepageVipPip;

    /*****************模板区域相关***********************/
    private int counter = 0; //工程文件的PEVersion
    private int materialType;
    private String projectName;
    private TemplateData templateData;

    /********************媒体区域相***********************/
    List<MediaData> mediaList; //视频列表
    private List<BaseAudioBean> audioList; //音频轨
    private QhClipGroup clipGroup;
    private Map<Integer, BaseSticker> stickerMap; //贴纸数据
    private Map<Long, EffectSticker> effectStickerMap;
    private QhLayerAdjustWrapper layerAdjust;
    private QhLut lut;
    private QEWaterMark waterMark;
    private boolean watermarkOpen;
    private boolean watermarkCreditConsumed;
    QhTransitionClip transitionClip;

    /**
     * 编辑器中对视频的相关设置数据
     */
    private QhVideoSettings videoSettings;

    private PipStickerComposer clipEditor;
    private TimelineHelper timelineHelper;
    /*******************************************************/





    public class LabelTime{
        String label = "";
        long time = 0;

        public LabelTime(String label, long time) {

            this.label = label;
            this.time = time;
        }
    }

    public static class BeginTimeComparator implements Comparator
    {

        @Override
        public int compare(Object eff1,Object eff2)
        {
            return compareBeginTime((QhEffectFilter) eff1, (QhEffectFilter) eff2);
        }

        public int compareBeginTime(QhEffectFilter eff1, QhEffectFilter eff2)
        {
            if(eff1.beginTime < eff2.beginTime)return -1;
            else if(eff1.beginTime > eff2.beginTime)return 1;
            return 0;
        }
    }

    /**
     * 恢复播放列表、贴纸信息
     * @param jproject 工程 json
     * @return false if the playlist is empty while restoring, else true
     */
    private boolean restoreProject(String path, JSONObject jproject, boolean restore, boolean recoverBinding) {
        try {
            // The state is reset before anything is parsed, so values from an earlier project do
            // not leak into this one. Fields whose key is absent, such as courseId or hashTag, are
            // still only assigned when present.
            resetState();
            mediaList.clear();
            JSONArray jplaylist = jproject.getJSONArray("playlist");
            // An empty playlist fails the restore only when restoring a draft. In that case a
            // failed DraftLoadedEvent is posted, the loading flag is cleared, and nothing else is
            // parsed.
            if((jplaylist == null || jplaylist.length() == 0)&& restore){
                EventbusEvents.sDraftLoading = false;
                EventbusEvents.DraftLoadedEvent event = new EventbusEvents.DraftLoadedEvent();
                event.path = path;
                event.failed = true;
                EventBusHelper.post(event);
                return false;
            }

            materialType = jproject.optInt("materialType", 0);
            // Only material types 2, 3 and 4 carry template info. A template config that fails to
            // parse is ignored and leaves templateData unchanged.
            if(materialType == 2 || materialType == 3 || materialType == 4){
                projectName = jproject.optString("templateInfo");
                String strTemplateConfig = jproject.optString("templateConfig");
                if(!TextUtils.isEmpty(strTemplateConfig)) {
                    try {
                        TemplateData obj = JSON.parseObject(strTemplateConfig,
                                new TypeReference<TemplateData>() {
                                });
                        templateData = obj;
                    }catch(Exception e){}
                }
            }

            if(jproject.has("PEVersion")){
                counter = jproject.getInt("PEVersion");
            }else{
                counter = 0;
            }

            if(jproject.has("lutglobal")) {
                String str_lutglobal = jproject.getString("lutglobal");
                QhLut lutparse = JSON.parseObject(str_lutglobal, new TypeReference<QhLut>() {
                });
                lut = lutparse;
            }

            if(jproject.has("adjust_global")) {
                String str_adjustlutglobal = jproject.getString("adjust_global");
                try {
                    HashMap mapparse = JSON.parseObject(str_adjustlutglobal, new TypeReference<HashMap<String, QhEffectFilter>>() {
                    });
                    if(mapparse != null) {
                        layerAdjust.setLayerAdjust(mapparse);
                    }
                }catch(Exception e){e.printStackTrace();}
            }

            int noexistCounter = 0;
            for (int i = 0; i < jplaylist.length(); i++) {
                JSONObject jobj = jplaylist.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jobj, data);
                //检测视频是否还在
                if (FileUtil.isFileExist(data.path)) {
                    mediaList.add(data);
                } else {
                    //若不存在生成一段警告图
                    if(noexistCounter == 0){
                        WatermarkFragment.prepareWarningImage(MediaApplication.getAppContext());
                        SimpleEditConfig.hasMissingFile = true;
                    }
                    noexistCounter++;
                    // The JSON entry is changed in place so that the placeholder clip keeps every
                    // other saved field, such as timing and effects, and only its source is
                    // replaced.
                    jobj.put("path", WatermarkFragment.warningImagePath);
                    jobj.put("frame_width", WatermarkFragment.warningWidth);
                    jobj.put("frame_height", WatermarkFragment.warningHeight);
                    MediaData warningData = new MediaData();
                    warningData.parse(jobj, warningData);
                    mediaList.add(warningData);
                }
                // This runs on every pass. The flag stays false only while no missing file has
                // been seen, and the first missing file sets it to true for good.
                if(noexistCounter == 0)SimpleEditConfig.hasMissingFile = false;
            }

            boolean mark = jproject.has("bgcolor");
            CourseLogger.log("dev02","190409btc-editor_context-toList-mark->" + mark);
            if (mark) {
                String color_str = jproject.getString("bgcolor");
                CourseLogger.log("dev02","190409btc-editor_context-toList-color_str->" + color_str);
                setBgTrackColorValue(color_str, "toList");
            }

            // This is called after the playlist is final, placeholders included, and before the
            // stickers are built, so that the sticker placement below sees the rebuilt clip list.
            onClipListUpdated();

            List<BaseAudioBean> sAudioList = new ArrayList<>();
            JSONArray sJAudioList = ProjectJsonHelper.getAudioList(jproject);
            if (sJAudioList != null) {
                for (int i = 0; i < sJAudioList.length(); i++) {
                    JSONObject object = sJAudioList.getJSONObject(i);
                    BaseAudioBean baseAudioBean = new BaseAudioBean();
                    baseAudioBean.parseJSON(object);
                    sAudioList.add(baseAudioBean);
                }
            }
            audioList.clear();
            clipGroup.clear();
            for (int i = 0; i < sAudioList.size(); i++) {
                BaseAudioBean baseAudioBean = sAudioList.get(i);
                Logger2.info("editor_context", "sAudioList path " + baseAudioBean.getFilePath());
                if (!TextUtils.isEmpty(baseAudioBean.getFilePath())) {
                    BaseAudioBean newAudioBean = null;

                    // Types 1 and 3 both map to SoundBean, and the saved type is copied over so
                    // that the two stay distinct. Any other type is skipped, and so are entries
                    // with an empty file path.
                    if (baseAudioBean.getType() == 0) {
                        newAudioBean = new MusicBean();

                    } else if (baseAudioBean.getType() == 1) {
                        newAudioBean = new SoundBean();

                    } else if (baseAudioBean.getType() == 2) {
                        newAudioBean = new RecordBean();

                    } else if (baseAudioBean.getType() == 3) {
                        newAudioBean = new SoundBean();

                    } else {
                        continue;
                    }
                    newAudioBean.setType(baseAudioBean.getType());
                    newAudioBean.setDuration(baseAudioBean.getDuration());
                    newAudioBean.setStartTime(baseAudioBean.getStartTime());
                    newAudioBean.setEndTime(baseAudioBean.getEndTime());
                    newAudioBean.setFilePath(baseAudioBean.getFilePath());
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
                    newAudioBean.setPitchshift(baseAudioBean.getPitchshift(), "editor_context-toListImpl");
                    newAudioBean.setInflexionType(baseAudioBean.getInflexionType(), "editor_context-toListImpl");
                    newAudioBean.setPlayOffsetTime(baseAudioBean.getPlayOffsetTime());
                    newAudioBean.setXfSubtitleVoiceTransfer(baseAudioBean.getXfSubtitleVoiceTransfer());
                    // This is called after the start, end and duration setters, so the original
                    // timing it records comes from the restored values.
                    newAudioBean.setOrgTime();
                    newAudioBean.dbSpeed = baseAudioBean.dbSpeed;
                    newAudioBean.webId = baseAudioBean.webId;
                    newAudioBean.mType = baseAudioBean.mType;
                    newAudioBean.setVip(baseAudioBean.getVip());
                    newAudioBean.setIsTTS(baseAudioBean.isTTS());
                    newAudioBean.setSubtitleId(baseAudioBean.getSubtitleId());
                    newAudioBean.setSubtitleText(baseAudioBean.getSubtitleText());
                    if(baseAudioBean.strJsonMarkTimes != null) {
                        newAudioBean.audioMarkTimes = JSON.parseObject(baseAudioBean.strJsonMarkTimes, new TypeReference<ArrayList<Long>>() {
                        });
                    }
                    Logger2.debug("Rowan", "newAudioBean getPath" + newAudioBean.getFilePath());
                    this.audioList.add(newAudioBean);
                }
            }

            //课程相关字段
            if(jproject.has("playCourseTagName")){
                this.playCourseTagName = jproject.getString("playCourseTagName");
            }

            if(jproject.has("watermarkCreditIsConsumed")){
                this.watermarkCreditConsumed = jproject.getBoolean("watermarkCreditIsConsumed");
            }

            if(jproject.has("watermarkIsOpen")){
                this.watermarkOpen = jproject.getBoolean("watermarkIsOpen");
            }else{
                watermarkOpen = false;
            }

            if(jproject.has("videoTitle")){
                this.videoTitle = jproject.getString("videoTitle");
            }

            if(jproject.has("courseVideoId")){
                this.courseVideoId = jproject.getString("courseVideoId");
            }

            if(jproject.has("courseId")){
                this.courseId = jproject.getString("courseId");
            }

            if(jproject.has("uploadCourse")){
                this.uploadCourse = jproject.getBoolean("uploadCourse");
            }

            if(jproject.has("course_challenge")) {
                courseChallenge = jproject.getBoolean("course_challenge");
            }

            if(jproject.has("hashTag")) {
                hashTag = jproject.getString("hashTag");
            }

            if(jproject.has("threepage_vip_pip")) {
                threepageVipPip = jproject.getInt("threepage_vip_pip");
            }


            stickerMap.clear();
            // A sticker entry without a "type" key is dropped. An unknown type name falls back to
            // SubtitleSticker. Stickers are keyed by their index, so a duplicate index keeps the
            // later sticker.
            JSONArray jsonArray = jproject.getJSONArray("stickerlist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                BaseSticker baseBean;
                if(jobj.has("type")) {
                    if (SubtitleSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new SubtitleSticker();
                    } else if (XunfeiSubtitleSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new XunfeiSubtitleSticker();
                    } else if (ChartletSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new ChartletSticker();
                    } else if (PIPVideoSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new PIPVideoSticker();
                    }else if (DynamicPipSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new DynamicPipSticker();
                    }else if (PIPPICSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new PIPPICSticker();
                    }
                    else {
                        baseBean = new SubtitleSticker();
                    }
                    baseBean.parseJSON(jobj);
                    stickerMap.put(baseBean.getIndex(), baseBean);

                    // Picture-in-picture video stickers go through the pip path, and every other
                    // sticker is added at position 0.
                    if (baseBean instanceof PIPVideoSticker) {
                        addPipSticker((PIPVideoSticker) baseBean);
                    } else {
                        addStickerVideo(0, baseBean, true);
                    }
                    if (recoverBinding) {
                        if(baseBean.getBindingId().equals("")){
                            editor_context.getInstance().addRecoverBinding((StickerObject) baseBean);

                        }else {
                            editor_context.getInstance().addRecoverBinding((StickerObject) baseBean );
                        }
                    }
                }
            }

            common.logger.Logger2.debug("mtest", "从草稿恢复  jstickerArray.length()： " +jsonArray.length()+"  stickerMap.size :"+stickerMap.size());

            List<EffectSticker> effectStickers = new ArrayList<>();
            //根据每段视频的MediaData中的QhEffectFilter，生成EffectSticker
            long startTime = 0;
            long endTime = 0;
            int i = -1;
            for(MediaData md : mediaList){
                i++;
                long[] times = {startTime, endTime};
                // Each clip's start and end times are carried forward through the two-element
                // array, so clip i is placed right after clip i-1. Example: clips lasting 3000 and
                // 2000 give the second clip a start of 3000.
                getInstance().computeClipTimes(i, md, times);
                startTime = times[0];
                endTime = times[1];

                // Effect stickers are rebuilt from each clip's own filters and moved by that
                // clip's start time, so they land on the project timeline and not on the clip's
                // local timeline.
                md.recoverQhEffectFilterToEffectSticker(effectStickers, startTime);
            }
            //将生成的EffectSticker放入stickers集合中
            for(EffectSticker effectSticker : effectStickers){
                stickerMap.put(effectSticker.getIndex(), effectSticker);
                // This map is keyed by start time, so two effect stickers that start at the same
                // time keep only the one put last, while stickerMap still holds both under their
                // indexes.
                effectStickerMap.put(effectSticker.getStartTime(), effectSticker);
            }

            //设置MediaData中XunfeiSubtilteId,XunfeiSubtitleVoiceTransfer的id为新的index
            for(int j=0; j<mediaList.size(); j++){
                MediaData data = mediaList.get(j);
                if(data != null && data.mlstXunfeiSubtilteIds != null && data.mlstXunfeiSubtilteIds.size() != 0){
                    List<Integer> list = data.mlstXunfeiSubtilteIds;
                    common.logger.Logger2.debug("mtest", "mediaData.mlstXunfeiSubtilteIds size: " + list.size() );
                    for(int k=0; k<list.size(); k++){
                        int invariantId = list.get(k);
                        for(Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()){
                            BaseSticker sticker = entry.getValue();
                            if(sticker != null && sticker instanceof XunfeiSubtitleSticker &&
                                ((XunfeiSubtitleSticker) sticker).getInvariantId() == invariantId){
                                int index = sticker.getIndex();
                                list.set(k, index);
                                ((XunfeiSubtitleSticker) sticker).setInvariantId(index);
                                break;
                            }
                        }
                    }
                }
            }
            // Audio voice-transfer subtitle ids are remapped the same way. This runs after the
            // media loop, so a sticker already set to its index there is matched by that index
            // here.
            for(int j=0; j<audioList.size(); j++) {
                BaseAudioBean audio = audioList.get(j);
                if(audio != null && audio.getXfSubtitleVoiceTransfer() != null &&
                        audio.getXfSubtitleVoiceTransfer().subtitleIds != null &&
                        audio.getXfSubtitleVoiceTransfer().subtitleIds.size() != 0) {
                    List<Integer> list = audio.getXfSubtitleVoiceTransfer().subtitleIds;
                    for (int k = 0; k < list.size(); k++) {
                        int invariantId = list.get(k);
                        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                            BaseSticker sticker = entry.getValue();
                            if (sticker != null && sticker instanceof XunfeiSubtitleSticker &&
                                    ((XunfeiSubtitleSticker) sticker).getInvariantId() == invariantId) {
                                int index = sticker.getIndex();
                                list.set(k, index);
                                ((XunfeiSubtitleSticker) sticker).setInvariantId(index);
                                break;
                            }
                        }
                    }
                }
            }
            Log.d("mtest", "toListImpl");

        } catch (JSONException e) {
        }
        return true;
    }

    private void openDraft(String path, String from){
        // The composing flag is set before the empty-path check, so it stays set even when nothing
        // is loaded.
        editor_context.getInstance().setComposing(true);
        FlowLogToFile.getInstance().setLogFilePath(path);
        if(TextUtils.isEmpty(path))return;
        try {
            Log.d("mtest", "toList  filePath: " + path);
            String projectStr = FlowLogToFile.getInstance().readLog(path);
            if (TextUtils.isEmpty(projectStr)) {
                return;
            }
            JSONObject jproject = new JSONObject(projectStr);
            // On a failed restore the project list is disabled and the method returns before the
            // engine is reset, so no success event is posted.
            if( !restoreProject(path, jproject, true, false)){
                MyProjectFragment.sEnabled = false;
                return;
            }
            int mode = jproject.getInt("playMode");
            // The display mode is stored as an enum ordinal. Any value other than Clip or
            // FullScreen, an out-of-range one included, falls back to Fit.
            if(mode == QhDisplayMode.Clip.ordinal()){
                videoSettings.setDisplayMode(QhDisplayMode.Clip);
            }else if(mode == QhDisplayMode.FullScreen.ordinal()){
                videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
            }else{
                videoSettings.setDisplayMode(QhDisplayMode.Fit);
            }
            SimpleEditConfig.haveWaterMark = jproject.optBoolean("haveWaterMark", true);
            videoSettings.setResolution(jproject.getInt("videoWidth"), jproject.getInt("videoHight"));
            SimpleEditConfig.videoWidth = VideoSettingController.getInstance().getResolutionWidth();
            SimpleEditConfig.videoHeight = VideoSettingController.getInstance().getResolutionHeight();
            // If both fields are integers this is integer division. Example: 1920 / 1080 gives 1,
            // not 1.78.
            SimpleEditConfig.aspectRatio = SimpleEditConfig.videoWidth / SimpleEditConfig.videoHeight;
            if(jproject.has("waterMark")) {
                waterMark  = new QEWaterMark();
                JSONObject jsonObject = jproject.getJSONObject("waterMark");
                waterMark.parseJSON(jsonObject);
            }


            projectName2 = "";
            if(jproject.has("projectName")) {
                projectName2 = jproject.getString("projectName");
            }

            try {
                String indexname = jproject.getString("titleIndex");
                TitleMediaController.getInstance().setIndexName(indexname);
            }catch (Exception e){
                e.printStackTrace();
                TitleMediaController.getInstance().setIndexName("");
            }
            // The engine is reset only after the settings, watermark and title index have been
            // applied, so it starts with the restored values.
            resetEngine(false,null, true);
            EventbusEvents.sDraftLoading = false;
            EventbusEvents.DraftLoadedEvent event = new EventbusEvents.DraftLoadedEvent();
            event.failed = false;
            event.path = path;
            event.from = from;
            // Only material type 2 gets a template type here, although restoreProject reads
            // template data for types 2 to 4. Template type 1 reports 1 and template type 3
            // reports 2. A parse failure defaults to 1, and any other template type leaves the
            // event's default.
            if(2 == jproject.optInt("materialType",0)){
                //模板项目
                try {
                    String templateConfig = jproject.getString("templateConfig");
                    TemplateData templateData = JSON.parseObject(templateConfig, TemplateData.class);
                    if(templateData.templatetype == 1){
                        if(!MediaApplication.isStatisticsDisabled()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "1");
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                                    "qhme_vlog_draft_click_draft", params);
                        }
                        event.templateType = 1;
                    }else if(templateData.templatetype == 3){
                        if(!MediaApplication.isStatisticsDisabled()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "3");
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                                    "qhme_vlog_draft_click_draft", params);
                        }
                        event.templateType = 2;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    event.templateType = 1;
                }
            }else{
                event.templateType = 0;
            }
            com.media.editor.eventbus.EventBusHelper.post(event);
            enabled = true;
        }catch(JSONException e1){
            e1.printStackTrace();
            Logger2.error("Rowan", "json read exception");
        }
    }

    private int insertIndex;
    public void setInsertIndex(int i){
        this.insertIndex = i;
    }


    private boolean insertClipsFromJson(JSONObject jproject){
        try {
            JSONArray jplaylist = jproject.getJSONArray("playlist");
            if(jplaylist == null || jplaylist.length() == 0){
                return false;
            }
            // Inserted clips set the project format version to 2 no matter what the source file
            // holds.
            counter = 2;
            boolean replace = false;
            // An insert position from 0 up to and including the list size places clips in order
            // starting at that slot. Any other value, such as the -1 set after each insert,
            // appends to the end.
            if(this.insertIndex >= 0 && insertIndex <= getClipList().size()){
                replace = true;
            }
            // The clip now at the insert slot has its transition-related cut cleared, but only for
            // interior positions. Index 0 and the append position are skipped, and an error here
            // is only logged.
            if(insertIndex > 0 && insertIndex <= editor_context.getInstance().getClipList().size() -1) {
                try{
                    MediaData mediaData = editor_context.getInstance().getClipList().get(insertIndex);
                    editor_context.getInstance().clearCutTo(mediaData);
                }catch(Exception e){
                    e.printStackTrace();
                    CourseLogger.log("dev02","191203s-Fragment_FrameSlide-transition-ExceptionB->" + e.getMessage());
                }
            }
            int inserted = 0;
            for (int i = 0; i < jplaylist.length(); i++) {
                JSONObject jobj = jplaylist.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jobj, data);
                // A LUT whose file no longer exists is cleared rather than leaving the clip
                // pointing at it. Clips whose own media is missing are dropped, with no
                // placeholder.
                if (data.qhlut != null && !FileUtil.isFileExist(data.qhlut.sLutPath)) {
                    data.qhlut.clear();
                }
                if (FileUtil.isFileExist(data.path)) {
                    if(replace){
                        mediaList.add(insertIndex + inserted, data);
                        inserted++;
                    }else{
                        mediaList.add(data);
                    }
                }
            }
            // This checks the whole clip list, not the clips just added. It fails only when the
            // list is still empty after the insert.
            if(mediaList.isEmpty()){
                return false;
            }
            onClipListUpdated();
            // The insert index is reset so that the next insert appends unless a new index is set.
            this.insertIndex = -1;
        } catch (JSONException e) {
        }
        return true;
    }

    //只读取工程文件中的播放列表，不恢复工程
    public List<MediaData> parseClipList(String tempFilePath){
        editor_context.getInstance().setComposing(true);
        if(TextUtils.isEmpty(tempFilePath))return null;
        try {
            String projectStr = FlowLogToFile.getInstance().readLog(tempFilePath);
            if (TextUtils.isEmpty(projectStr)) {
                return null;
            }
            JSONObject jproject = new JSONObject(projectStr);
            List<MediaData> clipList = new ArrayList<>();

            JSONArray jplaylist = jproject.getJSONArray("playlist");

            if(jproject.has("PEVersion")){
                counter = jproject.getInt("PEVersion");
            }else{
                counter = 0;
            }

            for (int i = 0; i < jplaylist.length(); i++) {
                JSONObject jobj = jplaylist.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jobj, data);
                //检测视频是否还在
                if (FileUtil.isFileExist(data.path)) {
                    clipList.add(data);
                }
            }
            return clipList;
        }catch(JSONException e1){
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    public void filesToList(List<String> filePaths, String from) {
        applyJsonConfigs(filePaths, from);
    }


}
