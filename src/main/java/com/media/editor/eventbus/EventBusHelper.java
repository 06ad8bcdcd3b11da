package com.media.editor.eventbus;

import com.media.editor.Course.CourseLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * The program's one entry to the default greenrobot EventBus. Registering twice, unregistering
 * an object that is not registered, or registering an object without @Subscribe methods is
 * logged and ignored, so screens can call these from any lifecycle step.
 */
public class EventBusHelper {

    private static final String TAG = "EventBusHelper";

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (Exception e) {
            CourseLogger.log(TAG, "register failed: " + subscriber.getClass().getName() + " " + e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event == null) {
            return;
        }
        EventBus.getDefault().post(event);
    }
}
