/*
 * Click listener that does nothing; setting it makes the fragment's root view clickable, so taps
 * on empty areas stop there.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {

  final RecordDetailFragment fragment;

  EmptyClickListener2(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // no-op
  }
}
