/*
 * Describes one clip to transcribe: the source file, the trim range, the offset into the source,
 * the type and the ids of subtitle stickers already created for it. toJson and fromJson round-trip
 * these fields through org.json, with fastjson handling the id list. reset blanks them while
 * keeping the same list instance.
 */
package com.media.editor.xunfei.record;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleClipParams {
    /**
     * Non-null by default, so startRecognition always tries the restore lookup first, even for a
     * fresh object with no ids.
     */
    public List<Integer> stickerIds = new ArrayList<>();//历史绑定的字幕ids
    /**
     * splitRecordAudio divides this by 1000 to get the FFmpeg start.
     */
    public long offsetStartTime = 0;//相对于原始音频文件的偏移
    public long offsetEndTime = 0;
    /**
     * -1 means unset; splitRecordAudio uses endTime minus beginTime as the clip duration.
     */
    public long beginTime = -1;//裁剪的起点 毫秒
    public long endTime = -1;//裁剪的终点 毫秒
    public String filePath = "";//原始输入文件
    public String voiceId = "";
    public String invariantId = "";
    public double dbSpeed = 1.0;
    public XFSubtitleTypeEnum type = XFSubtitleTypeEnum.AUDIO_RECORD;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Stored under the key mlstXunfeiSubtilteIds, the same key fromJson reads back.
            jsonObject.put("mlstXunfeiSubtilteIds", JSON.toJSON(stickerIds));
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("offsetStartTime", offsetStartTime);
            jsonObject.put("offsetEndTime", offsetEndTime);
            jsonObject.put("filePath", filePath);
            jsonObject.put("voiceId", voiceId);
            jsonObject.put("invariantId", invariantId);
            jsonObject.put("dbSpeed", dbSpeed);

            // Written as the numeric id; fromJson maps 1 to AUDIO_RECORD and 0 to VIDEO.
            jsonObject.put("type", type.getId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keys missing from the JSON leave current values untouched, so this overwrites fields rather
     * than resetting them; a null or empty string changes nothing.
     */
    public void fromJson(String json) {
        if (json == null || json.isEmpty())
            return;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("mlstXunfeiSubtilteIds")) {
                String mlstXunfeiSubtilteIds = jsonObject.optString("mlstXunfeiSubtilteIds", "");
                stickerIds = JSON.parseArray(mlstXunfeiSubtilteIds, Integer.class);
            }
            // beginClipTime and endClipTime are read first; when beginTime and endTime are also
            // present, they override them.
            if (jsonObject.has("beginClipTime")) {
                beginTime = jsonObject.getLong("beginClipTime");
            }
            if (jsonObject.has("endClipTime")) {
                endTime = jsonObject.getLong("endClipTime");
            }
            if (jsonObject.has("beginTime")) {
                beginTime = jsonObject.getLong("beginTime");
            }
            if (jsonObject.has("endTime")) {
                endTime = jsonObject.getLong("endTime");
            }
            if (jsonObject.has("offsetStartTime")) {
                offsetStartTime = jsonObject.getLong("offsetStartTime");
            }
            if (jsonObject.has("offsetEndTime")) {
                offsetEndTime = jsonObject.getLong("offsetEndTime");
            }
            if (jsonObject.has("filePath")) {
                filePath = jsonObject.getString("filePath");
            }
            if (jsonObject.has("voiceId")) {
                voiceId = jsonObject.getString("voiceId");
            }
            if (jsonObject.has("invariantId")) {
                invariantId = jsonObject.getString("invariantId");
            }
            if (jsonObject.has("dbSpeed")) {
                dbSpeed = jsonObject.getDouble("dbSpeed");
            }

            if (jsonObject.has("type")) {
                // A type value other than 0 or 1 leaves type unchanged.
                if (jsonObject.getInt("type") == 1) {
                    type = XFSubtitleTypeEnum.AUDIO_RECORD;
                } else if (jsonObject.getInt("type") == 0) {
                    type = XFSubtitleTypeEnum.VIDEO;
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public void reset() {
        if (stickerIds != null) {
            stickerIds.clear();
        }
        // Times are set to 0 here, not to the -1 the field initialisers use.
        beginTime = 0;
        endTime = 0;
        offsetStartTime = 0;
        offsetEndTime = 0;
        filePath = "";
        voiceId = "";
        invariantId = "";
        dbSpeed = 1.0;
        type = XFSubtitleTypeEnum.AUDIO_RECORD;
    }
}
