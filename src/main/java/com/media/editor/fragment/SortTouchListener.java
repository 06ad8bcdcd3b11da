package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

/** Simple OnTouchListener that prevents touches from passing through the Sort fragment */
class SortTouchListener implements View.OnTouchListener {
  final SortFragment owner;

  SortTouchListener(SortFragment o) {
    owner = o;
  }

  @Override
  public boolean onTouch(View v, MotionEvent e) {
    return true;
  }
}
