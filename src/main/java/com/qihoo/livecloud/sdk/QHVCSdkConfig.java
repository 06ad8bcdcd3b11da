package com.qihoo.livecloud.sdk;

/**
 * Settings of the video cloud SDK for this app: app id and version, the machine and user ids the
 * SDK reports, the network type at start, and the cache folder of the play proxy.
 */
public class QHVCSdkConfig {
    private String appId;
    private String appVersion;
    private String machineId;
    private String userId;
    private String networkType;
    private String cacheDir;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }
}
