/*
 * Video entry for recommendation lists, filled from a server response, that also serves the player
 * as VideoMeta and PlayableItem. writeToParcel and the Parcel constructor must list the same
 * fields in the same order and types. Fields in neither, such as profile, the race fields,
 * share_web, douyin, clickparam, userv and videoamout, are left at their defaults after a round
 * trip. init derives the display strings after loading, and convertToPlayCourseItemBean copies an
 * entry into the course list bean.
 */
package com.media.editor.homepage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dratalia.videoplayer.videomanage.meta.VideoMeta;
import com.media.editor.commonui.BasePlayerFragment;
import com.media.editor.homepage.bean.DouyinBean;
import com.media.editor.homepage.bean.PasswordBean;
import com.media.editor.homepage.bean.ShareBean;
import com.media.editor.http.BaseResponse;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.helper.PlayCourseLoader;
import com.media.editor.util.AppUtil;
import com.media.editor.util.TimeFormatUtils;

import java.util.List;

public class VideoListRecommend extends BaseResponse implements Parcelable , VideoMeta, BasePlayerFragment.PlayableItem{

    public String profile;//当前专区简介
    /*比赛背景：传1
     * 报名页：传2
     * 比赛列表：传3
     * 比赛结果：传4*/
    public int racetype;
    /*状态：1正在选拔，2为完结*/
    public int racestatus;
    public String ruleurl;//比赛规则 URL
    public String prizeurl;//奖品说明URL
    public String enddate; //截止时间
    public List<String> prize;//奖品名称
    public List<PasswordBean> password;//报名条件
    public int hot;
    public String hot_format;
    public ShareBean share_web;
    public String showtitle;
    public String like_format;

    /**
     * Not parceled; convertToPlayCourseItemBean passes it on through setClickparam.
     */
    public Clickparam clickparam;
    /**
     * Unlike the fields above it, this one is written to the parcel, right after defaulttitle.
     */
    public int favority;//是否收藏
    public int userv;
    public DouyinBean douyin;


    /**
     * Compared by equals together with url, and returned as a string by getVid and getRid.
     */
    public int id;
    /**
     * Parceled as one byte, 1 for true and 0 for false; on reading, any non-zero byte counts as
     * true.
     */
    public boolean isAd;
    public String name;
    /**
     * Starts as an empty string, but after unparcelling it holds whatever was written, null
     * included.
     */
    public String thumb = "";
    public String showThumb = "";
    public String url;
    public String duration;
    public long size;
    /**
     * Raw count; formatLikeCount derives like_count from it, and getLinkCountForFirstPage returns
     * it unformatted.
     */
    public int like;
    /**
     * Given to the player through getVideoWidth and getVideoHeight, and compared by isPortrait.
     */
    public int width;
    public int height;

    /**
     * Strictly taller than wide: 720x1280 is portrait, while a square 720x720 is not.
     */
    public boolean isPortrait() {
        return height > width;
    }

    /**
     * Replaced in place by its formatted form when init runs.
     */
    public String comment;
    public boolean liked;
    public String qid;

    public String nickname;
    public String avatar;
    /**
     * init replaces this with "今天" when it matches today's month-day string.
     */
    public String addtime;
    /**
     * Raw number; convertToPlayCourseItemBean passes it on as a string, while pnumformat is passed
     * as is.
     */
    public long pnum;
    public String pnumformat;
    public String like_count;

    public String sec;

    /**
     * Returned by getIndex as the entry's index.
     */
    public int position;  //位置
    public int adPosition;
    public Myshare share;
    /**
     * Empty by default and returned unchanged by getTestJson.
     */
    public String test_json = "";
    /**
     * Only entries made with the no-arg constructor start at 1; unparcelling overwrites it.
     */
    public int templatetype = 1;//视频列表样式
    public int clicktype;
    public String clicktitle;
    public String tag;
    public int recommendid;
    // 视频断类型：1单视频，2多视频，3bannner
    public int category;
    public int makecourse;

    public int shared;
    public String defaulttitle;

    /**
     * videoamout and videoamount are separate fields. Only videoamount is parceled, while
     * convertToPlayCourseItemBean copies both.
     */
    public int videoamout;
    public String videoamount;
    public String pnumamount;
    public String likeamount;

