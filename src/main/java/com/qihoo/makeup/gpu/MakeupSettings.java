package com.qihoo.makeup.gpu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads face_makeup_settings.json: one object per reshape type ("SlimFace", "BigEye" ...) with
 * the placement and strength of its warp, {"xRatio", "yRatio", "xScale", "yScale",
 * "vertHorzRatio", "lutFileName"} (the LUT image beside the settings in the makeup folder).
 */
public class MakeupSettings {

    public static class PlasticItem {
        private final float xRatio;
        private final float yRatio;
        private final float xScale;
        private final float yScale;
        private final float vertHorzRatio;
        private final String lutFileName;

        PlasticItem(JSONObject o) {
            xRatio = (float) o.optDouble("xRatio", 0);
            yRatio = (float) o.optDouble("yRatio", 0);
            xScale = (float) o.optDouble("xScale", 0);
            yScale = (float) o.optDouble("yScale", 0);
            vertHorzRatio = (float) o.optDouble("vertHorzRatio", 1);
            lutFileName = o.optString("lutFileName", null);
        }

        public float getXRatio() {
            return xRatio;
        }

        public float getYRatio() {
            return yRatio;
        }

        public float getXScale() {
            return xScale;
        }

        public float getYScale() {
            return yScale;
        }

        public float getVertHorzRatio() {
            return vertHorzRatio;
        }

        public String getLutFileName() {
            return lutFileName;
        }
    }

    private final Map<String, PlasticItem> items = new HashMap<>();

    /** Parses the settings text; false when it is not a JSON object of items. */
    public boolean parse(CharSequence text) {
        items.clear();
        if (text == null) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(text.toString());
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = root.optJSONObject(key);
                if (item != null) {
                    items.put(key, new PlasticItem(item));
                }
            }
            return !items.isEmpty();
        } catch (JSONException e) {
            return false;
        }
    }

    /** The item of a type name, or null when the settings have none. */
    public PlasticItem getItem(String type) {
        return items.get(type);
    }
}
