package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so it does not reach the views underneath.
class FragmentConsumeTouchListener implements View.OnTouchListener {
	final PipOfficialListFragment owner;

	FragmentConsumeTouchListener(PipOfficialListFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}
}
