/*
 * Applies one of eight preset shake animations to a clip's affine filter. applyShake picks a JSON
 * preset by the media's shakeEffect number and stores its text in configJson, which
 * parseShakeConfig then parses, so the read must come first. The preset's time ratios place each
 * item inside the clip's frame range, items for the same property are chained into one keyframe
 * string, and each string is set as an offset, rotation or rect property of the filter.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.media.editor.util.ResourceUtil;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeEffectApplier {
    /**
     * Text of the preset last read by applyShake, overwritten on each call; parseShakeConfig
     * parses this field.
     */
    String configJson;

    /**
     * Whole-preset settings: the ratios place the shake inside the clip, and the anchor fractions
     * are written as percentages by buildShakeKeyframe.
     */
    public class ShakeConfig {
        public double startRatio = 0.0;
        public double endRatio = 0.0;
        public double anchorX = 0.5;
        public double anchorY = 0.5;
        public List<ShakeItem> items = new ArrayList<>();
    }

    /**
     * One animated property: its values at start and end, and its place as fractions of the whole
     * shake window.
     */
    public class ShakeItem {
        public String shakeType = "";
        public String curveType = "";
        public double startValue = 0.0;
        public double endValue = 0.0;
        public double startTimeRatio = 0.0;
        public double endTimeRatio = 0.0;
    }

    /**
     * Preset files for shakeEffect 1 to 8, at index number minus one.
     */
    String[] shakeFiles = {
            "perject_shake_to_01.json",
            "perject_shake_to_02.json",
            "perject_shake_to_03.json",
            "perject_shake_to_04.json",
            "perject_shake_to_05.json",
            "perject_shake_to_06.json",
            "perject_shake_to_07.json",
            "perject_shake_to_08.json",
    };

    public void applyShake(Filter affineFilter, Filter shakeFilter, MediaData currentMedia) {
        int type = -1;

        // A missing or non-numeric shakeEffect leaves type at -1, so nothing is applied.
        try {
            type = Integer.parseInt(currentMedia.shakeEffect);
        } catch (Exception e) {
        }

        if (type < 1 || type > 8) {
            return;
        }

        configJson = ResourceUtil.readText(shakeFiles[type - 1]);

        ShakeConfig config = parseShakeConfig(currentMedia.shakeEffect);

        if (TextUtils.isEmpty(currentMedia.shakeEffect) || config == null) {
            return;
        }

        // The clip's duration in ms is shortened by 1000/25 before being turned into an end frame.
        long duration = currentMedia.endTime - currentMedia.beginTime;

        duration -= 1000 / 25;

        int start = (int) (QhElement.ms_to_frame(0, QhElement.FPS));
        int end = (int) (QhElement.ms_to_frame(duration, QhElement.FPS));

        // E.g. frames 0..100 with startRatio 0.2 and endRatio 0.5 give a window of 20..60: the end
        // ratio is a fraction of what remains after the start, capped at the clip's end.
        int shakeStartTime = (int) (start + (end - start) * config.startRatio);
        int shakeEndTime = Math.min(end, (int) (shakeStartTime + (end - shakeStartTime) * config.endRatio));

        Map<String, String> srcValues = new HashMap<>();
        for (int i = 0; i < config.items.size(); i++) {
            ShakeItem item = config.items.get(i);
            if (TextUtils.isEmpty(item.shakeType)) {
                continue;
            }

            String start_value = "";
            // Each item takes its own part of the window; with ratios 0.25 and 0.75 the window
            // 20..60 gives 30..50, and the end never passes the window's end.
            int shake_start = (int) (shakeStartTime + (shakeEndTime - shakeStartTime) * item.startTimeRatio);
            int shake_end = (int) (shakeStartTime + (shakeEndTime - shakeStartTime) * item.endTimeRatio);
            shake_end = Math.min(shake_end, shakeEndTime);

            // Keyframes for a property build on its earlier string, so several items for one
            // property chain into one curve joined by ";".
            if (item.shakeType.equals("transX")) {
                if (srcValues.containsKey("transX")) {
                    start_value += srcValues.get("transX");
                }
            }
            else if (item.shakeType.equals("transY")) {
                if (srcValues.containsKey("transY")) {
                    start_value += srcValues.get("transY");
                }
            }
            else if (item.shakeType.equals("rotation")) {
                if (srcValues.containsKey("rotation")) {
                    start_value += srcValues.get("rotation");
                }
            }
            else if (item.shakeType.equals("scaleX")) {
                // scaleX keyframes set width and height to the same value, and scaleY items are
                // skipped entirely.
                if (srcValues.containsKey("scaleX")) {
                    start_value += srcValues.get("scaleX");
                }

                if (!TextUtils.isEmpty(start_value)) {
                    start_value += ";";
                }
                String keyframe = buildShakeKeyframe(config, item, shake_start, shake_end);

                start_value += keyframe;
                srcValues.put(item.shakeType, start_value);
                continue;
            }
            else if (item.shakeType.equals("scaleY")) {
                continue;
            }

            // Other types get plain frame-marker-value pairs, e.g. 30@=0.0;50@=12.0 for an
            // easeOutCubic item; types with no filter property below are built but never set.
            if (!TextUtils.isEmpty(start_value)) {
                start_value += ";";
            }
            String curve = curveSuffix(item.curveType);
            start_value += shake_start + curve + "=" + item.startValue;
            start_value += ";" + shake_end + curve + "=" + item.endValue;

            srcValues.put(item.shakeType, start_value);
        }

        // Only transX, transY, rotation and scaleX map to filter properties; any other key is
        // skipped.
        for (Map.Entry<String, String> entry : srcValues.entrySet()) {
            String key = entry.getKey();

            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String affineKey = "";
            if (key.equals("transX")) {
                affineKey = "offset_x";
            }
            else if (key.equals("transY")) {
                affineKey = "offset_y";
            }
            else if (key.equals("rotation")) {
                affineKey = "rotate";
            }
            else if (key.equals("scaleX")) {
                affineKey = "transform_rect";
            }
            else {
                continue;
            }

            affineFilter.set(affineKey, entry.getValue());
        }
    }

    /**
     * Returns null when the preset lacks a shakeEffect object or is not valid JSON; the printed
     * stack trace is the only report of a parse error.
     */
    private ShakeConfig parseShakeConfig(String type) {
        JSONObject configObj = null;
        try {
            configObj = new JSONObject(configJson);

            if (!configObj.has("shakeEffect")) {
                return null;
            }

            JSONObject shakeEffect = configObj.getJSONObject("shakeEffect");

            ShakeConfig config = new ShakeConfig();
            // optDouble and optString return defaults for missing keys instead of throwing.
            config.anchorX = shakeEffect.optDouble("anchorX");
            config.anchorY = shakeEffect.optDouble("anchorY");
            config.startRatio = shakeEffect.optDouble("startTimeRatio");
            config.endRatio = shakeEffect.optDouble("endTimeRatio");

            JSONArray items = shakeEffect.optJSONArray("shakeItems");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                ShakeItem shakeItem = new ShakeItem();
                shakeItem.shakeType = item.optString("shakeType");
                shakeItem.curveType = item.optString("curveType");
                shakeItem.startValue = item.optDouble("startValue");
                shakeItem.endValue = item.optDouble("endValue");
                shakeItem.startTimeRatio = item.optDouble("startTimeRatio");
                shakeItem.endTimeRatio = item.optDouble("endTimeRatio");
                config.items.add(shakeItem);
            }

            return config;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps a curve name to the marker written after a keyframe's frame number; linear and any
     * unknown name give no marker.
     */
    private String curveSuffix(String curveType) {
        String curve = "";
        switch (curveType) {
            case "easeOutCubic": {
                curve = "@";
                break;
            }
            case "easeOutElastic": {
                curve = "$";
                break;
            }
            case "easeInOutBack": {
                curve = "&";
                break;
            }
            case "mlt_keyframe_discrete": {
                curve = "|";
                break;
            }
            case "mlt_keyframe_linear": {
                curve = "";
                break;
            }
            case "mlt_keyframe_smooth": {
                curve = "~";
                break;
            }
        }

        return curve;
    }

    /**
     * Builds two rect keyframes of the form frame, marker, anchor percentages, then size
     * percentages. E.g. anchor 0.5, values 1.0 and 1.5, frames 30 and 50, easeOutCubic:
     * 30@=50.0%/50.0%:100.0%x100.0%; 50@=50.0%/50.0%:150.0%x150.0%. A null config or item gives an
     * empty string.
     */
    private String buildShakeKeyframe(ShakeConfig config, ShakeItem item, int shake_start, int shake_end) {

        if (config == null || item == null) {
            return "";
        }

        String curve = curveSuffix(item.curveType);

        String keyframe = "";
        keyframe += shake_start + curve + "=" + "" + config.anchorX*100 + "%/" + config.anchorY*100 + "%:" +
                item.startValue*100 + "%x" + item.startValue*100 + "%; " +
                shake_end + curve + "=" + "" + config.anchorX*100 + "%/" + config.anchorY*100 + "%:" +
                item.endValue*100 + "%x" + item.endValue*100 + "%";
        return keyframe;
    }
}
