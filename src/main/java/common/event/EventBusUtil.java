package common.event;

import com.media.editor.eventbus.EventBusHelper;

/********************************************************
 * 事件总线入口的另一个名字，交给 EventBusHelper（默认 EventBus）。
 *******************************************************/
public class EventBusUtil {

    public static void register(Object subscriber) {
        EventBusHelper.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusHelper.unregister(subscriber);
    }

    public static void post(Object event) {
        EventBusHelper.post(event);
    }
}
