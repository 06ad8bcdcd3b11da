/*
 * Reacts when a plan row in the VIP list is tapped: it moves the selection, copies that row's
 * continue flag into the fragment and lets selectVip refresh the price.
 */
package com.media.editor.vip;

import android.util.Log;

class ItemSelectListener implements VipListAdapter.VipListItemClickListener {
    final VipFragment vipFragment;

    ItemSelectListener(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onItemClick(int position, VipListBean.ListBean listBean) {
        // Tapping the row that is already selected does nothing, so continueChecked is not reset
        // to the adapter's value.
        if(vipFragment.selectedIndex == position) {
            return;
        }
        vipFragment.selectedIndex = position;
        if (vipFragment.vipListAdapter != null) {
            vipFragment.vipListAdapter.setSelectedPosition(position);
        }
        Log.d("FragmentVip", "vipListRecyclerAdapter.getUseContinuePriceList():"+vipFragment.vipListAdapter.getContinueFlags());
        // The adapter keeps one continue flag per row, so position must be a valid index into that
        // list.
        vipFragment.continueChecked = vipFragment.vipListAdapter.getContinueFlags().get(position);
        vipFragment.selectVip(listBean, false);
    }
}
