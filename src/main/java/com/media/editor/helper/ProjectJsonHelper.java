/*
 * Keeps the current editing project's JSON document in the file that FlowLogToFile currently
 * points to, and turns the live editor state into statistics. Each accessor reads and parses the
 * whole file, changes or reads one key, and setters write the whole object back.
 * collectMaterialIds gathers material ids from the template, StickerController stickers, clip AI
 * subtitles, audio beans, the playlist and the course id into a JSON array string.
 * buildComposeStatistics counts clip, sticker and audio features from EditorController,
 * StickerController and AudioBeanManager plus the project playlist into a string map. It also
 * fires a few StatisticsHelper events. The static size, bitrate and hasHead values only show up in
 * that map if their setters ran first, and the pip* fields are scratch state for one statistics
 * build.
 */
package com.media.editor.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.media.editor.MediaApplication;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DeviceUtils;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.FileUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.solradex.wukongtv.account.AccountManager;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share the same project file and the same scratch fields.
 */
public class ProjectJsonHelper {

    /**
     * Tag passed to Logger2 by setProjectName and getThumbPath.
     */
    private static final String LOG_TAG = "FlowLogHelper";

    /**
     * Keys of the project JSON object; several of them are not read anywhere in this class and
     * exist for other callers to share the spelling.
     */
    public static final String PROJECT_NAME = "projectName";
    public static final String PROJECT_THUMB = "projectThumb";
    public static final String PROJECT_RECORD_THUMB = "projectRecordThumb";
    public static final String CUSTOM_THUMB = "customThumb";
    public static final String AUDIO_LIST = "audioList";
    public static final String ORIGIN_MATERIAL_SIZE = "originMaterialSize";
    private static final String STICKER_LIST_KEY = "stickerlist";
    public static final String MATERIAL_ID = "materialId";
    public static final String MATERIAL_TYPE = "materialType";
    public static final String RECORD_DURING = "recordDuring";
    public static final String IS_TEMPLATE ="isTemplate";
    public static final String TEMPLATE_INFO ="templateInfo";
    public static final String TEMPLATE_CONFIG ="templateConfig";
    public static final String CREATE_TIME ="createTime";
    public static final String LAST_UPDATE_TIME ="lastUpdateTime";
    public static final String CLIPS_COUNT ="clipsCount";
    public static final String PLAY_COURSE_TAG_NAME = "playCourseTagName";
    public static final String WATERMARK_CREDIT_IS_CONSUMED = "watermarkCreditIsConsumed";
    public static final String WATERMARK_IS_OPEN = "watermarkIsOpen";

    public static final String VIDEO_TITLE = "videoTitle";
    public static final String COURSE_VIDEO_ID = "courseVideoId";
    public static final String COURSE_ID = "courseId";
    public static final String UPLOAD_COURSE = "uploadCourse";
    public static final String COURSE_CHALLENGE = "course_challenge";
    public static final String HASH_TAG = "hashTag";

    public static final String THREEPAGE_VIP_PIP = "threepage_vip_pip";

    /**
     * Stored value is reported unchanged under the customMaxVideoBitSize statistics key.
     */
    public static void setCustomMaxVideoBitSize(long customMaxVideoBitSize) {
        ProjectJsonHelper.customMaxVideoBitSize = customMaxVideoBitSize;
    }

    /**
     * Height and width are reported together as "width*height", for example "1280*720".
     */
    public static void setVideoHeight(int videoHeight) {
        ProjectJsonHelper.videoHeight = videoHeight;
    }

    public static void setVideoWidth(int videoWidth) {
        ProjectJsonHelper.videoWidth = videoWidth;
    }

    /**
     * Stay 0 until their setters are called, which yields "0*0" as the reported resolution.
     */
    static int videoWidth, videoHeight;
    /**
     * Also 0 until set, and reported as "0" in that case.
     */
    static long customMaxVideoBitSize;

    /**
     * The project JSON lives in the current flow log file. Each getter and setter below reads and
     * parses the whole file, and each setter writes the whole object back. Two interleaved writers
     * therefore keep only the last writer's content.
     */
    // ---- the names some screens use for the accessors below ----

    public static Object getValue(String key) {
        // Same contract as getProjectValue: the raw stored object, or "" on an empty key, a
        // missing file, a parse failure or an absent key.
        return getProjectValue(key);
    }

    /**
     * Same contract as putProjectValue: silently ignores an empty key or a missing file.
     */
    public static void put(String key, Object value) {
        putProjectValue(key, value);
    }

    public static void setWidth(int width) {
        setVideoWidth(width);
    }

    public static void setHeight(int height) {
        setVideoHeight(height);
    }

    public static void setBitrate(long bitrate) {
        setCustomMaxVideoBitSize(bitrate);
    }

