package com.media.editor.helper;

import android.content.Context;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/********************************************************
 * 打点统计：记录事件名与参数（日志 tag " QHStatAgent "），并在进程内累计各事件次数、保留最近的事件。
 * The statistics SDK the app reported to is not part of this project; events are recorded locally
 * and nothing is sent over the network. Callers check MediaApplication.isOverSea() first.
 * The many method names are the ones the callers use; all of them record one event.
 *******************************************************/
public class StatisticsHelper {

    private static final String TAG = " QHStatAgent ";
    private static final int MAX_RECENT = 200;

    private static final Map<String, Integer> sCounts = new ConcurrentHashMap<>();
    private static final List<String> sRecent = new ArrayList<>();

    /* 记录一次事件，params 可为空 */
    private static void record(Context context, String eventId, Map<?, ?> params) {
        if (eventId == null) {
            return;
        }
        synchronized (sCounts) {
            Integer old = sCounts.get(eventId);
            sCounts.put(eventId, old == null ? 1 : old + 1);
        }
        String line = params == null || params.isEmpty() ? eventId : eventId + " " + new LinkedHashMap<>(params);
        synchronized (sRecent) {
            sRecent.add(line);
            if (sRecent.size() > MAX_RECENT) {
                sRecent.remove(0);
            }
        }
        Logger2.debug(TAG, line);
    }

    /* 某事件在本进程内被记录的次数 */
    public static int getEventCount(String eventId) {
        Integer count = sCounts.get(eventId);
        return count == null ? 0 : count;
    }

    /* 最近记录的事件（旧的在前） */
    public static List<String> getRecentEvents() {
        synchronized (sRecent) {
            return Collections.unmodifiableList(new ArrayList<>(sRecent));
        }
    }

    public static void onEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void onEventWithMap(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void onEventWithParams(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void logEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void logEvent(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void logEventParams(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void logEventWithParams(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void recordEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void recordEvent(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void report(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void report(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void reportWithParams(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void reportEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void reportEvent(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void reportEventWithParams(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void trackEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void trackEvent(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }

    public static void trackEventWithParams(Context context, String eventId, Map<?, ?> params) {
        record(context, eventId, params);
    }
}
