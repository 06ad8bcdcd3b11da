package com.ak.downloader.task;

/**
 * Stand-in for the torch ad SDK core (com.ak.downloader.task.DownloadTask2), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class DownloadTask2 {
    private final int id;
    private final String url;
    private final String adId;
    private final String saveDir;
    private final String fileName;
    private final String title;
    private final String packageName;
    private final String md5;
    private String extra;
    private String restartFlag;
    private final String targetKey;
    private int status;

    public DownloadTask2(int id, String url, String adId, String saveDir, String fileName, String title,
                         String packageName, String md5, String extra, String targetKey) {
        this.id = id;
        this.url = url;
        this.adId = adId;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.title = title;
        this.packageName = packageName;
        this.md5 = md5;
        this.extra = extra;
        this.targetKey = targetKey;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getAdId() {
        return adId;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMd5() {
        return md5;
    }

    public String getExtra() {
        return extra;
    }

    public String getTargetKey() {
        return targetKey;
    }

    /** 1 downloading, 2 paused, 3 failed, 6 finished. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRestartFlag(String restartFlag) {
        this.restartFlag = restartFlag;
    }

    public String getRestartFlag() {
        return restartFlag;
    }
}
