package com.media.editor.advotes;

import android.app.Activity;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;

import java.lang.ref.WeakReference;

/**
 * Loads the ad votes of this device from the app server (BaseHttp.requestAdVotes) once the main
 * screen is up, and hands the answer to the listener.
 */
public class AdVoteManager {

    private static final String TAG = "AdVoteManager";
    private static final AdVoteManager INSTANCE = new AdVoteManager();

    private WeakReference<Activity> activity;
    private AdVoteListener listener;
    private String lastResult;

    public static AdVoteManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setListener(AdVoteListener listener) {
        this.listener = listener;
        if (listener != null && lastResult != null) {
            listener.onVoteResult(lastResult);
        }
    }

    public void load() {
        BaseHttp.requestAdVotes(new HttpCallback() {
            @Override
            public void onResponse(String response) {
                lastResult = response;
                Activity a = activity == null ? null : activity.get();
                if (listener != null && a != null && !a.isFinishing()) {
                    listener.onVoteResult(response);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                CourseLogger.log(TAG, "load failed " + code + " " + message);
                if (listener != null) {
                    listener.onVoteError(message);
                }
            }
        });
    }
}
