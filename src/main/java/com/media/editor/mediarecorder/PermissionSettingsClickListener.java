/*
 * Confirm-button handler of the permission dialog: dismisses it and opens the system page where
 * the user can enable this app's notifications.
 */
package com.media.editor.mediarecorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.lang.ref.WeakReference;

class PermissionSettingsClickListener implements View.OnClickListener {
  final RecorderNotificationManager manager;

  final WeakReference activityRef;

  PermissionSettingsClickListener(RecorderNotificationManager manager, WeakReference activityRef) {
    this.manager = manager;
    this.activityRef = activityRef;
  }

  @Override
  public void onClick(View v) {
    // Does nothing once the activity has been collected, since both the intent and startActivity
    // need it.
    if (activityRef == null || activityRef.get() == null) {
      return; // 弱引用为空
    }
    try {
      manager.permissionDialog.dismiss();
      Intent intent = new Intent();
      // From Android 8.0 the app notification settings page is chosen by package name.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ((Activity) activityRef.get()).getPackageName());
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
              && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) { // 5.0 到7.1
        // On 5.0 through 7.1 the uid is added as the "app_uid" extra; no action is set on these
        // versions.
        intent.putExtra("app_uid", ((Activity) activityRef.get()).getApplicationInfo().uid);
      }
      ((Activity) activityRef.get()).startActivity(intent);
    } catch (Exception e) {
      // Any failure, e.g. no activity matching the intent, falls back to the app's details screen
      // in system settings.
      e.printStackTrace();
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", ((Activity) activityRef.get()).getPackageName(), null));
      ((Activity) activityRef.get()).startActivity(intent);
    }
  }
}
