/*
 * Extends the subtitle sticker with a type code xfType, a stable invariant id, and start and end
 * times inside the clip. It adds those four values to copy, buildJSON and parseJSON. The export
 * timing fields are kept only in memory: none of those three methods reads or writes them.
 */
package com.media.editor.video.data;

import org.json.JSONException;
import org.json.JSONObject;

public class XunfeiSubtitleSticker extends SubtitleSticker {

    public int xfType; // 讯飞 type
    public long lStartTimeInClip = 0;  // 字串起始时间, 对应剪辑
    public long lEndTimeInClip = 0;    // 字串结束时间, 对应剪辑

    public long exportStartT;  // 字串起始时间, 对应导出
    public long exportEndT; // 字串结束时间, 对应导出

    public long exportClipStart;
    public long exportClipEnd;

    /**
     * Carried over by copy and saved by buildJSON; parseJSON falls back to the current index when
     * the key is missing.
     */
    private int invariantId = 0;  // 恒定 ID

    public int getInvariantId() {
        return invariantId;
    }
    public void setInvariantId(int oldId) {
        invariantId = oldId;
    }


    /**
     * Declared again here, so it hides the field with the same name in SubtitleSticker; copy
     * writes this one, while getParentIndex reads the inherited one.
     */
    private int parentIndex;

    public XunfeiSubtitleSticker() {
        this.type = XunfeiSubtitleSticker.class.getName();
    }


    @Override
    public BaseSticker copy() {
        XunfeiSubtitleSticker subtitleSticker = new XunfeiSubtitleSticker();
        super.copyTo(subtitleSticker);

        subtitleSticker.parentIndex = getIndex(); // id
        // The copy keeps this sticker's invariant id, type and timing in the clip.
        subtitleSticker.invariantId = invariantId;
        subtitleSticker.xfType = xfType;
        subtitleSticker.lStartTimeInClip = lStartTimeInClip;
        subtitleSticker.lEndTimeInClip = lEndTimeInClip;

        return subtitleSticker;
    }

    @Override
    public int buildJSON(JSONObject oJsonObject) {
        // The parent's result is not used, so ret covers only the four keys below, and any one of
        // them failing makes it 0.
        super.buildJSON(oJsonObject);

        int ret = 1;
        try {
            oJsonObject.put("invariantId", invariantId);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 0;
        }

        try {
            oJsonObject.put("lStartTimeInClip", lStartTimeInClip);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 0;
        }

        try {
            oJsonObject.put("lEndTimeInClip", lEndTimeInClip);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 0;
        }

        try {
            oJsonObject.put("xfType", xfType);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 0;
        }

        return ret;
    }

    @Override
    public int parseJSON(JSONObject oJsonObject) {
        // Subtitle fields are read through the parent first, then these four, each falling back on
        // its own.
        super.parseJSON(oJsonObject);

        try {
            try {
                invariantId = oJsonObject.getInt("invariantId");
            } catch (Exception e) {
                // With no stored id, the current index becomes the id; for example, a sticker at
                // index 3 gets invariantId 3.
                invariantId = getIndex();
            }

            try {
                lStartTimeInClip = oJsonObject.getLong("lStartTimeInClip");
            } catch (Exception e) {
                lStartTimeInClip = 0L;
            }

            try {
                lEndTimeInClip = oJsonObject.getLong("lEndTimeInClip");
            } catch (Exception e) {
                lEndTimeInClip = 0L;
            }

            try {
                xfType = oJsonObject.getInt("xfType");
            } catch (Exception e) {
                xfType = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return 1;
    }
}
