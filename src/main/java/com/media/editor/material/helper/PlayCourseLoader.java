/*
 * Loads the play-course list. fetchCourse checks connectivity and then requests the recommend list
 * through BaseHttp. PlayCourseCallback parses the reply with parseCourse and reports errors back
 * to onCourseError, which uses the callback stored by the most recent fetchCourse. toRecommendList
 * is a separate static converter that maps the parsed entries onto VideoListRecommend objects.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.callback.CourseCallback;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayCourseLoader {
    private static final String logTag = "PlayCourseHelper";
    /**
     * Replaced on each fetchCourse call. Errors from an earlier request that is still running
     * therefore reach the newer callback, while its successes use the callback captured by its own
     * PlayCourseCallback.
     */
    private CourseCallback callback;
    /**
     * PlayCourseCallback passes this to FileUtil.writeToFile as the target path. Because it is
     * protected, a subclass in another package can reassign it.
     */
    protected String filePath = MaterialConfig.playCoursePath;

    /**
     * When offline, the error goes straight to onCourseError with code -1, and no request is made
     * and no fragment check is done.
     */
    public void fetchCourse(Fragment fragment, CourseCallback cb) {
        callback = cb;
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            onCourseError(-1, "network not connected");
            return;
        }

        BaseHttp.getRecommendList(new PlayCourseCallback(this, fragment, cb));
    }

    /**
     * A null callback drops the error. Otherwise the caller receives exactly the code and message
     * passed in, for example -1 and "network not connected" from fetchCourse.
     */
    public void onCourseError(int errorCode, String errorMsg) {
        // no cached copy is loaded here, so the error is always passed on
        String backup = "";
        if (!TextUtils.isEmpty(backup)) {
            PlayCourseBean bean = parseCourse(backup);
            if (bean != null) {
                if (callback != null) {
                    callback.onCourseLoaded(bean);
                }
            } else if (callback != null) {
                callback.onCourseFailed(401, ResourceUtil.getString(R.string.json_parse_error));
            }
        } else if (callback != null) {
            callback.onCourseFailed(errorCode, errorMsg);
        }
    }

    /**
     * Returns null for null or empty text and for any exception thrown by fastjson, after printing
     * its stack trace, so callers must treat null as a parse failure.
     */
    PlayCourseBean parseCourse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, PlayCourseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns a new, non-null list. Null or empty input gives an empty list, and null
     * entries are skipped.
     */
    public static List<VideoListRecommend> toRecommendList(List<PlayCourseBean.ListBean> dataArr) {
        List<VideoListRecommend> recommends = new ArrayList<>();
        if (dataArr == null || dataArr.size() == 0) {
            return recommends;
        }
        for (int i = 0; i < dataArr.size(); i++) {
            PlayCourseBean.ListBean bean = dataArr.get(i);
            if (bean == null) {
                continue;
            }
            // The outer catch drops any entry whose copy throws outside the inner catches, so the
            // result can be shorter than dataArr with nothing to show for it but a stack trace.
            try{
            VideoListRecommend rec = new VideoListRecommend();
            // Each numeric field is parsed on its own. A null or non-numeric string prints a trace
            // and leaves that field as the constructor set it. For example, an id of "12a" keeps
            // the default id, while the rest of the entry is still copied.
            try {
                rec.id = Integer.valueOf(bean.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            rec.name = bean.getName();
            rec.thumb = bean.getThumb();
            rec.showThumb = bean.getShowthumb();
            rec.showtitle = bean.getShowtitle();
            rec.url = bean.getUrl();
            rec.duration = bean.getDuration();
            try {
                rec.size = Long.valueOf(bean.getSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                rec.like = Integer.valueOf(bean.getLike());
            } catch (Exception e) {
                e.printStackTrace();
            }
            rec.like_format = bean.getLike_format();
            try {
                rec.width = Integer.valueOf(bean.getWidth());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                rec.height = Integer.valueOf(bean.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            rec.comment = bean.getComment();
            rec.liked = bean.isLiked();
            rec.qid = bean.getQid();
            rec.nickname = bean.getNickname();
            rec.avatar = bean.getAvatar();
            rec.addtime = bean.getAddtime();
            try {
                rec.pnum = Long.valueOf(bean.getPnum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            rec.pnumformat = bean.getPnumformat();
            // Some fields are read directly rather than through getters. videoamout and
            // videoamount are separate fields, and both are copied.
            rec.videoamout = bean.videoamout;
            rec.like_count = "";
            rec.clicktitle = bean.getClicktitle();
            rec.clicktype = bean.getClicktype();
            rec.clickparam = bean.getClickparam();
            rec.tag = bean.getTag();
            rec.recommendid = bean.getRecommendid();
            rec.category = bean.getCategory();
            rec.sec = bean.getSec();
            rec.makecourse = bean.getMakecourse();
            rec.shared = bean.getShared();
            rec.defaulttitle = bean.getDefaulttitle();
            rec.favority = bean.getFavority();
            rec.share = bean.getShare();
            // These values are fixed for every entry rather than copied: position 0, templatetype
            // 1, and empty like_count and test_json.
            rec.position = 0;
            rec.test_json = "";
            rec.templatetype = 1;
            rec.userv = bean.getUserv();
            rec.easy = bean.getEasy();
            rec.subject = bean.getSubject();
            rec.profile = bean.profile;
            rec.racetype = bean.racetype;
            rec.ruleurl = bean.ruleurl;
            rec.prizeurl = bean.prizeurl;
            rec.racestatus = bean.racestatus;
            rec.enddate = bean.enddate;
            rec.prize = bean.prize;
            rec.password = bean.password;
            rec.hot = bean.hot;
            rec.hot_format = bean.hot_format;
            rec.douyin = bean.douyin;
            rec.share_web = bean.share_web;
            rec.videoamount = bean.videoamount;
            rec.pnumamount = bean.pnumamount;
            rec.likeamount = bean.likeamount;
            recommends.add(rec);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return recommends;
    }
}
