/*
 * Posted by CompletionListener to restore the idle look after playback: video and controls hidden,
 * thumbnail and play button shown, and the seek bar back at zero.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class ResetViewsRunnable implements Runnable {

  final CompletionListener completionListener;

  ResetViewsRunnable(CompletionListener completionListener) {
    this.completionListener = completionListener;
  }

  @Override
  public void run() {
    completionListener.fragment.videoView.setVisibility(View.INVISIBLE);
    completionListener.fragment.playControl.setVisibility(View.INVISIBLE);
    completionListener.fragment.thumbImage.setVisibility(View.VISIBLE);
    completionListener.fragment.playButton.setVisibility(View.VISIBLE);
    // Setting the progress to zero also resets the time label through SeekListener.
    completionListener.fragment.progressBar.setProgress(0);
  }
}
