package com.media.editor.material.bean;

import com.media.editor.homepage.Myshare;
import com.media.editor.homepage.Clickparam;
import com.media.editor.homepage.bean.DouyinBean;
import com.media.editor.homepage.bean.PasswordBean;
import com.media.editor.homepage.bean.ShareBean;

import java.io.Serializable;
import java.util.List;

/**
 * 玩法教程分类，list 是该分类下的教程视频
 */
public class PlayCourseBean implements Serializable {
    private List<ListBean> list;
    private String title;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ListBean implements Serializable {
    private String id;
    private String name;
    private String thumb;
    private String showthumb;
    private String showtitle;
    private String url;
    private String duration;
    private String size;
    private String width;
    private String height;
    private String like;
    private String like_format;
    private String comment;
    private boolean liked;
    private String pnum;
    private String pnumformat;
    public int videoamout;
    private String sec;
    private String qid;
    private String nickname;
    private String avatar;
    private String addtime;
    private int clicktype;
    private String clicktitle;
    private String tag;
    private int recommendid;
    private int category;
    private int makecourse;
    private int shared;
    private String defaulttitle;
    private int favority;
    private int userv;
    private int easy;
    public String profile;
    public int racetype;
    public String ruleurl;
    public String prizeurl;
    public int racestatus;
    public String enddate;
    public List<String> prize;
    public List<PasswordBean> password;
    public int hot;
    public String hot_format;
    private String subject;
    public DouyinBean douyin;
    public ShareBean share_web;
    public String videoamount;
    public String likeamount;
    public String pnumamount;
    private Clickparam clickparam;
    private Myshare share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShowthumb() {
        return showthumb;
    }

    public void setShowthumb(String showthumb) {
        this.showthumb = showthumb;
    }

    public String getShowtitle() {
        return showtitle;
    }

    public void setShowtitle(String showtitle) {
        this.showtitle = showtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLike_format() {
        return like_format;
    }

    public void setLike_format(String like_format) {
        this.like_format = like_format;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getPnumformat() {
        return pnumformat;
    }

    public void setPnumformat(String pnumformat) {
        this.pnumformat = pnumformat;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getClicktype() {
        return clicktype;
    }

    public void setClicktype(int clicktype) {
        this.clicktype = clicktype;
    }

    public String getClicktitle() {
        return clicktitle;
    }

    public void setClicktitle(String clicktitle) {
        this.clicktitle = clicktitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getRecommendid() {
        return recommendid;
    }

    public void setRecommendid(int recommendid) {
        this.recommendid = recommendid;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMakecourse() {
        return makecourse;
    }

    public void setMakecourse(int makecourse) {
        this.makecourse = makecourse;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public String getDefaulttitle() {
        return defaulttitle;
    }

    public void setDefaulttitle(String defaulttitle) {
        this.defaulttitle = defaulttitle;
    }

    public int getFavority() {
        return favority;
    }

    public void setFavority(int favority) {
        this.favority = favority;
    }

    public int getUserv() {
        return userv;
    }

    public void setUserv(int userv) {
        this.userv = userv;
    }

    public int getEasy() {
        return easy;
    }

    public void setEasy(int easy) {
        this.easy = easy;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Clickparam getClickparam() {
        return clickparam;
    }

    public void setClickparam(Clickparam clickparam) {
        this.clickparam = clickparam;
    }

    public Myshare getShare() {
        return share;
    }

    public void setShare(Myshare share) {
        this.share = share;
    }
    }

}
