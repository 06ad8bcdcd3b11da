package com.media.editor.history;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.homepage.bean.MyWatchHistoryBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The feed videos the user watched, newest first, one entry per video id, kept in the app's files
 * folder (watch_history.json) so that they survive restarts.
 */
public class WatchHistoryStore {

    private static final String TAG = "WatchHistoryStore";
    private static final String FILE_NAME = "watch_history.json";
    /** Oldest entries beyond this count are dropped. */
    private static final int MAX_ENTRIES = 200;

    private static WatchHistoryStore instance;

    private final List<MyWatchHistoryBean> history = new ArrayList<>();
    private boolean loaded;

    public static synchronized WatchHistoryStore getInstance() {
        if (instance == null) {
            instance = new WatchHistoryStore();
        }
        return instance;
    }

    /** Puts the video at the top; an earlier entry of the same video is replaced. */
    public synchronized void addHistory(MyWatchHistoryBean bean) {
        if (bean == null) {
            return;
        }
        load();
        Iterator<MyWatchHistoryBean> it = history.iterator();
        while (it.hasNext()) {
            MyWatchHistoryBean old = it.next();
            if (old.getId() != null && old.getId().equals(bean.getId())) {
                it.remove();
            }
        }
        history.add(0, bean);
        while (history.size() > MAX_ENTRIES) {
            history.remove(history.size() - 1);
        }
        save();
    }

    public synchronized List<MyWatchHistoryBean> getHistoryList() {
        load();
        return new ArrayList<>(history);
    }

    public synchronized void clearAll() {
        history.clear();
        loaded = true;
        save();
    }

    private File file() {
        Context context = MediaApplication.getAppContext();
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        File file = file();
        if (file == null || !file.exists()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                List<MyWatchHistoryBean> list = JSON.parseArray(new String(data, 0, off, StandardCharsets.UTF_8),
                        MyWatchHistoryBean.class);
                if (list != null) {
                    history.addAll(list);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            CourseLogger.log(TAG, "load failed " + e);
        }
    }

    private void save() {
        File file = file();
        if (file == null) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(JSON.toJSONString(history).getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            CourseLogger.log(TAG, "save failed " + e);
        }
    }
}
