package com.media.editor.material.fragment;

import com.media.editor.material.adpter.FocusChangeAdapter;
import com.media.editor.material.bean.FocusChangeItemBean;

/**
 * 焦点变换条目点击：选中该项，滑杆显示其强度（“无”不可调），并通知
 */
class FocusChangeItemClickListener implements FocusChangeAdapter.OnFocusChangeClickListener {
    final FragmentFocusChange fragment;

    FocusChangeItemClickListener(FragmentFocusChange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.clearSelection();
        FocusChangeItemBean item = fragment.itemList.get(position);
        item.setSelected(true);
        fragment.adapter.notifyDataSetChanged();

        fragment.savedFocusType = item.getId();
        fragment.savedFocusIntensity = item.getFocusIntensity();

        fragment.seekBarLayout.setSeekBarProgress(fragment.savedFocusIntensity);
        // Item 0 (NORMAL) has no strength to adjust.
        fragment.seekBarLayout.setSeekBarEnable(position != 0);

        fragment.selectedItem = item;
        fragment.notifySelectionChanged();
    }
}
