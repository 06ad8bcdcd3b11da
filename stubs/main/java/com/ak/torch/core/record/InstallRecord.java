package com.ak.torch.core.record;

import org.json.JSONObject;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.record.InstallRecord), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class InstallRecord {
    public String packageName;
    public String adId;
    public String targetKey;
    public int notificationId;
    public long time;

    public InstallRecord(String packageName, String adId, String targetKey, int notificationId, long time) {
        this.packageName = packageName;
        this.adId = adId;
        this.targetKey = targetKey;
        this.notificationId = notificationId;
        this.time = time;
    }

    public static InstallRecord fromJson(JSONObject json) {
        return new InstallRecord(json.optString("packageName"), json.optString("adId"),
                json.optString("targetKey"), json.optInt("notificationId"), json.optLong("time"));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("adId", adId);
            json.put("targetKey", targetKey);
            json.put("notificationId", notificationId);
            json.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
