/*
 * Click handler for the official list's failure button; it calls resetList, which clears the rows,
 * hides the failure layout and fetches again.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final PipOfficialListFragment owner;

	ResetClickListener(PipOfficialListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		owner.resetList();
	}
}
