/*
 * Describes a picture-in-picture material as a StickerBean whose descriptive data is all held as
 * text fields, apart from an int vip. It redeclares categoryid, id, showindex, thumb and title and
 * overrides their accessors, so those values live here, while image and the local file paths stay
 * in StickerBean's fields. getModeInt and getScaleInt parse mode and scale into integers. copy
 * builds a new instance from all of these fields.
 */
package com.media.editor.material.bean;

import android.text.TextUtils;

/**
 * <p>
 * Description: 画中画对象
 * <p>
 */


public class PIPMaterialBean extends StickerBean {
    /**
     * Shadows StickerBean's private field of the same name. Because the accessors are overridden,
     * StickerBean's own categoryid, id, showindex, thumb and title stay null on a PIPMaterialBean.
     */
    private String categoryid;
    private String client;
    /***
     * 下载地址
     * */
    private String downurl;
    /***
     *  持续时间
     * */
    private String duration;
    /***
     * 文件类型
     * */
    private String filetype;
    /***
     *  高度,原图片的高度
     * */
    private String height;
    /***
     *  id
     * */
    private String id;
    /***
     *  md5
     * */
    private String md5;
    /***
     *  模式
     * */
    private String mode;
    /***
     * 平台
     * */
    private String platform;
    /***
     * 播放地址
     * */
    private String playurl;
    /***
     * 比例
     * */
    private String scale;
    /***
     *  排序位置
     * */
    private String showindex;
    /***
     * 大小
     * */
    private String size;
    /***
     * 大小格式化
     * */
    private String sizeformat;
    /***
     * 缩略图
     * */
    private String thumb;
    /***
     *  标题
     * */
    private String title;
    /***
     * 是否是vip素材
     * */
    private int vip;
    /***
     * 宽度
     * */
    private String width;
    /***
     * 缩放
     * */
    private String zoom;

    @Override
    public String getCategoryid() {
        return categoryid;
    }

    @Override
    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }


    public String getScale() {
        return scale;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Returns 0 when mode is null or empty, since TextUtils.isEmpty covers both, or when mode is
     * not a whole number. "3" gives 3, while "1.5" or "abc" throws NumberFormatException, which is
     * printed and swallowed, leaving 0.
     */
    public int getModeInt() {
        int modeNum = 0;
        try {
            if (!TextUtils.isEmpty(mode)) {
                modeNum = Integer.parseInt(mode);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return modeNum;
    }

    /**
     * Follows the same parsing rules as getModeInt, so a decimal scale such as "0.5" yields 0
     * rather than a fraction.
     */
    public int getScaleInt() {
        int scaleNum = 0;
        try {
            if (!TextUtils.isEmpty(scale)) {
                scaleNum = Integer.parseInt(scale);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return scaleNum;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    @Override
    public String getShowindex() {
        return showindex;
    }

    @Override
    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSizeformat() {
        return sizeformat;
    }

    public void setSizeformat(String sizeformat) {
        this.sizeformat = sizeformat;
    }

    @Override
    public String getThumb() {
        return thumb;
    }

    @Override
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Builds a field-by-field copy: all twenty fields declared here, then sortId and StickerBean's
     * image, small and background names and paths. It does not call super.copy, so a field added
     * here or in StickerBean reaches the copy only if a line is added below. Every value is a
     * String or an int, so the copy shares nothing that can change in place.
     */
    @Override
    public PIPMaterialBean copy() {
        PIPMaterialBean pipMaterialBean = new PIPMaterialBean();
        // The overridden setters put these values into this class's categoryid, id, showindex,
        // thumb and title fields rather than StickerBean's.
        pipMaterialBean.setCategoryid(getCategoryid());
        pipMaterialBean.setClient(getClient());
        pipMaterialBean.setDownurl(getDownurl());
        pipMaterialBean.setDuration(getDuration());
        pipMaterialBean.setHeight(getHeight());
        pipMaterialBean.setId(getId());
        pipMaterialBean.setMode(getMode());
        pipMaterialBean.setPlatform(getPlatform());
        pipMaterialBean.setPlayurl(getPlayurl());
        pipMaterialBean.setScale(getScale());
        pipMaterialBean.setShowindex(getShowindex());
        pipMaterialBean.setSize(getSize());
        pipMaterialBean.setSizeformat(getSizeformat());
        pipMaterialBean.setThumb(getThumb());
        pipMaterialBean.setTitle(getTitle());
        pipMaterialBean.setWidth(getWidth());
        pipMaterialBean.setZoom(getZoom());
        pipMaterialBean.setFiletype(getFiletype());
        pipMaterialBean.setMd5(getMd5());
        pipMaterialBean.setVip(getVip());
        // setSortId is declared neither here nor in StickerBean. The lines after it fill
        // StickerBean's own fields, which this class does not shadow.
        pipMaterialBean.setSortId(getSortId());
        pipMaterialBean.setImage(getImage());
        pipMaterialBean.setSmallPath(getSmallPath());
        pipMaterialBean.setSmallName(getSmallName());
        pipMaterialBean.setBgFilePath(getBgFilePath());
        pipMaterialBean.setBgFileName(getBgFileName());
        return pipMaterialBean;
    }
}