    public VideoListRecommend() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes. share needs Myshare's class loader to
     * be rebuilt.
     */
    protected VideoListRecommend(Parcel in) {
        id = in.readInt();
        isAd = in.readByte() != 0;
        name = in.readString();
        thumb = in.readString();
        showThumb = in.readString();
        url = in.readString();
        duration = in.readString();
        size = in.readLong();
        like = in.readInt();
        width = in.readInt();
        height = in.readInt();
        comment = in.readString();
        liked = in.readByte() != 0;
        qid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        addtime = in.readString();
        pnum = in.readLong();
        pnumformat = in.readString();
        like_count = in.readString();
        sec = in.readString();
        position = in.readInt();
        adPosition = in.readInt();
        share = in.readParcelable(Myshare.class.getClassLoader());
        test_json = in.readString();
        templatetype = in.readInt();

        clicktype = in.readInt();
        clicktitle = in.readString();
        tag = in.readString();
        recommendid = in.readInt();
        category = in.readInt();
        makecourse = in.readInt();
        // Both tip flags are restored from the parcel, so their true defaults hold only for
        // entries made with the no-arg constructor.
        isShowMakeCourseTip = in.readByte() != 0;
        isShowShareCourseTip = in.readByte() != 0;
        shared = in.readInt();
        defaulttitle = in.readString();
        favority = in.readInt();

        // Playback progress and time travel with the entry, so a copy passed through a parcel
        // keeps its play position.
        process = in.readFloat();
        curPlayTime = in.readInt();
        easy = in.readInt();
        subject = in.readString();
        videoamount = in.readString();
        pnumamount = in.readString();
        likeamount = in.readString();
    }

    /**
     * Needs like to be set first, since like_count is built from it through AppUtil.
     */
    public void formatLikeCount() {
        like_count = AppUtil.formatLikeCount(like);
    }

    /**
     * Run once the fields are loaded, because it rewrites comment, like_count and addtime from
     * their current values.
     */
    public void init() {
        comment = AppUtil.formatComment(comment);
        formatLikeCount();
        updateAddTime();
    }

    private void updateAddTime() {
        // Only an exact, case-insensitive match with today's month-day string is replaced; an
        // empty current value or any other date leaves addtime unchanged.
        String currentData = TimeFormatUtils.getCurrentMonthDay();
        if (!TextUtils.isEmpty(currentData) && currentData.equalsIgnoreCase(addtime)) {
            addtime = "今天";
        }
    }