    /**
     * Has the side effects of buildComposeStatistics, including the events it fires.
     */
    public static HashMap<String, String> buildStatMap(Context context) {
        return buildComposeStatistics(context);
    }

    /**
     * Sorts in place by ascending start time; see sortStickersByStartTime.
     */
    public static void sortByStartTime(List<StickerObject> stickerList) {
        sortStickersByStartTime(stickerList);
    }

    /** The whole project JSON text of the current project ("" when there is none). */
    public static String getProjectJson() {
        // A null file and a null read result both turn into "", so callers never get null.
        File file = getProjectFile();
        String text = file == null ? null : com.media.editor.util.FileUtil.readFile(file);
        return text == null ? "" : text;
    }

    private static File getProjectFile() {
        // Whichever log file FlowLogToFile currently holds decides which project every accessor
        // here reads or writes.
        return FlowLogToFile.getInstance().getLogFile();
    }

    public static void setProjectName(String value) {
        // Logs the incoming name before the file is touched, so the log shows attempts that are
        // later dropped.
        Logger2.info(LOG_TAG, "afterTextChanged start " + value);
        File file = getProjectFile();
        // Without a project file the name is not stored anywhere.
        if (FileUtil.isFileNotExist(file)) {
            return;
        }
        String content = FileUtil.readFile(file);
        try {
            // Empty or malformed content throws JSONException here, and the file is left
            // unchanged.
            JSONObject object = new JSONObject(content);
            // Replaces any earlier name; with org.json, putting a null value removes the key
            // instead.
            object.put(PROJECT_NAME, value);
            FileUtil.writeFile(file, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-modify-write pattern as setProjectName, without the log line.
     */
    public static void setPlayCourseTagName(String value) {
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return;
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            object.put(PLAY_COURSE_TAG_NAME, value);
            FileUtil.writeFile(file, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getPlayCourseTagName() {
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return "";
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            // getString throws when the key is absent, which ends in the "" fallback; a non-string
            // value is returned as its string form.
            return object.getString(PLAY_COURSE_TAG_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The value can be any type JSONObject accepts, such as a String, a number, a Boolean, a
     * JSONObject or a JSONArray.
     */
    public static void putProjectValue(String key, Object value) {
        // A null or empty key returns before the file is read, so nothing is written.
        if(TextUtils.isEmpty(key)) {
            return;
        }
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return;
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            object.put(key, value);
            FileUtil.writeFile(file, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers get the stored type back as is (for example an Integer or a JSONArray), so a cast
     * must allow for both that type and the "" fallback.
     */
    public static Object getProjectValue(String key) {
        if(TextUtils.isEmpty(key)) {
            return "";
        }
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return "";
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            // get throws for an absent key, so a missing entry also ends as "".
            return object.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Stores a JSON boolean that isWatermarkCreditIsConsumed reads back.
     */
    public static void setWatermarkCreditIsConsumed(boolean value) {
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return;
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            object.put(WATERMARK_CREDIT_IS_CONSUMED, value);
            FileUtil.writeFile(file, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when the file, the content or the key is missing.
     */
    public static boolean isWatermarkCreditIsConsumed() {
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return false;
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            // getBoolean also accepts the strings "true" and "false", and throws for other values,
            // which gives false.
            return object.getBoolean(WATERMARK_CREDIT_IS_CONSUMED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Stores a JSON boolean that isWatermarkIsOpen reads back.
     */
    public static void setWatermarkIsOpen(boolean value) {
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return;
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            object.put(WATERMARK_IS_OPEN, value);
            FileUtil.writeFile(file, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the credit flag, this one defaults to true: the watermark counts as open unless false
     * was stored.
     */
    public static boolean isWatermarkIsOpen() {
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return true;
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            return object.getBoolean(WATERMARK_IS_OPEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the audioList array re-serialised as text, or "" when the object is null, the key is
     * absent or the value is not an array.
     */
    public static String getAudioListString(JSONObject jsonObject){
        if(jsonObject == null){
            return "";
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(AUDIO_LIST);
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as getAudioListString, but returns the live array, or null in the same failure
     * cases.
     */
    public static JSONArray getAudioList(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        try {
            return jsonObject.getJSONArray(AUDIO_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a JSON array of {"id": ...} entries, for example
     * [{"id":"345"},{"id":"12"},{"type":"80","id":"7"}]. Duplicates are kept, so one material used
     * by two stickers appears twice. Any exception on the way (parse error, absent playlist, bad
     * cast) turns the whole result into "".
     */
    public static String collectMaterialIds() {
        File file = getProjectFile();
        // Without a project file no ids are collected at all, even though most sources are in
        // memory.
        if (FileUtil.isFileNotExist(file)) {
            return "";
        }

        // Live editor state is read here; only the playlist and course id come from the file.
        Map<Integer,BaseSticker> map = StickerController.getInstance().getStickerMap();
        List<MediaData> clips = EditorController.getInstance().getClipList();
        List<BaseAudioBean> audioList = AudioBeanManager.getInstance().getAudioList();

        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = new JSONArray();
            // The template id is added only when material is attached and a template object
            // exists.
            if (editor_context.getInstance().hasAttachedMaterial()) {
                if (editor_context.getInstance().getTemplate() != null) {
                    JSONObject temp = new JSONObject();
                    temp.put("id", editor_context.getInstance().getTemplate().id);
                    array.put(temp);
                }
            }
            // Entry order follows the sticker map's key iteration order.
            for(Integer key : map.keySet()) {
                StickerObject object1 = map.get(key);
                if(object1 instanceof SubtitleSticker) {
                    if (!TextUtils.isEmpty(((SubtitleSticker) object1).getMaterialId())) {
                        String mid = ((SubtitleSticker) object1).getMaterialId();
                        // Ids containing '-' keep only the last segment: "12-345" becomes "345"
                        // and "7-8-9" becomes "9". split drops trailing empty strings, so "a-"
                        // becomes "a".
                        if(mid.contains("-")){
                            String[] arr = mid.split("-");
                            JSONObject temp = new JSONObject();
                            temp.put("id", arr[arr.length-1]);
                            array.put(temp);
                        }else {
                            JSONObject temp = new JSONObject();
                            temp.put("id", ((SubtitleSticker) object1).getMaterialId());
                            array.put(temp);
                        }
                    }
                    // A subtitle's font id is added as its own entry next to its material id.
                    if (!TextUtils.isEmpty(((SubtitleSticker) object1).getFontId())) {
                        JSONObject font = new JSONObject();
                        font.put("id",((SubtitleSticker) object1).getFontId());
                        array.put(font);
                    }
                }else if(object1 instanceof ChartletSticker) {
                    if (!TextUtils.isEmpty(((ChartletSticker) object1).getMaterialId())) {
                        String mid = ((ChartletSticker) object1).getMaterialId();
                        if(mid.contains("-")){
                            String[] arr = mid.split("-");
                            JSONObject temp = new JSONObject();
                            temp.put("id", arr[arr.length-1]);
                            array.put(temp);
                        }else {
                            JSONObject temp = new JSONObject();
                            temp.put("id", mid);
                            array.put(temp);
                        }
                    }
                }else if (object1 instanceof SoundBean) {
                    // A webId of "-1" is skipped, as are null and empty ones.
                    if(!TextUtils.isEmpty(((SoundBean)object1).webId)&&!((SoundBean)object1).webId.equals("-1")) {
                        JSONObject temp = new JSONObject();
                        temp.put("id", ((SoundBean)object1).webId);
                        array.put(temp);
                    }
                }else if (object1 instanceof PIPVideoSticker) {
                    // The condition is true exactly when the material id is non-null and
                    // non-empty.
                    if ((((PIPVideoSticker) object1).getMaterialId() != null && !((PIPVideoSticker) object1).getMaterialId().isEmpty()) || !TextUtils.isEmpty(((PIPVideoSticker) object1).getMaterialId())) {
                        String mid = ((PIPVideoSticker) object1).getMaterialId();
                        if(mid.contains("-")){
                            String[] arr = mid.split("-");
                            JSONObject temp = new JSONObject();
                            temp.put("id", arr[arr.length-1]);
                            array.put(temp);
                        }else {
                            JSONObject temp = new JSONObject();
                            temp.put("id", mid);
                            array.put(temp);
                        }
                    }
                }
            }

            // Each clip's AI subtitle entries with a non-empty id are added one by one.
            for(MediaData mediaData : clips) {
                if(mediaData.mlstAISubtilte.size() > 0) {
                    for (RecordSubtitleStickerNew temp : mediaData.mlstAISubtilte) {
                        if (!TextUtils.isEmpty(temp.id)) {
                            JSONObject object1 = new JSONObject();
                            object1.put("id", temp.id);
                            array.put(object1);
                        }
                    }
                }
            }

            for(BaseAudioBean bean : audioList) {
                // The check uses getId() while the entry records webId; a null webId throws
                // NullPointerException here, and the outer catch turns that into "".
                if(!TextUtils.isEmpty(bean.getId()) && !bean.webId.equals("-1")) {
                    JSONObject object1 = new JSONObject();
                    object1.put("id", bean.webId);
                    array.put(object1);
                }
            }

            // getJSONArray throws rather than returning null for an absent key, so a project
            // without a playlist yields "" from this method.
            JSONArray playList = object.getJSONArray("playlist");
            if(playList != null) {
                for(int i = 0; i < playList.length(); i++) {
                    JSONObject jsonObject = playList.getJSONObject(i);
                    if(jsonObject != null) {
                        // combine_video holds JSON encoded as a string, so it is parsed a second
                        // time; malformed text ends the method with "".
                        String combineStr = jsonObject.optString("combine_video");
                        if(!TextUtils.isEmpty(combineStr)) {
                            JSONObject combineObject = new JSONObject(combineStr);
                            String id = combineObject.optString("id");
                            if(!TextUtils.isEmpty(id)) {
                                JSONObject object1 = new JSONObject();
                                object1.put("id", id);
                                array.put(object1);
                            }
                        }
                    }
                }
            }
            // The "" fallback casts cleanly; a course id stored as a number throws
            // ClassCastException, which also ends the method with "".
            String course_id = (String) getProjectValue(COURSE_ID);
            if(course_id != null && !course_id.isEmpty()){
                JSONObject object1 = new JSONObject();
                // Only the course entry carries a type field, set to the string "80".
                object1.put("type", "80");
                object1.put("id", course_id);
                array.put(object1);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each statistic goes into the map as a decimal string. Most puts sit in their own try, so one
     * failing value does not stop the rest. The scratch pip* fields are filled during the sticker
     * pass and reset before the method returns.
     */
    public static HashMap<String, String> buildComposeStatistics(Context context) {
        HashMap<String, String> map = new HashMap<>();
        List<String> listVideos = new ArrayList<>();
        List<String> listRecorders = new ArrayList<>();
        List<String> listImages = new ArrayList<>();
        List<String> listLut = new ArrayList<>();
        int lutNum = 0;
        int layerNum = 0;
        int captureNum = 0;
        int stickerNum = 0;
        int musicNum = 0;
        int compose_record_count = 0;
        int compose_sound_count = 0;
        int newMusicNum = 0;
        int pipNum = 0;
        int adornNum = 0;
        int transNum = 0;
        int pixelNum = 0;
        int speedNum = 0;
        int specialNum = 0;
        int whineNum = 0;
        int scaleNum = 0;
        int angleNum = 0;
        int mirrorNum = 0;
        int subTitleNum = 0;
        int subtitleClipNum = 0;
        int volumeNum = 0;
        int silentFrameCount = 0;
        int scriptInfoPath = 0;
        int xfTransNum = 0;
        String text = "";
        boolean useMask = false;//为true表示用到了画中画蒙版功能
        // Clips and audio come from the controllers, while the video, image and record counts
        // further down come from the project file.
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        Map<Integer, BaseSticker> map1 = StickerController.getInstance().getStickerMap();
        List<BaseAudioBean> audioList = AudioBeanManager.getInstance().getAudioList();
        try {
            if (clipList != null ) {
                if(clipList.size() > 0) {
                    for (MediaData mediaData : clipList) {
                        try {
                            // A clip with its own LUT counts only if that LUT exists; any other
                            // clip counts when a global LUT exists. With three clips, none with
                            // its own LUT, and a global LUT present, lutNum is 3.
                            if(mediaData.qhlut.is_CurVideo){
                                if (mediaData.isExistLut()) {
                                    lutNum++;
                                }
                            }else {
                                if (EditorController.getInstance().isExistLutGlobal()) {
                                    lutNum++;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Collects distinct non-null LUT paths; their count becomes lutTotalNum.
                        if( mediaData.qhlut.sLutPath != null && ! listLut.contains( mediaData.qhlut.sLutPath ) )
                            listLut.add( mediaData.qhlut.sLutPath );

                        try {
                            // Same own-versus-global rule as the LUT count, applied to layer
                            // adjustment.
                            if(mediaData.mLayerAdjust.bCurLayerAdjust){
                                if (mediaData.isExistLayerAdjust()) {
                                    layerNum++;
                                }
                            }else {
                                if (EditorController.getInstance().isExistLayerAdjustGlobal()) {
                                    layerNum++;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Any speed other than exactly 1 counts, faster or slower.
                        if (mediaData.dbSpeed != 1) {
                            speedNum++;
                        }

                        // Any cutToType other than -2 is counted in transNum.
                        if (mediaData.cutToType != -2) {
                            transNum++;
                        }

                        if (mediaData.mlstAISubtilte != null && mediaData.mlstEffect.size() > 0) {
                            specialNum ++;
                        }

                        if (mediaData.inflexionType > 0) {
                            whineNum++;
                        }

                        // A clip scaled on one or both axes counts once.
                        if (mediaData.scale_h != 1 || mediaData.scale_w != 1) {
                            scaleNum++;
                        }

                        if (mediaData.mAngle != 0) {
                            angleNum++;
                        }

                        if (mediaData.mirrorDirection != 0) {
                            mirrorNum++;
                        }

                        // subTitleNum adds up entries while subtitleClipNum counts clips: clips
                        // with 3 and 1 subtitles give 4 and 2.
                        if (mediaData.mlstAISubtilte != null && mediaData.mlstAISubtilte.size() != 0) {
                            subtitleClipNum++;
                            subTitleNum += mediaData.mlstAISubtilte.size();
                        }

                        // Muted clips (volume 0) are counted both here and as silent below.
                        if (mediaData.volume != 100) {
                            volumeNum++;
                        }

                        if (mediaData.volume == 0){
                            silentFrameCount++;
                        }

                        // Tail clips are only counted here; a non-zero count later fires the
                        // tail-use event.
                        if (mediaData.mediaStyle == MediaStyle.tail){
                            scriptInfoPath++;
                        }
                    }
                }
            }

            // Null sticker entries are skipped.
            if (map1 != null && map1.size() > 0) {
                Set<Integer> keySet = map1.keySet();
                Iterator<Integer> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    StickerObject stickerObject = map1.get(iterator.next());
                    if (stickerObject != null) {
                        if (stickerObject instanceof SubtitleSticker) {
                            // A subtitle sticker that is also a XunfeiSubtitleSticker goes to
                            // xfTransNum; every other subtitle goes to captureNum.
                            if (stickerObject instanceof XunfeiSubtitleSticker) {
                                xfTransNum++;
                            } else {
                                captureNum++;
                            }
                        } else if (stickerObject instanceof ChartletSticker) {
                            stickerNum++;
                        } else if (stickerObject instanceof PIPVideoSticker) {
                            // Pixelation wins over material id, and a material id makes the
                            // sticker an adornment. Only the remaining plain PIP videos go into
                            // pipStickers for the overlap count.
                            if (((PIPVideoSticker) stickerObject).isPixelation()){
                                pixelNum++;
                            } else if ((((PIPVideoSticker) stickerObject).getMaterialId() != null && !((PIPVideoSticker) stickerObject).getMaterialId().isEmpty())){
                                adornNum++;
                            } else { // 普通画中画
                                pipNum++;
                                pipStickers.add(stickerObject);
                            }

                            // Mask use is checked for every PIP video sticker, whichever of the
                            // three counters it landed in.
                            if (((PIPVideoSticker) stickerObject).mask_style != null
                                    && ((PIPVideoSticker) stickerObject).mask_style.value != 0){
                                useMask = true;
                            }
                        } else if (stickerObject instanceof PIPPICSticker) {
                            // Every picture PIP sticker counts as plain PIP and joins the overlap
                            // list.
                            pipNum++;
                            pipStickers.add(stickerObject);
                        }
                        // If several tail subtitles exist, the last one iterated sets text.
                        if (stickerObject instanceof SubtitleSticker) {
                            if (((BaseSticker) stickerObject).mediaStyle == MediaStyle.tail)
                                text = stickerObject.getText();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both device values come from utilities, and each failure is isolated so the counts
            // below are still added.
            map.put("systemM2", DeviceUtils2.getDeviceUniqueId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("systemModel", DeviceUtils.getModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("lutNum", "" + lutNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("lutTotalNum", "" + listLut.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("curLayerNum", "" + layerNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("captureNum", "" + captureNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("stickerNum", "" + stickerNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only beans with a file path are counted. The five audio keys are written only when
            // the list is non-empty.
            if (audioList != null && audioList.size() > 0) {
                boolean existExtract = false;
                for (BaseAudioBean baseAudioBean : audioList) {
                    if(baseAudioBean.getFilePath() != null) {
                        if (baseAudioBean.getType() == BaseAudioBean.TYPE_SOUND) {
                            compose_sound_count++;
                        } else if (baseAudioBean.getType() == BaseAudioBean.TYPE_RECORD) {
                            compose_record_count++;
                        } else if (baseAudioBean.getType() == BaseAudioBean.TYPE_MUSIC) {
                            musicNum++;
                            // A music entry whose file is a video marks
                            // compose_exist_music_extract as "1".
                            if (MediaScanner2.isVideoFile(baseAudioBean.getFilePath())){
                                existExtract = true;
                            }
                        } else if (baseAudioBean.getType() == BaseAudioBean.TYPE_VIDEO_VOICE) {
                            newMusicNum++;
                        }
                    }
                }
                map.put("compose_record_count", ""+compose_record_count);
                map.put("compose_sound_count", ""+compose_sound_count);
                map.put("musicPathNum", "" + musicNum);
                map.put("videoSeparationNum", "" + newMusicNum);
                map.put("compose_exist_music_extract", existExtract ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (audioList != null && audioList.size() > 0) {
                // musicNum counts every bean, including those without a file path that were
                // skipped above.
                map.put("musicNum", "" + audioList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null list throws here and the catch leaves musicStartZero out; otherwise the value
            // is the string "true" or "false" for the first bean's start time.
            if (audioList.size() >= 1) {
                map.put("musicStartZero", (audioList.get(0).getStartTime() == 0) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("pipNum", "" + pipNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The overlap scan needs the list sorted by start time. With zero or one plain PIP
            // sticker the answer is set directly, without scanning.
            sortStickersByStartTime(pipStickers);
            if(pipStickers.size() == 0){
                pipMaxNum = 0;
            }else if(pipStickers.size() == 1){
                pipMaxNum = 1;
            }else {
                pipCurrentSticker = pipStickers.get(0);
                updatePipMaxNum();
            }
            map.put("pipMaxNum", "" + pipMaxNum);
            // Resetting all scratch state lets the next build start fresh, since these fields are
            // static.
            pipStickers.clear();
            pipGroupCount = 0;
            pipMaxNum = 0;
            pipScanIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("adornNum", "" + adornNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("transNum", "" + transNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("pixelNum", "" + pixelNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("speedNum", "" + speedNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("specialNum", "" + specialNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("whineNum", "" + whineNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("scaleNum", "" + scaleNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("angleNum", "" + angleNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("mirrorNum", "" + mirrorNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("subTitleNum", "" + subTitleNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            map.put("subTitleClipNum", "" + subtitleClipNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("volumeNum", volumeNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Integer division: muted clips also count in volumeNum, so this is "1" only when
            // every volume-changed clip is muted. For example, 1 muted of 3 changed clips gives 1
            // / 3 = 0.
            map.put("silencePercent", volumeNum == 0 ? 0 + "" : silentFrameCount / volumeNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("resolution", videoWidth + "*" + videoHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("customMaxVideoBitSize", customMaxVideoBitSize + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The four media keys are written together only after the whole playlist parses; any
        // failure, such as an absent type or path, drops all four.
        try {
            File file = getProjectFile();
            if (file != null && file.exists()) {
                String json = FileUtil.readFile(file);
                JSONObject object = new JSONObject(json);
                JSONArray playList = object.getJSONArray("playlist");
                if (playList != null && playList.length() > 0) {
                    for (int i = 0; i < playList.length(); i++) {
                        JSONObject jsonObject = playList.getJSONObject(i);
                        if (jsonObject != null) {
                            int type = (int) jsonObject.get("type");
                            String path = (String) jsonObject.get("path");
                            // Types 0 and 2 are split by whether the path contains
                            // "recorder_folder". Repeated paths are counted once in each list.
                            if ((type == 0 || type == 2) && !path.isEmpty() && !path.contains("recorder_folder") && !listVideos.contains(path)) {
                                listVideos.add(path);
                            }
                            if ((type == 0 || type == 2) && !path.isEmpty() && path.contains("recorder_folder") && !listRecorders.contains(path)) {
                                listRecorders.add(path);
                            }
                            if (type == 1 && !path.isEmpty() && !listImages.contains(path)) {
                                listImages.add(path);
                            }
                        }
                    }
                }

                map.put("videoNum", "" + listVideos.size());
                map.put("imageNum", "" + listImages.size());
                map.put("clipNum", "" + clipList.size());
                map.put("recordNum", "" + listRecorders.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The watermark flag comes from CreditManager, not from the watermark keys stored in the
        // project file.
        map.put("hasWatermark", CreditManager.isWatermarkOn() ? "1" : "0");
        // The cover counts as present when a file named after the current log with "_cover.png"
        // exists in the cover directory.
        String coverPath = FileUtil.getDirPath("cover") + File.separator+ FlowLogToFile.getInstance().getLogName()+"_cover.png";
        map.put("hasCover", new File(coverPath).exists() ? "1" : "0");
        map.put("hasHead", hasHead ? "1" : "0");
        map.put("xfTransNum", xfTransNum + "");

        // Clip durations are summed and divided by 1000 before bucketing: clips of 4500 and 8000
        // give 12500, then 12, then level 3.
        long duration = 0;
        for(MediaData mediaData : clipList) {
            duration += (mediaData.endTime - mediaData.beginTime);
        }
        Log.d("xxxxxx", "composeDuration:"+duration);
        int durationLevel = getDurationLevel((int)(duration / 1000));
        Log.d("xxxxxx", "duration:"+durationLevel);
        // A total of zero maps to -1, and then no duration key is written.
        if(durationLevel != -1){
            map.put("duration",durationLevel+"");
        }

        boolean compose_exist_key_frame = false;
        if(map1 != null && map1.size()>0){
            Set<Integer> set = map1.keySet();
            Iterator<Integer> it = set.iterator();
            while (it.hasNext()) {
                BaseSticker baseSticker = map1.get(it.next());
                // Only PIP video stickers are checked, for position keyframes or blend-intensity
                // keyframes; the first hit ends the loop.
                if (baseSticker instanceof PIPVideoSticker) {
                    if((baseSticker.mapKeyFrameDatas != null && baseSticker.mapKeyFrameDatas.size() > 0) ||
                            (baseSticker.blendIntensityKeyFrame != null &&
                            baseSticker.blendIntensityKeyFrame.mapKeyFrameDatas != null &&
                            baseSticker.blendIntensityKeyFrame.mapKeyFrameDatas.size() > 0)){
                        compose_exist_key_frame = true;
                        break;
                    }
                }
            }
        }

        // The do/while(false) lets break leave the clip check early. It reads editor_context's
        // clip list, not EditorController's.
        do {
            if(editor_context.getInstance().getClipList() == null || editor_context.getInstance().getClipList().size() <=0){
                break;
            }
            Iterator<MediaData> iterator = editor_context.getInstance().getClipList().iterator();
            while (iterator.hasNext()) {
                MediaData mediaData = iterator.next();
                if((mediaData.qhlut != null && mediaData.qhlut.mapKeyFrameDatas != null && mediaData.qhlut.mapKeyFrameDatas.size() > 0) ||
                        (mediaData.mLayerAdjust != null &&
                                mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames() != null && mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames().size() > 0)){
                    compose_exist_key_frame = true;
                    break;
                }
            }
        } while (false);

        //是否存在关键帧
        map.put("compose_exist_key_frame", compose_exist_key_frame ? "1" :  "0");
        try {
            //统计是否用到画中画蒙版功能
            if (!MediaApplication.isOverSea()){
                // The mask flag is sent as its own event rather than added to the returned map.
                HashMap<String, String> map2=new HashMap<>();
                map2.put("useMask",useMask?"1":"0");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_compose_use_mask", map2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // name becomes the logged-in user's nickname with an '@' prefix, or a fixed default string
        // when there is no login or no nickname.
        String name = "";
        if( AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn() &&
                !TextUtils.isEmpty( name = AccountManager.getInstance( MediaApplication.getAppContext() ).getNickName() ) ) {
            name = '@'+name;
        }else{
            name = "影像工坊-vlog创作专家";
        }
        // The tail-edit event fires when the tail subtitle text is non-empty and differs from that
        // expected signature.
        if (!text.isEmpty() && !text.equals(name) && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tail_edit");
        }
        if (scriptInfoPath !=0 && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tail_use");
        }
        return map;
    }

    /**
     * Set from outside and only reported as "1" or "0" under hasHead.
     */
    private static boolean hasHead = false;
    public static void setHasHead(boolean hasHead) {
        ProjectJsonHelper.hasHead = hasHead;
    }

    /**
     * Orders by ascending start time. Null arguments and exceptions compare as equal, and
     * Collections.sort is stable, so such pairs keep their existing order.
     */
    public static class StickerStartTimeComparator implements Comparator {
        public int compare(Object object, Object object2) {
            return compareStartTime((StickerObject) object, (StickerObject) object2);
        }
        public int compareStartTime(StickerObject object, StickerObject object2) {
            if(object != null && object2 != null){
                try {
                    if(object.getStartTime() > object2.getStartTime()){
                        return 1;
                    } else if(object.getStartTime() < object2.getStartTime()){
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;

        }
    }

    /**
     * Plain PIP stickers gathered by buildComposeStatistics and cleared at its end.
     */
    private static List<StickerObject> pipStickers = new ArrayList<>();
    /**
     * Largest overlap seen so far; buildComposeStatistics resets it to 0 after reporting.
     */
    static int pipMaxNum = 1;
    static int pipGroupCount = 0;
    static StickerObject pipCurrentSticker;
    /**
     * Index in pipStickers of the sticker currently used as the reference range.
     */
    static int pipScanIndex = 0;

    /**
     * Finds the largest number of PIP stickers that overlap one "current" sticker. It walks
     * pipStickers, which must already be sorted by start time, and counts every sticker whose
     * start or end falls inside the current sticker's [start, end]. The current sticker counts
     * itself. Earlier stickers outside that range are skipped. At the first later sticker outside
     * that range it moves pipScanIndex to the next sticker, resets the count and recurses,
     * restarting from index 0. It then breaks, so entries after the first non-overlapping later one
     * are never counted for that current sticker. For example, with
     * A[0,10], B[5,15] and C[20,30]: A gives 2 (A, B), B gives 2 (A ends at 10, which lies inside
     * B), and C stops the scan, so pipMaxNum is 2.
     */
    private static void updatePipMaxNum(){

        long start = pipCurrentSticker.getStartTime();
        long end = pipCurrentSticker.getEndTime();
        for(int i = 0; i < pipStickers.size(); i++){
            // Counts when either edge of sticker i lies inside the current range. A sticker that
            // fully encloses it matches neither test: with current [5,8], a sticker at [0,20] is
            // not counted.
            if(pipStickers.get(i).getStartTime() >= start && pipStickers.get(i).getStartTime() <= end ||
                    pipStickers.get(i).getEndTime() >= start && pipStickers.get(i).getEndTime() <= end){
                pipGroupCount++;
                if(pipMaxNum < pipGroupCount){
                    pipMaxNum = pipGroupCount;
                }
            }else if(i > pipScanIndex) {
                // When the current sticker is the last one, there is nothing left to scan and the
                // loop just stops.
                if(pipScanIndex < pipStickers.size() - 1) {
                    pipScanIndex++;
                    pipCurrentSticker = pipStickers.get(pipScanIndex);
                    pipGroupCount = 0;
                    updatePipMaxNum();
                }
                break;
            }
        }
    }

    /**
     * 获取封面路径
     */
    public static String getCustomThumb() {
        // Returns "" when the file, the content or the key is missing.
        File file = getProjectFile();
        if (FileUtil.isFileNotExist(file)) {
            return "";
        }
        String content = FileUtil.readFile(file);
        try {
            JSONObject object = new JSONObject(content);
            return object.getString(CUSTOM_THUMB);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getThumbPath() {
        try {
            String projectJson = FileUtil.readFile(getProjectFile());
            JSONObject jsonObject = new JSONObject(projectJson);
            // A custom thumbnail is used only if it is set and its file still exists; otherwise
            // the project thumbnail is returned.
            String thumb = jsonObject.optString(ProjectJsonHelper.CUSTOM_THUMB, "");
            if (TextUtils.isEmpty(thumb) || FileUtil.isFileNotExist(new File(thumb))) {
                // getString throws when projectThumb is absent too, and the catch then logs and
                // returns "".
                thumb = jsonObject.getString(ProjectJsonHelper.PROJECT_THUMB);
                return thumb;
            }
            return thumb;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "getThumbPath Exception " + e.getMessage());
        }
        return "";
    }

    /**
     * A null file, an absent key and any other failure all give 0; the exception is not logged.
     */
    public static int getOriginMaterialSize(){
        try {
            File file = getProjectFile();
            if (file != null) {
                String config = FileUtil.readFile( file );
                JSONObject jsonObject = new JSONObject(config);
                return jsonObject.getInt(ProjectJsonHelper.ORIGIN_MATERIAL_SIZE);
            }
        }catch (Exception e){
        }
        return 0;
    }

    /**
     * Unlike the setters above, this one does not check that the file exists. Any failure is
     * swallowed and nothing is written.
     */
    public static void setOriginMaterialSize(int originSize){
        try {
            File file = getProjectFile();
            String config = FileUtil.readFile(file);
            JSONObject jsonObject = new JSONObject(config);
            jsonObject.put(ProjectJsonHelper.ORIGIN_MATERIAL_SIZE, originSize);
            FileUtil.writeFile(file, jsonObject.toString());
        }catch (Exception e){
        }
    }


    /**
     * Same read-modify-write pattern as setOriginMaterialSize; failures leave the file unchanged
     * without a log.
     */
    public static void setCustomThumb(String pathThumb) {
        try {
            File file = getProjectFile();
            String s = FileUtil.readFile(file);
            JSONObject jsonObject = new JSONObject(s);
            jsonObject.put(ProjectJsonHelper.CUSTOM_THUMB, pathThumb);
            FileUtil.writeFile(file, jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * A null or empty list is left alone; otherwise the list is sorted in place.
     */
    public static void sortStickersByStartTime(List<StickerObject> stickerList) {
        try {
            if (stickerList != null && stickerList.size() != 0) {
                Collections.sort(stickerList, new StickerStartTimeComparator());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Maps a duration in seconds to a statistics bucket (1..12), -1 when not positive.
    public static int getDurationLevel(int duration) {
        // Upper bounds are inclusive: 3 gives 1, 4 gives 2, 10 gives 2 and 11 gives 3.
        if(duration > 0 && duration <= 3) {
            return 1;
        }
        if(duration > 3 && duration <= 10) {
            return 2;
        }
        if(duration > 10 && duration <= 30) {
            return 3;
        }
        if(duration > 30 && duration <= 60) {
            return 4;
        }
        if(duration > 60 && duration <= 90) {
            return 5;
        }
        if(duration > 90&& duration <= 120) {
            return 6;
        }
        if(duration > 120 && duration <= 180) {
            return 7;
        }
        if(duration > 180 && duration <= 300) {
            return 8;
        }
        if(duration > 300 && duration <= 600) {
            return 9;
        }
        if(duration > 600 && duration <= 900) {
            return 10;
        }
        if(duration > 900 && duration <= 1200) {
            return 11;
        }
        // Anything over 1200 seconds falls into the last bucket.
        if(duration > 1200) {
            return 12;
        }
        // Reached only for zero or negative durations.
        return -1;
    }
}
