package com.ak.torch.core.task.settings;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.task.settings.TaskSettings), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class TaskSettings {
    /** Cloud task settings; the stand-in has none, so every value is 24 (e.g. notification_time in hours). */
    public static long get(String key) {
        return 24L;
    }
}