    @Override
    public String getVideoUrl() {
        // The same url is also returned by getPlayResource.
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVid() {
        // The numeric id as text, so id 42 gives "42"; getRid returns the same value.
        return "" + id;
    }

    @Override
    public int getIndex() {
        return position;
    }

    public int getAdPosition() {
        return adPosition;
    }

    @Override
    public String getThumb() {
        return thumb;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public long getFileSize() {
        return size;
    }


    public String getLinkCountForFirstPage() {
        // Raw count with no formatting, so like 12345 gives "12345", unlike like_count.
        return like + "";
    }

    @Override
    public String getRid() {
        return "" + id;
    }


    @Override
    public String getTestJson() {
        return test_json;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: a new field must be added at the same spot in the
        // Parcel constructor, or every later read is shifted.
        dest.writeInt(id);
        dest.writeByte((byte) (isAd ? 1 : 0));
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeString(showThumb);
        dest.writeString(url);
        dest.writeString(duration);
        dest.writeLong(size);
        dest.writeInt(like);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(comment);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(qid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(addtime);
        dest.writeLong(pnum);
        dest.writeString(pnumformat);
        dest.writeString(like_count);

        dest.writeString(sec);
        dest.writeInt(position);
        dest.writeInt(adPosition);
        // flags are passed on so that share writes itself in the same mode.
        dest.writeParcelable(share, flags);
        dest.writeString(test_json);
        dest.writeInt(templatetype);

        dest.writeInt(clicktype);
        dest.writeString(clicktitle);
        dest.writeString(tag);
        dest.writeInt(recommendid);
        dest.writeInt(category);
        dest.writeInt(makecourse);
        dest.writeByte((byte) (isShowMakeCourseTip ? 1 : 0));
        dest.writeByte((byte) (isShowShareCourseTip ? 1 : 0));
        dest.writeInt(shared);
        dest.writeString(defaulttitle);
        dest.writeInt(favority);
        dest.writeFloat(process);
        dest.writeInt(curPlayTime);
        dest.writeInt(easy);
        dest.writeString(subject);
        dest.writeString(videoamount);
        dest.writeString(pnumamount);
        dest.writeString(likeamount);
    }

    /**
     * Parcelable requires a static field with exactly this name to rebuild instances.
     */
    public static final Creator<VideoListRecommend> CREATOR = new VideoRecommendCreator();

    /**
     * Two entries are equal when they share runtime class, id and url. TextUtils.equals treats two
     * null urls as equal, so id 7 with url null matches another id 7 with url null. Fields such as
     * position and liked are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VideoListRecommend other = (VideoListRecommend) obj;
        if (this.id == other.id && (TextUtils.equals(this.url, other.url))) {
            return true;
        }
        return false;
    }

    /**
     * 视频真实
     */
    @Override
    public String getPlayResource() {
        return url;
    }

    /**
     * 设置播放到
     */
    @Override
    public void setProcessPlayTime(int playTime) {
        // Stored as given with no range check, and parceled as curPlayTime.
        curPlayTime = playTime;
    }


    public int curPlayTime;

    @Override
    public int getProcessPlayTime() {
        return curPlayTime;
    }

    public float process;

    @Override
    public void setProcess(float process) {

        // Stored unchecked; no range is enforced on the value.
        this.process = process;
    }

    @Override
    public float getProcess() {

        return process;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public boolean isShowMakeCourseTip = true;//默认展示上

    public boolean isShowShareCourseTip = true;

    public int easy;

    public String subject;

    /**
     * Copies an entry into a PlayCourseBean.ListBean and turns numeric fields into strings, so
     * size 2048 becomes "2048". A null input gives null. prize, password, douyin and share_web are
     * assigned directly, so both objects hold the same instances.
     */
    public static PlayCourseBean.ListBean convertToPlayCourseItemBean(VideoListRecommend data) {
        if (data == null) {
            return null;
        }
        PlayCourseBean.ListBean bean = new PlayCourseBean.ListBean();
        bean.setId(data.id + "");
        bean.setName(data.getName());
        bean.setThumb(data.getThumb());
        bean.setShowthumb(data.showThumb);
        bean.setShowtitle(data.showtitle);
        bean.setUrl(data.url);
        bean.setDuration(data.getDuration());
        bean.setSize(data.size + "");
        bean.setWidth(data.width + "");
        bean.setHeight(data.height + "");
        bean.setLike(data.like + "");
        bean.setLike_format(data.like_format);
        bean.setComment(data.comment);
        bean.setLiked(data.liked);
        bean.setPnum(data.pnum + "");
        // Pnumformat is filled from pnumformat.
        bean.setPnumformat(data.pnumformat);
        // Set directly on the field; videoamount is copied separately further down, so both values
        // carry over.
        bean.videoamout = data.videoamout;
        bean.setSec(data.sec);
        bean.setQid(data.qid);
        bean.setNickname(data.nickname);
        bean.setAvatar(data.avatar);
        bean.setAddtime(data.addtime);
        bean.setShare(data.share);
        bean.setClicktype(data.clicktype);
        bean.setClicktitle(data.clicktitle);
        bean.setTag(data.tag);
        bean.setRecommendid(data.recommendid);
        bean.setCategory(data.category);
        bean.setMakecourse(data.makecourse);
        bean.setShared(data.shared);
        bean.setDefaulttitle(data.defaulttitle);
        bean.setClickparam(data.clickparam);
        bean.setFavority(data.favority);
        bean.setUserv(data.userv);
        bean.setEasy(data.easy);
        bean.profile = data.profile;
        bean.racetype = data.racetype;
        bean.ruleurl = data.ruleurl;
        bean.prizeurl = data.prizeurl;
        bean.racestatus = data.racestatus;
        bean.enddate = data.enddate;
        bean.prize = data.prize;
        bean.password = data.password;
        bean.hot = data.hot;
        bean.hot_format = data.hot_format;
        bean.setSubject(data.subject);
        bean.douyin = data.douyin;
        bean.share_web = data.share_web;

        bean.videoamount = data.videoamount;
        bean.likeamount = data.likeamount;
        bean.pnumamount = data.pnumamount;
        return bean;
    }


    /**
     * The reverse conversion, done entirely by PlayCourseLoader.
     */
    public static List<VideoListRecommend> covertToVideoListRecommend(List<PlayCourseBean.ListBean> source) {
        return PlayCourseLoader.toRecommendList(source);
    }

}
