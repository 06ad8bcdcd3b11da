package com.qihoo.livecloud.tools;

/**
 * Result of scheduling a live stream: status 4 with the server addresses on success, 5 on failure.
 */
public interface ScheduleCallBack {
    void scheduleState(int statusCode, int errorCode, String sid, ServerAddrs serverAddrs);
}
