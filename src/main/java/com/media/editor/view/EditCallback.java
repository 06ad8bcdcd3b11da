/*
 * Declares the events an editing view reports to its host: pause toggles, seeks, reset and finish,
 * item selection, moves, removals, range changes and media picks.
 */
package com.media.editor.view;

import com.media.editor.uiInterface.MediaData;

public interface EditCallback {
	void onStateToggled(boolean isPaused);
	void onSeekTo(int formPosition, long clipStart);
	void onReset();
	void onFinish();
	void onIndexSelected(int selectedIndex);
	void onIndexMoved(int index);
	void onIndexRemoved(int index);
	void onRangeChanged(int index, long start, long end);
	void onMediaSelected(int position, MediaData data);
}
