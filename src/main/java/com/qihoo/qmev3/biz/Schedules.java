/*
 * Names the schedule for engine tasks: getSchedule always returns Schedule.QME_TASK.
 */
package com.qihoo.qmev3.biz;

import com.qihoo.qmev3.deferred.Schedule;

public class Schedules {
    public static Schedule getSchedule() {
        return Schedule.QME_TASK;
    }
}
