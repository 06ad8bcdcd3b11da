/*
 * Background task that deletes the media's file if it exists and then calls
 * MediaRecorderConfig.removeRecordedMedia for it, even when no file was found.
 */
package com.media.editor.mediarecorder;

import java.io.File;

class DeleteFileRunnable implements Runnable {

  final RecordDetailFragment fragment;

  DeleteFileRunnable(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    File mediaFile = new File(fragment.media.path);
    if (mediaFile.exists()) {
      mediaFile.delete();
    }
    MediaRecorderConfig.removeRecordedMedia(fragment.media);
  }
}
