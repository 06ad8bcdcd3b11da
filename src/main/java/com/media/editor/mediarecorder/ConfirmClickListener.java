/*
 * Runs when deletion is confirmed: it tells the listener to drop the media if one is set, closes
 * the dialog, starts the background file delete and then closes the fragment.
 */
package com.media.editor.mediarecorder;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;

class ConfirmClickListener implements View.OnClickListener {

  final RecordDetailFragment fragment;

  ConfirmClickListener(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (fragment.listener != null) {
      fragment.listener.removeMedia(fragment.media);
    }
    fragment.dialog.dismiss();
    fragment.deleteMediaFile();
    FragmentNavigator2.closeFragment(fragment);
  }
}
