package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 贴纸分类
 */
public class StickerClassifyBean extends BaseMaterialBean implements Serializable {
    private String flag;
    private String title;
    private String id;
    private String file;
    private String filemd5;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

}
