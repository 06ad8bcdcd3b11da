package com.media.editor.helper;

import android.content.Context;

import java.util.Map;

/********************************************************
 * 打点入口的另一个名字，事件交给 StatisticsHelper 记录。
 *******************************************************/
public class AnalyticsHelper {

    public static void logEvent(Context context, String eventId) {
        StatisticsHelper.onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, Map<?, ?> params) {
        StatisticsHelper.onEvent(context, eventId, params);
    }
}
