/*
 * Stores one subtitle's full state: ids and json, local paths for its files and font, six text
 * slots, font colour, alpha, outline and projection settings, background, transform, timing and
 * flags. Most fields sit behind plain getters and setters. jsonArtText, isAISubtitle, the
 * background values, lines, position and anim are public and accessed directly. copy rebuilds a
 * new SubtitleBean from nearly all of them. No method here checks one field against another.
 */
package com.media.editor.material.bean;

/**
 * <p>
 * Description: 字幕素材对象
 * <p>
 */


public class SubtitleBean extends BaseMaterialBean {
    private String categoryid;
    /**
     * Kept as a String alongside fontFilePath and fontTypefacePath, and nothing in this class ties
     * the id to those paths.
     */
    private String fontid;
    /***
     * 字幕id
     * */
    private String id;
    /***
     *字幕json,里面包含了字幕的一些信息
     * */
    private String json;
    /***
     *  缩略图
     * */
    private String image;


    private String smallPath;//小文件所在的地址
    private String smallName;//文件夹名字
    private String bgFilePath;//背景文件路径
    private String bgFileName;//背景文件名字
    private String jsonFilePath;//json文件路径
    private String jsonFileName;//json文件名字
    private String fontFilePath;//字体文件
    private String fontTypefacePath;//字体
    private String fontColor;//字体的颜色
    /**
     * Starts at -1 rather than 0, as do fontAlpha, fontProjectionAlpha and fontProjectionWidth, so
     * a bean whose setter was never called holds -1. copy passes that -1 on unchanged.
     */
    private float fontOutlineSize = -1;//字体描边的大小
    private float fontAlpha = -1;//字体的透明度
    /**
     * fontColor, fontOutlineColor, fontProjectionColor and backgroundColor are stored as strings
     * with no format check in this class.
     */
    private String fontOutlineColor;
    /**
     * The outline and projection offsets start at 0, unlike the size, alpha and width fields that
     * start at -1.
     */
    private float fontOutlineX;
    private float fontOutlineY;
    private float fontProjectionAlpha = -1;
    private float fontProjectionWidth = -1;
    private String fontProjectionColor;
    private float fontProjectionX;
    private float fontProjectionY;
    private String showindex;
    private String thumb;
    private String title;
    private boolean isIndependent;//独立的
    /**
     * Six independent text slots, each with its own accessor pair; copy carries all six.
     */
    private String text;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String text6;
    /**
     * copy does not assign this flag, so a copy always starts with false.
     */
    private boolean isRecover;
    /***
     *  位移-横轴
     * */
    private float translateX;
    /***
     *  位移-纵轴
     * */
    private float translateY;
    /***
     * 旋转角度
     * */
    private float rotageDegree;
    /***
     * 缩放值
     * */
    private float scale;

    /**
     * Held as a String. copy does not assign it, so a copy starts with null.
     */
    private String propertyIndex;//代表属性集合的index

    /**
     * 艺术字
     */
    public String jsonArtText;

    private boolean fontTypefaceVip;//这个字体是否是会员

    private String stickerId;//独立字幕id

    /**
     * 音频识别的字幕
     */
    public boolean isAISubtitle;
    /**
     * 默认Frames
     */
    private String frame;
    /**
     * 默认Frames path
     */
    private String framePath;
    /**
     * 字幕背景圆角
     */
    public int backgroundRadius;
    /**
     * 字幕背景颜色
     */
    public String backgroundColor;
    /**
     * 字幕背景透明度
     */
    public float backgroundAlpha;
    /**
     * 行数
     */
    public int lines = -2;
    /**
     * 字幕位置
     */
    public String position;
    /**
     * 字幕动画
     */
    public String anim;

    /**
     * Both times are stored exactly as given, with no check that beginTime is not after endTime.
     * copy carries both.
     */
    private long beginTime;
    private long endTime;

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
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

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFontid() {
        return fontid;
    }

