/*
 * Keeps a queue of pending video-composed reports keyed by string, mirrored in a JSON file so they
 * survive restarts, and replays them on a timer. The singleton loads the file into the in-memory
 * map when it is created. putReport and removeReport change the map and then rewrite the file.
 * start schedules a 10-second timer whose ticks hand a ReportFlushRunnable to a background thread,
 * which drains the map. Entries past their own lifetime are dropped both when the file is
 * rewritten and before a flush.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.TaskBean;
import com.media.editor.material.bean.VideoComposedReportBean;
import com.media.editor.util.FileUtil;

import common.ThreadUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * 任务统一管理器,定时上报缓存的任务,作为单例
 */
public class TaskHelper {
    private final String logTag = "TaskHelper";
    /**
     * Declared volatile, so the double-checked lookup in getInstance never sees a half-built
     * helper.
     */
    private static volatile TaskHelper instance;
    /**
     * True between start and stop. start reads it to avoid a second timer, and ReportFlushRunnable
     * reads it to skip work after a stop.
     */
    boolean running;

    private Timer timer;//轮训timer

    /**
     * Pending reports in insertion order, shared with ReportFlushRunnable, which removes each
     * entry as it runs it.
     */
    LinkedHashMap<String, VideoComposedReportBean> reports = new LinkedHashMap<>();

    private ArrayList<String> expiredKeys = new ArrayList<>();//临时的key列表
    /**
     * Working copy of the file contents, replaced from disk on each saveReports call.
     */
    private LinkedHashMap<String, VideoComposedReportBean> fileReports = new LinkedHashMap<>();

    private TaskHelper() {
    }

    public static TaskHelper getInstance() {
        if (instance == null) {
            synchronized (TaskHelper.class) {
                if (instance == null) {
                    TaskHelper helper = new TaskHelper();
                    // The file is loaded before the instance is published, so no thread gets a
                    // helper whose map is still being filled.
                    helper.init();
                    instance = helper;
                }
            }
        }
        return instance;
    }

    private void init() {
        loadReports();
    }

    /**
     * Period of the flush timer, 10 seconds; it is not a report's lifetime, which each bean
     * carries itself.
     */
    private final long lifeTimeMillis = 10 * 1000;

    private void removeReportFrom(String key, LinkedHashMap<String, VideoComposedReportBean> reports) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (reports != null && reports.containsKey(key + "")) {
            reports.remove(key + "");
        }
    }

    //保存上报
    public void putReport(String key, TaskBean taskBean) {
        if (TextUtils.isEmpty(key) || taskBean == null) {
            return;
        }
        if (reports != null) {
            // The bean must be a VideoComposedReportBean, or this cast throws ClassCastException.
            // A report under the same key replaces the earlier one.
            reports.put(key + "", (VideoComposedReportBean) taskBean);
            saveReports(key + "", taskBean, true);
        }
    }

    public boolean hasReport(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return reports != null && reports.containsKey(key + "");
    }

    //删除上报
    public void removeReport(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        removeReportFrom(key, reports);
        // The file is rewritten even when the key was not in memory, so a report held only in the
        // file is removed too.
        int len = 1;
        for (int i = 0; i < len; i++) {
            saveReports(key, null, false);
        }
    }

    private void saveReports(String key, TaskBean value, boolean istrue) {
        synchronized (this) {
            //每次操作都是去磁盘文件上找最新的
            File file = new File(MaterialConfig.VIDEO_REPORT_DIR, "file_video_report.txt");
            // A missing, empty or unparsable file leaves fileReports as the previous call left it.
            if (file.exists()) {
                String reportStr = FileUtil.readFile(file);
                if (!TextUtils.isEmpty(reportStr)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(reportStr);
                        fileReports = JSONObject.parseObject(jsonObject.toJSONString(), new ReportLoadTypeReference(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //没有上报或者文件中的上报过期,不在补发
            fileReports = removeExpired(fileReports);

            // When istrue is set, the entry is added or replaced. Otherwise the key is removed,
            // or, if absent, the entry under the empty key.
            if (istrue) {
                fileReports.put(key + "", (VideoComposedReportBean) value);
            } else {
                if (fileReports.containsKey(key + "")) {
                    fileReports.remove(key + "");
                } else if (fileReports.containsKey("")) {
                    fileReports.remove("");
                }

                // If nothing is left on disk after a removal, there is no more work, so the timer
                // is stopped.
                if (fileReports.size() == 0) {
                    stop();
                }
            }
            try {
                String json = JSON.toJSONString(fileReports);
                FileUtil.createDir(MaterialConfig.VIDEO_REPORT_DIR);
                FileUtil.writeFile(file, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //加载本地文件
    private void loadReports() {
        File file = new File(MaterialConfig.VIDEO_REPORT_DIR, "file_video_report.txt");
        if (file.exists()) {
            String reportStr = FileUtil.readFile(file);
            if (!TextUtils.isEmpty(reportStr)) {
                try {
                    reports = JSON.parseObject(reportStr, new ReportCacheTypeReference(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //移除过期的上报
    LinkedHashMap removeExpired(LinkedHashMap<String, VideoComposedReportBean> reports) {
        if (reports == null || reports.size() == 0) {
            return reports;
        }
        expiredKeys.clear();
        long now = System.currentTimeMillis();
        Set<Map.Entry<String, VideoComposedReportBean>> entries = reports.entrySet();
        // Keys are collected here and removed after the loop, because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        for (Map.Entry<String, VideoComposedReportBean> entry : entries) {
            String key = entry.getKey();
            VideoComposedReportBean taskBean = entry.getValue();
            if (TextUtils.isEmpty(key)) {
                expiredKeys.add(key);
                continue;
            }
            if (taskBean == null) {
                continue;
            }
            long lifetimeMillis = taskBean.getLifeTime();
            long createTime = taskBean.getCreateTime();
            // A bean with no create time or no lifetime is kept.
            if (createTime <= 0 || lifetimeMillis <= 0) {
                continue;
            }
            // A report expires once its lifetime has passed: one created at 1000 with lifetime
            // 5000 expires at 6000. A create time ahead of the clock keeps the entry.
            if (now > createTime && (now - createTime >= lifetimeMillis)) {
                try {
                    expiredKeys.add(key);
                } catch (Exception ignored) {
                }
            }
        }

        for (int i = 0; i < expiredKeys.size(); i++) {
            String key = expiredKeys.get(i);
            removeReportFrom(key, reports);
        }
        return reports;
    }

    //遍历缓存的数据进行上报,无返回值
    final void flushReports() {
        // The timer thread only posts the work; the draining runs through
        // ThreadUtils2.runInBackground.
        ThreadUtils2.runInBackground(new ReportFlushRunnable(this));
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        timer = new Timer();
        ReportFlushTimerTask task = new ReportFlushTimerTask(this);
        timer.schedule(task, 0, lifeTimeMillis);
    }

    public void stop() {
        // The flag is cleared first, so a flush that has not yet started returns at its first
        // check, and start can build a new timer later.
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
