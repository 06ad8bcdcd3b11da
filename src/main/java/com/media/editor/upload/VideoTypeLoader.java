package com.media.editor.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.upload.bo.UploadConfig;
import com.media.editor.upload.bo.VideoType;
import com.media.editor.upload.callback.QueryCallback;
import com.media.editor.upload.callback.UploadCallback;
import com.media.editor.upload.listener.UploadPicListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Client of the app server's publishing service, which hands a video on to the chosen platforms:
 * the platforms' video categories, the upload of a video (with one UploadConfig per platform),
 * the review state of a published video, and the cover picture upload. Answers are JSON with
 * "errno" and "data".
 */
public class VideoTypeLoader {

    private static final String TAG = "VideoTypeLoader";
    private static VideoTypeLoader instance;

    private final Context context;
    private final Map<String, List<VideoType>> videoTypes = new HashMap<>();

    private VideoTypeLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoTypeLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoTypeLoader(context);
        }
        return instance;
    }

    /**
     * The categories of a platform known so far; the first call for a platform starts loading
     * them and answers an empty list.
     */
    public synchronized List<VideoType> getVideoTypes(final String platform) {
        List<VideoType> known = videoTypes.get(platform);
        if (known != null) {
            return new ArrayList<>(known);
        }
        videoTypes.put(platform, new ArrayList<VideoType>());
        BaseHttp.getVideoTypes(platform, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject json = parse(response);
                JSONObject data = json == null || json.getIntValue("errno") != 0 ? null : json.getJSONObject("data");
                JSONArray list = data == null ? null : data.getJSONArray("list");
                if (list == null) {
                    synchronized (VideoTypeLoader.this) {
                        videoTypes.remove(platform);
                    }
                    return;
                }
                synchronized (VideoTypeLoader.this) {
                    videoTypes.put(platform, list.toJavaList(VideoType.class));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                synchronized (VideoTypeLoader.this) {
                    videoTypes.remove(platform);
                }
            }
        });
        return Collections.emptyList();
    }

    /** Publishes the video at path to the platforms of the configs. */
    public void upload(List<UploadConfig> configs, String path, String description, String userId, String token,
                       long duration, String tag, UploadCallback callback) {
        send(configs, path, description, null, userId, token, duration, tag, callback);
    }

    /** Shares the video at path to the platforms of the configs for an activity. */
    public void uploadVideo(List<UploadConfig> configs, String path, String activityId, String q, String t,
                            long duration, String tag, UploadCallback callback) {
        send(configs, path, null, activityId, q, t, duration, tag, callback);
    }

    private void send(List<UploadConfig> configs, String path, String description, String activityId,
                      String user, String token, long duration, String tag, final UploadCallback callback) {
        final File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            if (callback != null) {
                callback.onError(-1, "no video file " + path);
            }
            return;
        }
        List<Map<String, String>> platforms = new ArrayList<>();
        if (configs != null) {
            for (UploadConfig config : configs) {
                Map<String, String> p = new HashMap<>();
                p.put("platform", config.platform);
                p.put("type", config.type);
                p.put("title", config.title);
                p.put("tag", config.tag);
                p.put("desc", config.desc);
                p.put("ch", config.ch);
                platforms.add(p);
            }
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("platforms", JSON.toJSONString(platforms))
                .addFormDataPart("duration", String.valueOf(duration))
                .addFormDataPart("tag", tag == null ? "" : tag)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));
        if (description != null) {
            body.addFormDataPart("description", description);
        }
        if (activityId != null) {
            body.addFormDataPart("activity_id", activityId);
        }
        if (user != null) {
            body.addFormDataPart("user", user);
        }
        if (token != null) {
            body.addFormDataPart("token", token);
        }
        final long total = file.length();
        if (callback != null) {
            callback.onProgress(0, total);
        }
        BaseHttp.postMultipart("upload/video", body.build(), new HttpCallback() {
            @Override
            public void onResponse(String response) {
                if (callback == null) {
                    return;
                }
                JSONObject json = parse(response);
                int errno = json == null ? -1 : json.getIntValue("errno");
                if (json == null || errno != 0) {
                    callback.onError(errno, json == null ? "bad answer" : json.getString("errmsg"));
                    return;
                }
                callback.onProgress(total, total);
                JSONObject data = json.getJSONObject("data");
                JSONArray results = data == null ? null : data.getJSONArray("results");
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        JSONObject r = results.getJSONObject(i);
                        callback.onFinishResponse(r.getIntValue("code"), r.getIntValue("query_id"),
                                r.getString("platform"), r.getString("url"), r.getString("desc"));
                    }
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                CourseLogger.log(TAG, "upload failed " + code + " " + message);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /** The review state of a published video. */
    public void query(final QueryCallback callback, final int queryId) {
        BaseHttp.queryPublishState(queryId, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject json = parse(response);
                if (json == null || json.getIntValue("errno") != 0) {
                    callback.onError(json == null ? -1 : json.getIntValue("errno"), json == null ? "bad answer" : json.getString("errmsg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                callback.onQueryResult(String.valueOf(queryId), data == null ? 0 : data.getIntValue("state"),
                        data == null ? "" : data.getString("msg"));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /** Uploads a cover picture; the listener gets its URL. */
    public void uploadPic(String path, final UploadPicListener listener) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            listener.onError(-1, "no picture file " + path);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        BaseHttp.postMultipart("upload/pic", body, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject data = data(response);
                String url = data == null ? null : data.getString("url");
                if (url == null || url.isEmpty()) {
                    listener.onError(-1, "no picture url");
                } else {
                    listener.onSuccess(url);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    static JSONObject parse(String response) {
        try {
            return JSON.parseObject(response);
        } catch (Exception e) {
            CourseLogger.log(TAG, "parse failed " + e);
            return null;
        }
    }

    static JSONObject data(String response) {
        JSONObject json = parse(response);
        return json == null ? null : json.getJSONObject("data");
    }
}
