/*
 * Holds one template entry from a server response: its type, author, media paths and sizes,
 * listing text and ad-slot fields, with public fields that callers set directly and getters that
 * return them unchanged.
 */
package com.media.editor.video.template;

import a_com.ak.torch.core.a.d;
import a_com.ak.torch.core.b.a.a;

import android.view.View;

import com.media.editor.http.BaseResponse;

public class TemplateData extends BaseResponse{
    /**
     * Type codes 1 to 5 are distinct and are the values templatetype is meant to hold.
     */
    public static final int TEMPLATE_TYPE_NORMAL=1;
    public static final int TEMPLATE_TYPE_CHANGE_FACE= 2; //换脸
    public static final int TEMPLATE_TYPE_WIDE=3;  //宽幅
    public static final int TEMPLATE_TYPE_SPLIT_SCREEN=4;  //分屏
    public static final int TEMPLATE_TYPE_FRAME=5; //边框

    public String qid;
    public String appuse;

    /**
     * appuse, username and userlogo are the only fields here that also have setters; every other
     * field is written directly.
     */
    public String getAppuse() {
        return appuse;
    }

    public void setAppuse(String appuse) {
        this.appuse = appuse;
    }

    //模板类型，取 TEMPLATE_TYPE_* 之一
    public int templatetype = TEMPLATE_TYPE_NORMAL;

    public String username;
    public String userlogo;
    public String cover;
    public int duration;
    public String durationformat;
    public int categoryid;
    public String detailnote;
    public String file;
    public String filemd5;
    public int id;

    /**
     * Ad fields are never set by this class, so a plain entry keeps isAd and isAdLoaded false and
     * the ad references null by Java defaults.
     */
    public boolean isAd;
    public boolean isAdLoaded;
    public d mSemiNativeAd;
    public a mLoader;
    public View adView;
    /**
     * templatePosition and position are separate ints; each getter returns only its own field.
     */
    public int templatePosition;

    public String image;
    public String listnote;
    public int showindex;
    public String thumb;
    public String title;
    public String video;
    /**
     * width and height stay 0 unless a caller sets them, so code dividing by them must check
     * first.
     */
    public int width;
    public int height;

    public int userv;//用户认证标识

    public int position;   //位置信息

    private String titleTrue;

    /**
     * Does nothing; calling it leaves every field as it was.
     */
    public void init(){
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationformat() {
        return durationformat;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public String getDetailnote() {
        return detailnote;
    }

    public String getFile() {
        return file;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public int getId() {
        return id;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public d getmSemiNativeAd() {
        return mSemiNativeAd;
    }

    public a getmLoader() {
        return mLoader;
    }

    public View getAdView() {
        return adView;
    }

    public int getTemplatePosition() {
        return templatePosition;
    }

    public String getImage() {
        return image;
    }

    public String getListnote() {
        return listnote;
    }

    public int getShowindex() {
        return showindex;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
