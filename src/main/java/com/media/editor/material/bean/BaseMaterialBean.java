/*
 * Base for downloadable material items: it adds download status, local file path, selection flag,
 * view tag, sort id and auto-download flag on top of BaseResponse, and copy() carries those six
 * values into a new object.
 */
package com.media.editor.material.bean;

import com.media.editor.http.BaseResponse;

import java.io.Serializable;

public class BaseMaterialBean extends BaseResponse implements Serializable {


    /**
     * 未下载，正在下载，已下载
     */
    private DownloadStatus downloadStatus;
    private String filePath;
    private boolean isSelected; //是否被选中
    private Object viewTag;

    /**
     * A null status is replaced by NONE and stored, so callers never get null, even after
     * setDownloadStatus(null).
     */
    public DownloadStatus getDownloadStatus() {
        if(downloadStatus == null){
            downloadStatus = DownloadStatus.NONE;
        }
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Object getViewTag() {
        return viewTag;
    }

    public void setViewTag(Object viewTag) {
        this.viewTag = viewTag;
    }

    private int sortId; //排序id

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private boolean isAutoDownload = false;  //是否自动下载

    public boolean isAutoDownload() {
        return isAutoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        isAutoDownload = autoDownload;
    }

    /**
     * Always builds a plain BaseMaterialBean, even when called on a subclass, so subclass fields
     * are not carried over; the view tag is shared by reference, not duplicated.
     */
    public BaseMaterialBean copy() {
        BaseMaterialBean bean = new BaseMaterialBean();
        bean.setDownloadStatus(getDownloadStatus());
        bean.setSelected(isSelected());
        bean.setViewTag(getViewTag());
        bean.setSortId(getSortId());
        bean.setFilePath(getFilePath());
        bean.setAutoDownload(isAutoDownload());
        return bean;
    }

}
