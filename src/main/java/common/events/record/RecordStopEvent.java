package common.events.record;

/********************************************************
 * 录屏结束（通知栏“停止”或悬浮窗停止）时发出；MainActivity 收到后收起悬浮窗、取消录屏通知。
 *******************************************************/
public class RecordStopEvent {

    /* 停止来源，如 "notification"、"float" */
    public final String from;

    public RecordStopEvent() {
        this("");
    }

    public RecordStopEvent(String from) {
        this.from = from;
    }
}
