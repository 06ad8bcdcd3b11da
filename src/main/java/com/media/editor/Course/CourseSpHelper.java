package com.media.editor.Course;

import android.content.Context;

/**
 * Small SharedPreferences store of the course pages (e.g. how long the floating course window has
 * been open).
 */
public class CourseSpHelper {

    private static final String PREFS = "course_sp";

    private static final CourseSpHelper sInstance = new CourseSpHelper();

    public static CourseSpHelper getInstance() {
        return sInstance;
    }

    public long getLong(Context context, String key, long def) {
        if (context == null) {
            return def;
        }
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, def);
    }

    public void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
