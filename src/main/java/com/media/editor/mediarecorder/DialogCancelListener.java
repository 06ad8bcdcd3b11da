/*
 * Cancel handler for the delete confirmation dialog; it only dismisses the dialog, so playback
 * stays paused as the delete press left it.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

  final RecordDetailFragment fragment;

  DialogCancelListener(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.dialog.dismiss();
  }
}
