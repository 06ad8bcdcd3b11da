package com.media.editor.homepage.request;

import android.content.Context;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one course video by its id from the app server (BaseHttp.getVideoInfo, answer "info") and
 * hands it to the listener as a one-item list, ready for the vertical course player (open type 7).
 */
public class CourseTask {
    private static final String TAG = "CourseTask";

    private final Context context;
    private Listener listener;
    private HttpCallback request;

    /** @param context the asking page's Context, or null for the application context */
    public CourseTask(Object context) {
        this.context = context instanceof Context ? (Context) context : MediaApplication.getAppContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Asks for the course; a request still running for this task is dropped.
     *
     * @param courseId id of the course video
     * @param extra    not sent; kept for the callers' signature
     */
    public void load(final int courseId, Object extra) {
        if (request != null) {
            request.abandon();
        }
        CourseLogger.log(TAG, "load course " + courseId);
        request = new HttpCallback() {
            @Override
            public void onResponse(String response) {
                if (isAbandoned()) {
                    return;
                }
                VideoListRecommend video = null;
                try {
                    JSONObject json = new JSONObject(response);
                    video = JsonUtils2.fromJson(json.getJSONObject("info").toString(), VideoListRecommend.class);
                    if (video != null) {
                        video.init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener == null) {
                    return;
                }
                if (video == null) {
                    CourseLogger.log(TAG, "course " + courseId + " bad answer");
                    listener.onFailed("bad course answer");
                    return;
                }
                List<VideoListRecommend> courses = new ArrayList<>();
                courses.add(video);
                listener.onCourseLoaded(courses);
            }

            @Override
            public void onFailure(int code, String message) {
                CourseLogger.log(TAG, "course " + courseId + " failed " + code + " " + message);
                if (!isAbandoned() && listener != null) {
                    listener.onFailed(message);
                }
            }
        };
        BaseHttp.getVideoInfo(context, courseId, request);
    }

    public interface Listener {
        void onCourseLoaded(List<VideoListRecommend> courses);

        void onFailed(String message);
    }
}
