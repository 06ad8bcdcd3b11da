/*
 * Reports making progress as a percentage, the output mp4 path, or an error.
 */
package com.qihoo.vue;

public interface QhVideoMakerCallback {

	void onMakeProgress(int percentCompleted);
	
	void onMakeCompleted(String mp4Path);
	
	void onMakeError(QhException error);
	
}
