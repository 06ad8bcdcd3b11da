/*
 * Plain holder for a sticker id and a file path; both stay null until set.
 */
package com.media.editor.video.data;

/**
 *
 * @说明: 贴纸
 */
public class DynamicWatermarkSticker {
    String strId;
    String strPath;
    public String getPath(){
        return strPath;
    }
    public String getId(){
        return strId;
    }
    public void setId(String strId){
        this.strId = strId;
    }
    public void setPath(String strPath){
        this.strPath = strPath;
    }
}
