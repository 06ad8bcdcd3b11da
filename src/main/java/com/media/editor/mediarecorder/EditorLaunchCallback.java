/*
 * Receives the result of the pick step that openEditor starts: picked media go to openEditFragment
 * with the mode fixed at construction, and a cancelled pick does nothing.
 */
package com.media.editor.mediarecorder;

import com.media.editor.helper.listener.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class EditorLaunchCallback implements MediaPickListener {

  final RecordDetailFragment fragment;
  /**
   * One of the MODE_ constants, which becomes the editor's panel type.
   */
  final int mode;

  EditorLaunchCallback(RecordDetailFragment fragment, int mode) {
    this.fragment = fragment;
    this.mode = mode;
  }

  @Override
  public void onMediaPicked(List<MediaBean> mediaBeanList) {
    fragment.openEditFragment(mediaBeanList, mode);
  }

  @Override
  public void onPickCancelled() {
    // no-op.
  }
}
