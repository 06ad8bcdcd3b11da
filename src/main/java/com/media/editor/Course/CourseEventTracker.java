package com.media.editor.Course;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often the user reaches an editing feature ("audio", "tietu" stickers, "zimu"
 * subtitles), so the course pages can tell which features were already tried. Counts are kept in
 * SharedPreferences.
 */
public class CourseEventTracker {

    private static final String TAG = "CourseEventTracker";
    private static final String PREFS = "course_event_tracker";

    private static final CourseEventTracker sInstance = new CourseEventTracker();

    public static CourseEventTracker getInstance() {
        return sInstance;
    }

    /** Records one use of feature; returns the new count. */
    public int track(Context context, String feature) {
        if (context == null || feature == null) {
            return 0;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = sp.getInt(feature, 0) + 1;
        sp.edit().putInt(feature, count).apply();
        CourseLogger.log(TAG, "track-feature->" + feature + "-count->" + count);
        return count;
    }

    public int record(Context context, String feature) {
        return track(context, feature);
    }

    public int trackEvent(Context context, String feature) {
        return track(context, feature);
    }

    public int getCount(Context context, String feature) {
        if (context == null || feature == null) {
            return 0;
        }
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(feature, 0);
    }
}
