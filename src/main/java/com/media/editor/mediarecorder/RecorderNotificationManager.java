/*
 * Owns the ongoing screen-recording notification: a single shared instance builds a custom
 * RemoteViews layout, posts it under id 100, then edits that view and reposts it as recording
 * state and elapsed time change. show must run first, since updateRecordingState and updateTime
 * return early until it sets notificationManager, notification and remoteViews. Taps on the folder
 * and switch buttons become broadcasts to RecorderReceiver, told apart by the "notification"
 * extra.
 */
package com.media.editor.mediarecorder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.engine.logger.FileUriUtils;
import com.media.editor.MediaApplication;
import com.media.editor.NotificationReceiver;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class RecorderNotificationManager {

  private static RecorderNotificationManager instance;

  /**
   * Lazy creation; the second null check inside the lock stops two racing callers from each
   * creating an instance.
   */
  public static RecorderNotificationManager getInstance() {
    if (instance == null) {
      synchronized (RecorderNotificationManager.class) {
        if (instance == null) {
          instance = new RecorderNotificationManager();
        }
      }
    }
    return instance;
  }

  public Notification getNotification() {
    return notification;
  }

  /**
   * 表示是否首次显示录制通知
   */
  private static boolean firstLaunch = true;

  public void show(Context context) {
    if (context == null) {
      return;
    }
    // Logs the show event only on the first show in the process and only when isOverSea is false;
    // firstLaunch is cleared even if logging throws.
    if (firstLaunch) {
      try {
        if (!MediaApplication.isOverSea()) {
          StatisticsHelper.onEvent(context, "qhme_screen_record_notification_show");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      firstLaunch = false;
    }
    // 获取NotificationManager实例
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // The custom view of the notification: app icon, recording time and state, the record/stop
    // switch and the folder button.
    remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_media_recorder);
    // Ongoing keeps it from being swiped away; alert-once, a zero vibration pattern and no sound
    // keep the many reposts silent.
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, FileUriUtils.NOTIFICATION_CHANNEL_ID)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_launcher_app_new)
            .setContentTitle((CharSequence) "")
            .setWhen(System.currentTimeMillis())
            .setOnlyAlertOnce(true)
            .setVibrate(new long[]{0})
            .setSound((Uri) null)
            .setContent(remoteViews);
    // 适配Android Oreo 渠道
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android 8.0 a channel is required; it is made without lights, vibration or sound, and
      // recreating the same id on each show does not duplicate it.
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel mChannel = new NotificationChannel(FileUriUtils.NOTIFICATION_CHANNEL_ID, FileUriUtils.NOTIFICATION_CHANNEL_NAME, importance);
      mChannel.enableLights(false);
      mChannel.enableVibration(false);
      mChannel.setVibrationPattern(new long[]{0});
      mChannel.setSound(null, null);
      notificationManager.createNotificationChannel(mChannel);
      mBuilder.setChannelId(FileUriUtils.NOTIFICATION_CHANNEL_ID);
    }
    // 跳转
    final Intent completeIntent = new Intent().setClass(context, RecorderReceiver.class);
    NotificationReceiver.prepareIntent(context, completeIntent, RecorderReceiver.class);
    completeIntent.putExtra("notification", 2);
    // Request code 2 differs from the switch's code 1, so the two broadcasts stay separate
    // PendingIntents and FLAG_UPDATE_CURRENT cannot overwrite one's extras with the other's.
    PendingIntent completePendingIntent = PendingIntent.getBroadcast(context, 2, completeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    remoteViews.setOnClickPendingIntent(R.id.recorder_notification_folder, completePendingIntent);
    // icon圆角化
    try {
      Bitmap logo = BitmapFactory.decodeResource(MediaApplication.getAppContext().getResources(), R.drawable.ic_launcher_app_new);
      // Corner radius is 10dp, e.g. 30px at density 3; any failure here is only printed and the
      // notification is still posted.
      float round = 10 * MediaApplication.getAppContext().getResources().getDisplayMetrics().density;
      logo = toRoundBitmap(logo, round);
      remoteViews.setImageViewBitmap(R.id.notification_icon, logo);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 创建Notification
    notification = mBuilder.build();
    notificationManager.notify(100, notification);
    // Binds the switch and its labels from the current recording flag, which posts the
    // notification a second time.
    updateRecordingState(context, MediaRecorderConfig.isRecording());
  }

  /**
   * Rebinds the switch's broadcast, swaps icon and labels between the recording and idle looks,
   * and reposts; recording resets the time to 00:00 until updateTime advances it.
   */
  public void updateRecordingState(Context context, boolean recording) {
    if (notificationManager == null || notification == null || remoteViews == null) {
      return;
    }
    // 跳转
    final Intent completeIntent = new Intent().setClass(context, RecorderReceiver.class);
    NotificationReceiver.prepareIntent(context, completeIntent, RecorderReceiver.class);
    completeIntent.putExtra("notification", 1);
    PendingIntent completePendingIntent = PendingIntent.getBroadcast(context, 1, completeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    remoteViews.setOnClickPendingIntent(R.id.recorder_notification_switch, completePendingIntent);
    // 改变状态
    if (recording) {
      remoteViews.setTextViewText(R.id.recorder_notification_time_tv, "00:00");
      remoteViews.setImageViewResource(R.id.recorder_notification_switch,R.drawable.screencap_notice_stop);
      remoteViews.setTextViewText(R.id.recorder_notification_time_state_tv, ResourceUtil.getString(R.string.recovering));
      remoteViews.setTextViewText(R.id.recorder_notification_switch_tv, ResourceUtil.getString(R.string.stop_recording));
      notificationManager.notify(100, notification);
    } else {
      remoteViews.setTextViewText(R.id.recorder_notification_time_tv, ResourceUtil.getString(R.string.app_name));
      remoteViews.setImageViewResource(R.id.recorder_notification_switch, R.drawable.screencap_notice_record);
      remoteViews.setTextViewText(R.id.recorder_notification_time_state_tv, ResourceUtil.getString(R.string.record_tools_tv1));
      remoteViews.setTextViewText(R.id.recorder_notification_switch_tv, ResourceUtil.getString(R.string.start_record_media));
      notificationManager.notify(100, notification);
    }
  }

  public void updateTime(final long time) {
    if (notificationManager == null || notification == null || remoteViews == null) {
      return;
    }

    // The edit and notify run on the main looper via NotificationTimeUpdater, whatever thread
    // calls this.
    new Handler(Looper.getMainLooper())
            .post(new NotificationTimeUpdater(this, time));
  }

  /**
   * The held objects are kept, so a later update reposts the notification.
   */
  public void cancel() {
    if (notificationManager != null) {
      notificationManager.cancel(100);
    }
  }

  public void collapseStatusBar(Context context) {
    try {
      // Reflection on the "statusbar" service: collapse up to 4.1, collapsePanels after; any
      // failure, such as a missing method or permission, is only printed.
      Object statusBarService = context.getSystemService("statusbar");
      Method method = null;
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
        method = statusBarService.getClass().getMethod("collapse");
      } else {
        method = statusBarService.getClass().getMethod("collapsePanels");
      }
      method.invoke(statusBarService);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean areNotificationsEnabled() {
    return androidx.core.app.NotificationManagerCompat.from(MediaApplication.getAppContext()).areNotificationsEnabled();
  }

  NotificationPermissionDialog permissionDialog;

  /**
   * The dialog is built once from the first activity passed and reused; only its confirm listener
   * is replaced on each call.
   */
  public void showPermissionDialog(Activity activity) {
    WeakReference<Activity> activityRef = new WeakReference<>(activity);
    if (permissionDialog == null) {
      permissionDialog = new NotificationPermissionDialog(activityRef);
    }
    permissionDialog.setSureClickListener(new PermissionSettingsClickListener(this, activityRef));
    permissionDialog.show();
  }

  public Bitmap toRoundBitmap(Bitmap bitmap, float pixels) {
    // Either side of 72px or more scales the bitmap to exactly 72 by 72, e.g. 192x192 becomes
    // 72x72; smaller bitmaps keep their size.
    if (bitmap.getWidth() >= 72 || bitmap.getHeight() >= 72) {
      bitmap = Bitmap.createScaledBitmap(bitmap, 72, 72, true);
    }
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    RectF rectF = new RectF(rect);
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    int color = 0xFF424242;
    paint.setColor(color);
    // The rounded rectangle acts as a mask: with SRC_IN the bitmap drawn next is kept only where
    // it has pixels, leaving transparent corners.
    canvas.drawRoundRect(rectF, pixels, pixels, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    return output;
  }

  /**
   * Set by show and read by the update methods, cancel and NotificationTimeUpdater.
   */
  Notification notification;
  NotificationManager notificationManager;
  RemoteViews remoteViews;
}
