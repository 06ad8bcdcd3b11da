/*
 * Drains TaskHelper's pending reports, handed over by flushReports, running each one in insertion
 * order. It returns at once when the helper is stopped or the map is empty. It stops the helper's
 * timer whenever it finds no network, and leaves the loop when that happens mid-drain. Only the
 * in-memory map changes; the cache file is not written here.
 */
package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.media.editor.material.bean.VideoComposedReportBean;
import com.media.editor.util.NetworkUtil;

import java.util.Iterator;
import java.util.Map;

class ReportFlushRunnable implements Runnable {
    final TaskHelper owner;

    ReportFlushRunnable(final TaskHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.running) {
            return;
        }
        if (owner.reports == null || owner.reports.size() == 0) {
            return;
        }
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {//有缓存,但是没网
            owner.stop();
        }

        if (owner.reports != null) {
            // Expired entries are dropped first so they are never run.
            owner.reports = owner.removeExpired(owner.reports);
            while (owner.reports.size() > 0) {
                if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {//有缓存,但是没网
                    owner.stop();
                    return;
                }
                // A fresh iterator is taken on each pass, because the removal below changes the
                // map and a fail-fast iterator kept from before would throw on its next step.
                Iterator<Map.Entry<String, VideoComposedReportBean>> mapiterator = owner.reports.entrySet().iterator();

                if (mapiterator.hasNext()) {
                    try {
                        Map.Entry<String, VideoComposedReportBean> entry = mapiterator.next();
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        VideoComposedReportBean taskBean = entry.getValue();

                        // The entry is removed before running, so a report that throws is not run
                        // again by this loop.
                        owner.reports.remove(key);
                        if (taskBean != null) {
                            taskBean.run();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
