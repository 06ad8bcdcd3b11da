/*
 * Click listener that dismisses the given notification permission dialog, wired to its cancel
 * button.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
  final NotificationPermissionDialog dialog;

  CancelClickListener2(NotificationPermissionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
