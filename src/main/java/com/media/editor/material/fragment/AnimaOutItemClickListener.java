package com.media.editor.material.fragment;

import com.media.editor.material.adpter.MaterialAdapter;
import com.media.editor.material.bean.MaterialAnimationBean;

/**
 * 出场动画项点击监听器：单选该项并执行它的动作（有的话）
 */
class AnimaOutItemClickListener implements MaterialAdapter.OnItemClickListener {
    final FragmentAnimaDialog dialog;

    AnimaOutItemClickListener(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        MaterialAnimationBean item = dialog.outAnimaList.get(position);
        dialog.clearSelection(dialog.outAnimaList);
        item.setSelected(true);
        dialog.outAdapter.notifyDataSetChanged();
        if (item.getRun() != null) {
            item.getRun().run();
        }
    }
}
