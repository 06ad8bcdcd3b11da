package com.media.editor.material.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;

import common.ThreadUtils2;

/**
 * Puts chosen audio on the track (always on the main thread), and keeps the ids of the audio
 * items used most recently, newest first, so the lists can offer them again.
 */
public class AudioFileHelper {

    private static final String TAG = "AudioFileHelper";
    private static final String PREFS = "audio_recent";
    private static final String KEY_IDS = "ids";
    private static final int MAX_RECENT = 30;

    /** Adds the item to the audio track; a null item (no file) is ignored. */
    public static void addAudio(Context context, final BaseAudioBean bean) {
        if (bean == null) {
            CourseLogger.log("wjw02", TAG + "-addAudio-null");
            return;
        }
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioBeanManager.getInstance().addAudio(bean);
            }
        });
    }

    public static void insertAudio(Context context, BaseAudioBean bean) {
        addAudio(context, bean);
    }

    public static void updateAudioList(Context context, BaseAudioBean bean) {
        addAudio(context, bean);
    }

    /** Records that the audio with this id was used. May run on any thread. */
    public static synchronized void saveAudio(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String old = sp.getString(KEY_IDS, "");
        StringBuilder ids = new StringBuilder(id);
        int count = 1;
        if (!TextUtils.isEmpty(old)) {
            for (String item : old.split(",")) {
                if (item.isEmpty() || item.equals(id)) {
                    continue;
                }
                if (count >= MAX_RECENT) {
                    break;
                }
                ids.append(',').append(item);
                count++;
            }
        }
        sp.edit().putString(KEY_IDS, ids.toString()).apply();
    }

    public static void updateAudioById(Context context, String id) {
        saveAudio(context, id);
    }

    public static void loadAudio(Context context, String id) {
        saveAudio(context, id);
    }
}
