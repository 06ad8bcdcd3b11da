/*
 * Reports composition progress as a percentage, the finished file, or an error.
 */
package com.qihoo.vue;

public interface QhComposerCallback {

	void onComposeProgress(int percentCompleted);
	
	void onComposeCompleted(String file);
	
	void onComposeError(QhException error);
	
}