    public void setFontid(String fontid) {
        this.fontid = fontid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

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

    public String getJsonFilePath() {
        return jsonFilePath;
    }

    public void setJsonFilePath(String jsonFilePath) {
        this.jsonFilePath = jsonFilePath;
    }

    public String getJsonFileName() {
        return jsonFileName;
    }

    public void setJsonFileName(String jsonFileName) {
        this.jsonFileName = jsonFileName;
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public void setFontFilePath(String fontFilePath) {
        this.fontFilePath = fontFilePath;
    }

    public String getFontTypefacePath() {
        return fontTypefacePath;
    }

    public void setFontTypefacePath(String fontTypefacePath) {
        this.fontTypefacePath = fontTypefacePath;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    /**
     * Accepts any float without range checks, including the -1 default.
     */
    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public float getFontOutlineSize() {
        return fontOutlineSize;
    }

    public void setFontOutlineSize(float fontOutlineSize) {
        this.fontOutlineSize = fontOutlineSize;
    }

    public String getFontOutlineColor() {
        return fontOutlineColor;
    }

    public void setFontOutlineColor(String fontOutlineColor) {
        this.fontOutlineColor = fontOutlineColor;
    }

    public float getFontOutlineX() {
        return fontOutlineX;
    }

    public void setFontOutlineX(float fontOutlineX) {
        this.fontOutlineX = fontOutlineX;
    }

    public float getFontOutlineY() {
        return fontOutlineY;
    }

    public void setFontOutlineY(float fontOutlineY) {
        this.fontOutlineY = fontOutlineY;
    }

    public float getFontProjectionAlpha() {
        return fontProjectionAlpha;
    }

    public void setFontProjectionAlpha(float fontProjectionAlpha) {
        this.fontProjectionAlpha = fontProjectionAlpha;
    }

    public float getFontProjectionWidth() {
        return fontProjectionWidth;
    }

    public void setFontProjectionWidth(float fontProjectionWidth) {
        this.fontProjectionWidth = fontProjectionWidth;
    }

    public String getFontProjectionColor() {
        return fontProjectionColor;
    }

    public void setFontProjectionColor(String fontProjectionColor) {
        this.fontProjectionColor = fontProjectionColor;
    }

    public float getFontProjectionX() {
        return fontProjectionX;
    }

    public void setFontProjectionX(float fontProjectionX) {
        this.fontProjectionX = fontProjectionX;
    }

    public float getFontProjectionY() {
        return fontProjectionY;
    }

    public void setFontProjectionY(float fontProjectionY) {
        this.fontProjectionY = fontProjectionY;
    }

    public boolean isIndependent() {
        return isIndependent;
    }

    /**
     * The field is isIndependent, but the accessors drop the prefix, following the usual bean
     * naming for a boolean.
     */
    public void setIndependent(boolean independent) {
        isIndependent = independent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public String getText5() {
        return text5;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public String getText6() {
        return text6;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public boolean isRecover() {
        return isRecover;
    }

    public void setRecover(boolean recover) {
        isRecover = recover;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public float getRotageDegree() {
        return rotageDegree;
    }

    /**
     * Stored as given, with no normalisation into a single turn.
     */
    public void setRotageDegree(float rotageDegree) {
        this.rotageDegree = rotageDegree;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Accepts any float, including 0 or negative values. The field starts at 0, not 1, until this
     * is called.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getPropertyIndex() {
        return propertyIndex;
    }

    public void setPropertyIndex(String propertyIndex) {
        this.propertyIndex = propertyIndex;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    /**
     * Only returns the stored flag; nothing in this class acts on it.
     */
    public boolean isFontTypefaceVip() {
        return fontTypefaceVip;
    }

    public void setFontTypefaceVip(boolean fontTypefaceVip) {
        this.fontTypefaceVip = fontTypefaceVip;
    }

    /**
     * Builds a new SubtitleBean by assigning each field in turn. Every field is carried except
     * isRecover and propertyIndex, which stay at false and null in the copy. It does not call
     * super.copy, and sortId is the only inherited value it sets. A field added to this class
     * reaches the copy only if a line is added here.
     */
    @Override
    public SubtitleBean copy() {
        SubtitleBean s = new SubtitleBean();
        // None of these setters reads another field, so the order of the assignments below has no
        // effect on the result.
        s.setSmallPath(getSmallPath());
        s.setSmallName(getSmallName());
        s.setBgFilePath(getBgFilePath());
        s.setBgFileName(getBgFileName());
        s.setJsonFilePath(getJsonFilePath());
        s.setJsonFileName(getJsonFileName());
        s.setSortId(getSortId());
        s.setFrame(getFrame());
        s.setFramePath(getFramePath());
        s.setCategoryid(getCategoryid());
        s.setFontid(getFontid());
        s.setId(getId());
        s.setImage(getImage());
        s.setJson(getJson());
        s.setShowindex(getShowindex());
        s.setThumb(getThumb());
        s.setTitle(getTitle());
        s.setFontFilePath(getFontFilePath());
        s.setFontTypefacePath(getFontTypefacePath());
        s.setFontColor(getFontColor());
        s.setFontAlpha(getFontAlpha());
        s.setFontOutlineSize(getFontOutlineSize());
        s.setFontOutlineColor(getFontOutlineColor());
        s.setFontOutlineX(getFontOutlineX());
        s.setFontOutlineY(getFontOutlineY());
        s.setFontProjectionAlpha(getFontProjectionAlpha());
        s.setFontProjectionWidth(getFontProjectionWidth());
        s.setFontProjectionColor(getFontProjectionColor());
        s.setFontProjectionX(getFontProjectionX());
        s.setFontProjectionY(getFontProjectionY());
        // The background values, isAISubtitle, lines, position, anim and jsonArtText have no
        // accessors, so they are copied by direct field access.
        s.backgroundColor = this.backgroundColor;
        s.backgroundAlpha = this.backgroundAlpha;
        s.backgroundRadius = this.backgroundRadius;
        s.setIndependent(isIndependent());
        s.setText(getText());
        s.setText2(getText2());
        s.setText3(getText3());
        s.setText4(getText4());
        s.setText5(getText5());
        s.setText6(getText6());
        s.setFontTypefaceVip(isFontTypefaceVip());
        s.isAISubtitle = this.isAISubtitle;
        // If lines was never set, its -2 default is copied as is.
        s.lines = this.lines;
        s.position = this.position;
        s.anim = this.anim;
        s.jsonArtText = this.jsonArtText;
        s.setTranslateX(getTranslateX());
        s.setTranslateY(getTranslateY());
        s.setRotageDegree(getRotageDegree());
        s.setScale(getScale());
        s.setStickerId(getStickerId());
        s.setBeginTime(getBeginTime());
        s.setEndTime(getEndTime());


        return s;
    }
}
