/*
 * Handles a tap on a row of the official material list: it records a statistics event with the
 * item's pinyin name when MediaApplication.isOverSea() is false, then opens a PipMaterialFragment
 * for that item under the official material title.
 */
package com.media.editor.material.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.adpter.PIPOfficalListItemsAdapter;
import com.media.editor.util.ResourceUtil;

import java.util.HashMap;

class OfficialItemClickListener implements PIPOfficalListItemsAdapter.OnItemClickListener {
	final PipOfficialListFragment owner;

	OfficialItemClickListener(PipOfficialListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(int i) {
		if (!MediaApplication.isOverSea()) {
			HashMap params = new HashMap();
			// i indexes owner.items, the same list the adapter shows, so it must be a valid
			// position there.
			params.put("qhme_material_official_item_value", owner.items.get(i).getPinyinName());
			StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_material_official_item_click", params);
		}
		FragmentNavigator2.open(PipMaterialFragment.newInstance(ResourceUtil.getString(R.string.official_material), owner.items.get(i)), 0, 0, 0, 0);
	}
}
