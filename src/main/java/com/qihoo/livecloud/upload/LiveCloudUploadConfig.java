package com.qihoo.livecloud.upload;

import com.qihoo.livecloud.tools.Stats;

/**
 * Who uploads what: the app's key (channel id), the id of this upload (session), the upload
 * channel key (request id), the app version, the network type, the file name and the device id
 * (machine id). uid is the signed-in user, when there is one.
 */
public class LiveCloudUploadConfig {
    private String cid;
    private String sid;
    private String rid;
    private String ver;
    private String net;
    private String fileName;
    private String mid;
    private String uid = "";

    public LiveCloudUploadConfig(String appKey, String uploadId, String key, String appVersion,
                                 String netType, String fileName, String deviceId) {
        this.cid = appKey;
        this.sid = uploadId;
        this.rid = key;
        this.ver = appVersion;
        this.net = netType;
        this.fileName = fileName;
        this.mid = deviceId;
    }

    /** The SDK version reported with uploads. */
    public static String getSdkver() {
        return Stats.getVersion();
    }

    public String getCid() {
        return cid;
    }

    public String getSid() {
        return sid;
    }

    public String getRid() {
        return rid;
    }

    public String getVer() {
        return ver;
    }

    public String getNet() {
        return net;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMid() {
        return mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public void setNet(String net) {
        this.net = net;
    }
}
