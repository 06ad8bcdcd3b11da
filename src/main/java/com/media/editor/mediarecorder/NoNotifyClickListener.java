/*
 * Tapping the whole row flips the dialog's check box, whose change listener then updates its look.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class NoNotifyClickListener implements View.OnClickListener {
  final NotificationPermissionDialog dialog;

  NoNotifyClickListener(NotificationPermissionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.toggleCheckBox(dialog.noNotifyCheckBox);
  }
}
