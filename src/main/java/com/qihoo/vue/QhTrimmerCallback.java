/*
 * Receives trim start info, each position's completion, total completion, or errors.
 */
package com.qihoo.vue;

public interface QhTrimmerCallback {
	
	void onTrimReady(int frames, int fps, long duration);
	
	void onTrimCompleted(int position);
	
	void onTrimTotalCompleted();
	
	void onTrimError(QhException exception);
}
