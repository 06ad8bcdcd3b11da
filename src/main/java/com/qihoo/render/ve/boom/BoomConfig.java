package com.qihoo.render.ve.boom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "config" file of a frame-animation effect folder (BoomInfoManager, FaceUInfoManager): a
 * JSON object whose "groups" array names each frame sequence, {"name": "a", "frameCount": 12},
 * whose frames are the files name/name0.png ... name/name11.png beside the config.
 */
public class BoomConfig {

    public static class Group {
        public String name;
        public int frameCount;

        @Override
        public String toString() {
            return name + "x" + frameCount;
        }
    }

    public List<Group> groups = new ArrayList<Group>();

    /** Parses the config text; throws when it is not such a JSON object. */
    public BoomConfig(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray array = root.optJSONArray("groups");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Group group = new Group();
                group.name = item.getString("name");
                group.frameCount = item.optInt("frameCount", 0);
                groups.add(group);
            }
        }
    }

    @Override
    public String toString() {
        return "BoomConfig" + groups;
    }
}
