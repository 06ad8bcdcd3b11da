package com.media.editor.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.solradex.wukongtv.account.AccountManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The requests to the app's own server (host from ApiUrls.getBaseUrl()). Every request carries the
 * common parameters (mid, version, os, device, timestamp) and a sign, and the signed-in account as the
 * cookies Q and T (none when signed out); answers are JSON text handed
 * to the HttpCallback on the main thread (callers parse them with fastjson / JsonUtils2).
 */
public class BaseHttp {

    private static final String TAG = "BaseHttp";
    /** Signing salt shared with the server; a build setting. */
    private static final String SIGN_KEY = "media_editor_sign_key";

    // ---- request core ----

    static String url(String path) {
        return ApiUrls.getBaseUrl() + path;
    }

    static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(encode(e.getValue()));
            }
        }
        sb.append(getCommonParams());
        return HttpClient2.signUrl(sb.toString(), getSignKey());
    }

    static void get(String path, Map<String, String> params, HttpCallback callback) {
        CourseLogger.log(TAG, "GET " + path);
        HttpClient2.get(url(path) + "?" + query(params), cookies(), callback);
    }

    static void post(String path, Map<String, String> form, HttpCallback callback) {
        CourseLogger.log(TAG, "POST " + path);
        FormBody.Builder body = new FormBody.Builder();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        HttpClient2.post(url(path) + "?" + query(null), body.build(), cookies(), callback);
    }

    /** The signed-in account as the cookies Q and T, as CommentApi sends them; none ("") when signed out. */
    static String cookies() {
        AccountManager account = AccountManager.getInstance(MediaApplication.getAppContext());
        return TextUtils.isEmpty(account.getQ()) ? "" : "Q=" + encode(account.getQ()) + "; T=" + encode(account.getT());
    }

    static Map<String, String> params(Object... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
        return map;
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getSignKey() {
        return SIGN_KEY;
    }

    /** "&mid=..&ver=..&os=android&device=..&t=..", to be appended to a query. */
    public static String getCommonParams() {
        return "&mid=" + HttpClient2.getMid()
                + "&ver=" + encode(versionName())
                + "&os=android&osver=" + Build.VERSION.SDK_INT
                + "&device=" + getDeviceType()
                + "&t=" + HttpClient2.getTimestamp();
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getUserAgent() {
        return "MediaEditor/" + versionName() + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    private static String versionName() {
        MediaApplication app = MediaApplication.getInstance();
        return app == null ? "" : app.getVersionName();
    }

    // ---- start-up, config, statistics ----

    /** Switches of the ad slots named in slots (comma-separated). */
    public static void requestAdSwitch(String slots, HttpCallback callback) {
        get("ad/switch", params("slots", slots), callback);
    }

    /** Feature switches of the cloud config: {"data":{"show_voice_to_words":..,"iflytek_used":..}} (CloudConfigCallback). */
    public static void requestCloudConfig(HttpCallback callback) {
        get("app/cloud_config", null, callback);
    }

    /** Ad vote list of this device (AdVoteManager). */
    public static void requestAdVotes(HttpCallback callback) {
        get("ad/votes", null, callback);
    }

    /** Whether the lucky draw after an export is running (LuckDrawManager). */
    public static void requestLuckDraw(HttpCallback callback) {
        get("activity/luck_draw", null, callback);
    }

    /** Device/player config: level, record_quality, app_mode, state, player_type, watermark (PlayerConfig). */
    public static void requestPlayerConfig(HttpCallback callback) {
        get("player/config", null, callback);
    }

    /** Splash content of the next starts: {"zip":..,"md5":..} (SplashManager). */
    public static void getSplashConfig(HttpCallback callback) {
        get("splash/config", null, callback);
    }

    /** The red-packet activity of the home page: {"data":{"show":..,"url":..}} (RedPacketFloatHelper). */
    public static void requestRedPacket(HttpCallback callback) {
        get("activity/red_packet", null, callback);
    }

    /** Latest app version (UpdateChecker). */
    public static void checkAppUpdate(HttpCallback callback) {
        get("app/update", null, callback);
    }

    /** A command code pasted from the clipboard. */
    public static void commitCommand(String code, HttpCallback callback) {
        post("command/commit", params("code", code), callback);
    }

    /** Play/duration statistics of a video or template. */
    public static void reportStat(String event, String id, String templateId, String duration, String name,
                                  String length, HttpCallback callback) {
        post("stat/report", params("event", event, "id", id, "template_id", templateId, "duration", duration,
                "name", name, "length", length), callback);
    }

    public static void sendQidStat(Object qid, Object videoId, Object extra, HttpCallback callback) {
        post("stat/qid", params("qid", qid, "video_id", videoId, "extra", extra), callback);
    }

    /** Play time of a piece of music, reported without a callback. */
    public static void enqueueMusicDownload(MusicSingleBean bean, long position, long duration) {
        if (bean == null) {
            return;
        }
        post("music/play", params("id", bean.getId(), "position", position, "duration", duration), null);
    }

    public static void logPublishSuccess(Map params, HttpCallback callback) {
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                form.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        post("publish/success", form, callback);
    }

    public static void uploadCrashLog(File file, String version, String subDir, HttpCallback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("version", version == null ? "" : version)
                .addFormDataPart("dir", subDir == null ? "" : subDir)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/zip"), file))
                .build();
        HttpClient2.post(url("crash/upload") + "?" + query(null), body, cookies(), callback);
    }

    /** Feedback upload of a file with a text; progress and failure through the listener. */
    public static void uploadFile(File file, String version, String content, final HttpClient2.HttpListener listener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("version", version == null ? "" : version)
                .addFormDataPart("content", content == null ? "" : content)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        final long size = file.length();
        HttpClient2.post(url("feedback/upload") + "?" + query(null), body, cookies(), new HttpCallback() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onProgress(size, size, true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    listener.onFailure(code + " " + message);
                }
            }
        });
    }

    // ---- VIP and payment ----

    public static void getFirstPage(HttpCallback callback) {
        get("vip/first_page", null, callback);
    }

    public static void requestVipInfo(HttpCallback callback) {
        get("vip/info", null, callback);
    }

    public static void requestTrialVip(HttpCallback callback) {
        post("vip/trial", null, callback);
    }

    public static void createOrder(String orderType, String goodsId, Object fromId, String fieldName, String successUrl,
                                   HttpCallback callback) {
        post("vip/order/create", params("type", orderType, "goods_id", goodsId, "from", fromId,
                "field", fieldName, "success_url", successUrl), callback);
    }

    public static void createContinueOrder(String orderType, String goodsId, Object fromId, String fieldName,
                                           String successUrl, HttpCallback callback) {
        post("vip/order/continue", params("type", orderType, "goods_id", goodsId, "from", fromId,
                "field", fieldName, "success_url", successUrl), callback);
    }

    public static void legacyNoopContext(Context context, HttpCallback callback) {
        get("activity/game", null, callback);
    }

    // ---- account and platforms ----

    public static void checkAccount(HttpCallback callback, String account) {
        get("account/check", params("account", account), callback);
    }

    public static void checkBind(Context context, String page, HttpCallback callback) {
        get("account/bind_check", params("page", page), callback);
    }

    public static void sendSmsCode(Context context, String smsCode, String mobile, HttpCallback callback) {
        post("account/sms_log", params("code", smsCode, "mobile", mobile), callback);
    }

    public static void requestLoginState(Context context, HttpCallback callback) {
        get("account/login_state", null, callback);
    }

    public static void getPlatformStatus(Context context, HttpCallback callback) {
        get("platform/status", null, callback);
    }

    public static void postChannelSignForm(Context context, Object platform, HttpCallback callback) {
        post("platform/unbind", params("platform", platform), callback);
    }

    /** Sends the device name; the answer is the platforms' login states (MySettingFragment's PlatformStatusHandler). */
    public static void postDeviceName(Context context, HttpCallback callback) {
        post("platform/status", params("name", Build.MODEL), callback);
    }

    // ---- feed, users, comments ----

    public static void requestRecommendList(Context context, int pageNo, int pageSize, HttpCallback callback) {
        get("recommend/list", params("page", pageNo, "size", pageSize), callback);
    }

    public static void getVideoInfo(Context context, Object id, HttpCallback callback) {
        get("video/info", params("id", id), callback);
    }

    public static void likeVideo(Context context, String vid, boolean liked, boolean fromRecommend, HttpCallback callback) {
        post("video/like", params("vid", vid, "like", liked ? 1 : 0, "recommend", fromRecommend ? 1 : 0), callback);
    }

    public static void getUserMainPage(String qid, HttpCallback callback) {
        get("user/main_page", params("qid", qid), callback);
    }

    public static void follow(String qid, String targetQid, HttpCallback callback) {
        post("user/follow", params("qid", qid, "target", targetQid), callback);
    }

    /** Users qid follows (listType 1) or qid's fans (listType 2): GET user/follow_list. */
    public static void getFollowList(int listType, String qid, HttpCallback callback) {
        get("user/follow_list", params("type", listType, "qid", qid), callback);
    }

    public static void postUnfavorite(String qid, String targetQid, HttpCallback callback) {
        post("user/unfollow", params("qid", qid, "target", targetQid), callback);
    }

    public static void getNewMessageState(HttpCallback callback) {
        get("message/state", null, callback);
    }

    public static void getUnreadCount(HttpCallback callback) {
        get("message/unread", null, callback);
    }

    public static void checkText(String text, HttpCallback callback) {
        post("comment/check_text", params("text", text), callback);
    }

    public static void sendCommentNotice(Object videoId, Object pid, Object cid, Object toUid, boolean subReply,
                                         String content, HttpCallback callback) {
        post("comment/notice", params("video_id", videoId, "pid", pid, "cid", cid, "to_uid", toUid,
                "sub_reply", subReply ? 1 : 0, "content", content), callback);
    }

    public static void getHomeBanner(HttpCallback callback) {
        get("home/banner", null, callback);
    }

    public static void getRelationList(int action, Object recommendId, HttpCallback callback) {
        post("favorite/relation", params("action", action, "id", recommendId), callback);
    }

    public static void getRecommendList(HttpCallback callback) {
        get("course/recommend", null, callback);
    }

    /** The play-course tabs: [{category, title, defaultshow}]. */
    public static void getCourseCategories(HttpCallback callback) {
        get("course/categories", null, callback);
    }

    public static void getCategoryItems(int category, HttpCallback callback) {
        get("course/category", params("category", category), callback);
    }

    public static void getCategoryAlt(int category, HttpCallback callback) {
        get("course/category_alt", params("category", category), callback);
    }

    // ---- templates ----

    public static void requestTemplate(Object templateId, HttpCallback callback) {
        get("template/info", params("id", templateId), callback);
    }

    public static void getTemplateTypes(HttpCallback callback) {
        get("template/types", null, callback);
    }

    public static void getTempList(int page, int size, HttpCallback callback) {
        get("template/list", params("page", page, "size", size), callback);
    }

    public static void getRankList(Object templateId, HttpCallback callback) {
        get("template/rank", params("template_id", templateId), callback);
    }

    public static void getTemplateDetail(String mid, String qid, String type, String templateId, HttpCallback callback) {
        post("template/detail", params("mid", mid, "qid", qid, "type", type, "template_id", templateId), callback);
    }

    // ---- materials ----

    /** Material list of one type number. */
    public static void getTypeRecord(Context context, String type, HttpCallback callback) {
        get("material/list", params("type", type), callback);
    }

    public static void getType2(Context context, HttpCallback callback) {
        getTypeRecord(context, "2", callback);
    }

    public static void getType3(Context context, HttpCallback callback) {
        getTypeRecord(context, "3", callback);
    }

    public static void getTypeList5(HttpCallback callback) {
        getTypeRecord(null, "5", callback);
    }

    public static void getType9(Context context, HttpCallback callback) {
        getTypeRecord(context, "9", callback);
    }

    public static void getType14(HttpCallback callback) {
        getTypeRecord(null, "14", callback);
    }

    public static void getType15(Context context, HttpCallback callback) {
        getTypeRecord(context, "15", callback);
    }

    public static void getType16(HttpCallback callback) {
        getTypeRecord(null, "16", callback);
    }

    public static void getType17(HttpCallback callback) {
        getTypeRecord(null, "17", callback);
    }

    public static void getType19(HttpCallback callback) {
        getTypeRecord(null, "19", callback);
    }

    public static void getType24(HttpCallback callback) {
        getTypeRecord(null, "24", callback);
    }

    /** Picture-in-picture (type 7) classification root. */
    public static void getType7Root(Context context, HttpCallback callback) {
        get("material/list", params("type", 7), callback);
    }

    public static void getType7ByParent(Context context, String parent, HttpCallback callback) {
        get("material/list", params("type", 7, "parent", parent), callback);
    }

    public static void getType7ByCategory(String dir, Object categoryId, HttpCallback callback) {
        get("material/list", params("type", 7, "category", categoryId), callback);
    }

    public static void getPipClassifyList(Context context, Object classifyId, HttpCallback callback) {
        get("material/pip_classify", params("id", classifyId), callback);
    }

    public static void requestTypefaceList(Context context, HttpCallback callback) {
        get("typeface/list", null, callback);
    }

    public static void getVersionInfo(Context context, String ratio, HttpCallback callback) {
        get("film_title/list", params("ratio", ratio), callback);
    }

    public static void getQidSource(String tag, HttpCallback callback) {
        get("subtitle/qid_source", params("tag", tag), callback);
    }

    public static void getSignedIndex(HttpCallback callback) {
        get("beauty/index", null, callback);
    }

    // ---- music and sound ----

    public static void requestSoundCategories(HttpCallback callback) {
        get("sound/categories", null, callback);
    }

    /** A full URL handed by the caller (genre list of the music library). */
    public static void getGenreList(String url, HttpCallback callback) {
        HttpClient2.get(url, callback);
    }

    public static void getMusicCategoryUrl(String baseUrl, Object category, int page, int size, HttpCallback callback) {
        String sep = baseUrl.contains("?") ? "&" : "?";
        HttpClient2.get(baseUrl + sep + "category=" + encode(String.valueOf(category)) + "&page=" + page
                + "&size=" + size + getCommonParams(), callback);
    }

    /** Music search page (MusicListFragment.searchOnline): GET music/search, one page of songs. */
    public static void searchMusic(String keyword, String category, int page, int size, HttpCallback callback) {
        get("music/search", params("q", keyword, "category", category, "page", page, "size", size), callback);
    }

    public static void getIdRequest(Object musicId, HttpCallback callback) {
        get("music/url", params("id", musicId), callback);
    }

    // ---- publishing to platforms (upload.VideoTypeLoader) ----

    /** Multipart POST to a path of the app server, with the common parameters and sign. */
    public static void postMultipart(String path, RequestBody body, HttpCallback callback) {
        CourseLogger.log(TAG, "POST " + path);
        HttpClient2.post(url(path) + "?" + query(null), body, cookies(), callback);
    }

    /**
     * Community upload of an exported video (helper/ActionGuard): multipart POST of the file with
     * the form fields; the answer is the uploaded video's JSON ({data:[{id:..}]}).
     */
    public static void uploadVideo(File video, Map<String, String> form, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        body.addFormDataPart("file", video.getName(), RequestBody.create(MediaType.parse("video/mp4"), video));
        postMultipart("video/upload", body.build(), callback);
    }

    public static void getVideoTypes(String platform, HttpCallback callback) {
        get("upload/video_types", params("platform", platform), callback);
    }

    public static void queryPublishState(int queryId, HttpCallback callback) {
        get("upload/query", params("id", queryId), callback);
    }

    // ---- computer messages, download ----

    public static void getPcMsgCount(Context context, HttpCallback callback) {
        get("pc/msg_count", null, callback);
    }

    public static void getPcMsgList(Context context, String lastId, HttpCallback callback) {
        get("pc/msg_list", params("last_id", lastId), callback);
    }

    public static void postIdSign(Context context, Object id, HttpCallback callback) {
        post("pc/msg_delete", params("id", id), callback);
    }

    /** Asks the server to resolve the streams of a pasted video page link. */
    public static void postEncodedUrl(String pageUrl, HttpCallback callback) {
        post("video/parse_url", params("url", pageUrl), callback);
    }
}
