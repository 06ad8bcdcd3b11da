package com.media.editor.stat;

import android.content.Context;
import android.os.SystemClock;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics agent of the shell: the user id that events are bound to (set at login, cleared at
 * logout), page show/hide and session resume/pause times, and plain events, which go through
 * StatisticsHelper. The overseas build sends no statistics.
 */
public class DeviceIdProvider {

    private static final String TAG = "DeviceIdProvider";
    private static final String PREFS = "stat_agent";
    private static final String KEY_USER_ID = "user_id";

    private static final Map<String, Long> pageStart = new HashMap<>();
    private static long sessionStart;

    /** Binds later events to the user id; null unbinds (logout). */
    public static void update(Context context, String userId) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId(Context context) {
        return context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_ID, null);
    }

    public static void onLogin(Context context, String qid) {
        update(context, qid);
    }

    public static void onEvent(Context context, String eventId) {
        if (context == null || MediaApplication.isOverSea()) {
            return;
        }
        StatisticsHelper.onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static synchronized void onPageShow(Context context, String page) {
        pageStart.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageHide(Context context, String page) {
        Long start = pageStart.remove(page);
        if (start != null) {
            CourseLogger.log(TAG, "page " + page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static synchronized void onResume(Context context) {
        sessionStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause(Context context) {
        if (sessionStart != 0) {
            CourseLogger.log(TAG, "session " + (SystemClock.elapsedRealtime() - sessionStart) + " ms");
            sessionStart = 0;
        }
    }
}
