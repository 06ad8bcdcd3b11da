/*
 * Keeps the "don't notify" check box's look in step with its state: a checked box gets the radioed
 * background and a fully opaque tip, an unchecked one the plain background and the tip at half
 * opacity.
 */
package com.media.editor.mediarecorder;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.media.editor.R;

class NoNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {
  final NotificationPermissionDialog dialog;

  final TextView tipView;

  NoNotifyCheckListener(NotificationPermissionDialog dialog, TextView tipView) {
    this.dialog = dialog;
    this.tipView = tipView;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      this.dialog.noNotifyCheckBox.setBackgroundResource(R.drawable.home_common_radioed);
      tipView.setAlpha(1f);
    } else {
      this.dialog.noNotifyCheckBox.setBackgroundResource(R.drawable.home_common_radio);
      tipView.setAlpha(0.5f);
    }
  }
}
