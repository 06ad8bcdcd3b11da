package com.media.editor.simpleEdit;

import android.view.View;

/**
 * 长按拼接列表里的素材开始拖动排序（DragSortCallback 不响应系统长按，所以这里手动开始）。
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final Fragment_MultiJoint.MultiJointAdapter adapter;

    ItemLongClickListener(Fragment_MultiJoint.MultiJointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        Fragment_MultiJoint fragment = adapter.getHost();
        Fragment_MultiJoint.MultiJointAdapter.ItemViewHolder holder = AddClickListener.findHolder(v);
        if (holder == null || fragment.touchHelper == null) {
            return false;
        }
        adapter.dragPosition = holder.position;
        adapter.setDragMode(true);
        fragment.touchHelper.startDrag(holder);
        return true;
    }
}
