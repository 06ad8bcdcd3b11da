/*
 * Pull-to-refresh callback for the official list fragment; a refresh clears the list and fetches
 * it again through resetList.
 */
package com.media.editor.material.fragment;

import com.media.editor.helper.RefreshHelper;

class ListRefreshCallback implements RefreshHelper.ActionSheetListener {
	final PipOfficialListFragment owner;

	ListRefreshCallback(PipOfficialListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onRefresh() {
		owner.resetList();
	}

	@Override
	public void onLoadMore() {
	}
}
