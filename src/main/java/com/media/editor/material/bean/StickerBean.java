/*
 * Holds a sticker material's ids, image, thumbnail, title, display index and local file locations
 * as strings, on top of BaseMaterialBean. The accessors only store and return values. copy makes a
 * new StickerBean from each of them plus the inherited sortId.
 */
package com.media.editor.material.bean;

/**
 * <p>
 * Description: 贴纸素材类
 * <p>
 */


public class StickerBean extends BaseMaterialBean {
    private String categoryid;
    private String id;
    private String image;
    private String showindex;
    private String thumb;
    private String title;
    private String smallPath;//小文件所在的地址
    private String smallName;//文件夹名字
    private String bgFilePath;//背景文件路径
    private String bgFileName;//背景文件名字

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getBgFilePath() {
        return bgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public String getBgFileName() {
        return bgFileName;
    }

    public void setBgFileName(String bgFileName) {
        this.bgFileName = bgFileName;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies every field declared here, plus sortId, through the getters. The getters are virtual,
     * so a subclass that overrides them but not copy would get back a plain StickerBean holding
     * its values. PIPMaterialBean overrides copy to keep its own type.
     */
    @Override
    public StickerBean copy() {
        StickerBean s = new StickerBean();
        s.setSmallPath(getSmallPath());
        s.setSmallName(getSmallName());
        s.setBgFilePath(getBgFilePath());
        s.setBgFileName(getBgFileName());
        s.setSortId(getSortId());
        s.setCategoryid(getCategoryid());
        s.setId(getId());
        s.setImage(getImage());
        s.setShowindex(getShowindex());
        s.setThumb(getThumb());
        s.setTitle(getTitle());
        return s;
    }
}
