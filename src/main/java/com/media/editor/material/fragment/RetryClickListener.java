/*
 * Retry handler for the classify fragment: it hides the failure layout, then reloads the list for
 * the selected classify with the fragment's progress bar, the same call LoadMaterialRunnable
 * makes.
 */
package com.media.editor.material.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final PipMaterialClassifyFragment owner;

	RetryClickListener(PipMaterialClassifyFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		owner.pageHelper.getFailLayout().setVisibility(View.GONE);
		owner.loader.loadClassifyList(owner.progressBar, owner.selectedClassify);
	}
}
