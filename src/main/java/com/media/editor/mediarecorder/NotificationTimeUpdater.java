/*
 * Runnable posted to the main thread by updateTime that rewrites the notification's custom view
 * for a given time and reposts it under the same id 100, so the existing entry is replaced. A time
 * of zero restores the idle labels and record icon; any other value shows the formatted time with
 * the stop icon and stop label.
 */
package com.media.editor.mediarecorder;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;

class NotificationTimeUpdater implements Runnable {
  final RecorderNotificationManager manager;

  final long time;

  NotificationTimeUpdater(RecorderNotificationManager manager, long time) {
    this.manager = manager;
    this.time = time;
  }

  @Override
  public void run() {
    if (time == 0) {
      manager.remoteViews.setTextViewText(R.id.recorder_notification_time_tv, ResourceUtil.getString(R.string.app_name));
      manager.remoteViews.setImageViewResource(R.id.recorder_notification_switch, R.drawable.screencap_notice_record);
      manager.remoteViews.setTextViewText(R.id.recorder_notification_time_state_tv, ResourceUtil.getString(R.string.record_tools_tv1));
      manager.remoteViews.setTextViewText(R.id.recorder_notification_switch_tv, ResourceUtil.getString(R.string.start_record_media));
    } else {
      manager.remoteViews.setTextViewText(R.id.recorder_notification_time_tv, TimeFormatUtils.formatHmsMillis(time));
      manager.remoteViews.setImageViewResource(R.id.recorder_notification_switch,R.drawable.screencap_notice_stop);
      manager.remoteViews.setTextViewText(R.id.recorder_notification_time_state_tv, ResourceUtil.getString(R.string.recovering));
      manager.remoteViews.setTextViewText(R.id.recorder_notification_switch_tv, ResourceUtil.getString(R.string.stop_recording));
    }
    // Changes to remoteViews only reach the status bar after this notify call.
    manager.notificationManager.notify(100, manager.notification);
  }
}
